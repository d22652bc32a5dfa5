/*
 * Registers FaceScanProResultViewModel with Hilt's view model lookup. BindsModule maps the class
 * key to the ViewModel instance. KeyModule adds the same class key to the key set, which tells
 * Hilt the view model can be created.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FaceScanProResultViewModel_HiltModules {
  private FaceScanProResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(FaceScanProResultViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FaceScanProResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(FaceScanProResultViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value only marks that the key is present in the set; the class key is what Hilt
      // reads.
      return true;
    }
  }
}
