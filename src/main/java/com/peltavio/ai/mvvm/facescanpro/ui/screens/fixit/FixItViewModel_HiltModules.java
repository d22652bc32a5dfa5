/*
 * Enters FixItViewModel into Hilt's view model maps. BindsModule binds the view model as a
 * ViewModel entry keyed by FixItViewModel.class. KeyModule puts the same class key into the key
 * set, which tells Hilt the view model is injectable.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FixItViewModel_HiltModules {
  private FixItViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(FixItViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FixItViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(FixItViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters; the value is always true.
      return true;
    }
  }
}
