package com.peltavio.ai.googleplaybilling.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BillingViewModel_HiltModules {
  private BillingViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.peltavio.ai.googleplaybilling.viewmodel.BillingViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts BillingViewModel into the ViewModel map under its fully qualified class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.peltavio.ai.googleplaybilling.viewmodel.BillingViewModel")
    public abstract ViewModel binds(BillingViewModel vm);
  }
}
