/*
 * Registers FaceMeshViewModel with Hilt through two Dagger modules keyed by the same class.
 * BindsModule adds the view model to the HiltViewModelMap map of ViewModel bindings, and KeyModule
 * adds a true entry to the matching key set, which is what marks the class for Hilt's view model
 * lookup.
 */
package com.peltavio.ai.facemeshdetector.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FaceMeshViewModel_HiltModules {
  private FaceMeshViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(FaceMeshViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FaceMeshViewModel faceMeshViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(FaceMeshViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
