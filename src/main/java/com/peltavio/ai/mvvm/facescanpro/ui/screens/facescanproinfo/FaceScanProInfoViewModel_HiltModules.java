/*
 * Registers FaceScanProInfoViewModel with Hilt's view-model lookup through two modules that must
 * use the same class key. BindsModule enters the view model in the ViewModel map under
 * FaceScanProInfoViewModel.class, and KeyModule enters the same key in the key set with the value
 * true.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FaceScanProInfoViewModel_HiltModules {
  private FaceScanProInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(FaceScanProInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FaceScanProInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the key set holds FaceScanProInfoViewModel.class whenever this
     * module is installed.
     */
    @Provides
    @IntoMap
    @ClassKey(FaceScanProInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
