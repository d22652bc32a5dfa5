/*
 * Registers HeartBeatViewModel with Hilt's view-model lookup through two Dagger modules. KeyModule
 * adds the class to the HiltViewModelMap.KeySet map with the value true. BindsModule maps the same
 * class key to the injected HeartBeatViewModel, typed as ViewModel. Both use the same ClassKey, so
 * the key entry and the bound instance refer to one class.
 */
package com.peltavio.ai.heartbeat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HeartBeatViewModel_HiltModules {
  /**
   * The private constructor stops instantiation, because this class only groups the two modules.
   */
  private HeartBeatViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(HeartBeatViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(HeartBeatViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HeartBeatViewModel viewModel);
  }
}
