/*
 * Registers HealthConnectViewModel with Hilt's view-model map under its class key. BindsModule
 * binds the concrete view model as a ViewModel entry in that map. KeyModule adds the same class
 * key with the value true to the key set, marking the class as present. The outer class and both
 * modules have private constructors, so none of them is instantiated.
 */
package com.peltavio.ai.mvvm.healthconnect.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HealthConnectViewModel_HiltModules {
  private HealthConnectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(HealthConnectViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HealthConnectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(HealthConnectViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
