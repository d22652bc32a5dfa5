package com.peltavio.ai.facedetection.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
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
    @StringKey("com.peltavio.ai.facedetection.viewmodel.FaceDetectionViewModel")
    public abstract ViewModel binds(FaceDetectionViewModel faceDetectionViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Keep this in step with the StringKey above; a rename of the class needs both changed.
      return "com.peltavio.ai.facedetection.viewmodel.FaceDetectionViewModel";
    }
  }
}
