package com.peltavio.ai.facemeshdetector.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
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
    @StringKey("com.peltavio.ai.facemeshdetector.viewmodel.FaceMeshViewModel")
    public abstract ViewModel binds(FaceMeshViewModel faceMeshViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey above; both change together on a rename.
      return "com.peltavio.ai.facemeshdetector.viewmodel.FaceMeshViewModel";
    }
  }
}
