/*
 * Registers FaceDetectionViewModel with Hilt's view model support through two Dagger modules that
 * share the same class key. BindsModule puts the view model into the HiltViewModelMap-qualified
 * map of ViewModel bindings, and KeyModule puts an entry under that key in the matching key set
 * map.
 */
package com.peltavio.ai.facedetection.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FaceDetectionViewModel_HiltModules {
  private FaceDetectionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(FaceDetectionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FaceDetectionViewModel faceDetectionViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(FaceDetectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value true only marks the key as present; the class key carries the actual
      // information.
      return true;
    }
  }
}
