package com.peltavio.ai.faceabnormality.viewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holder of Hilt's modules for FaceAbnormalityViewModel; it is never instantiated.
 */
public final class FaceAbnormalityViewModel_HiltModules {
  private FaceAbnormalityViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into Hilt's view-model map, keyed by its class, so it can be created by
     * the Hilt view-model factory.
     */
    @Binds
    @IntoMap
    @ClassKey(FaceAbnormalityViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FaceAbnormalityViewModel faceAbnormalityViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class to Hilt's key set of view models; the value true only fills the map entry.
     */
    @Provides
    @IntoMap
    @ClassKey(FaceAbnormalityViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
