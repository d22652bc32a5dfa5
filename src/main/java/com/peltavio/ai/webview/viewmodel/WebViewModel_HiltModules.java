/*
 * Registers WebViewModel with Hilt's view model maps, both keyed by the WebViewModel class:
 * BindsModule maps the class to the instance as a ViewModel, and KeyModule maps the class to true
 * in the key-set map that lists known view model classes.
 */
package com.peltavio.ai.webview.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WebViewModel_HiltModules {
  private WebViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(WebViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WebViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(WebViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A constant marker, since only the presence of the key is used.
      return true;
    }
  }
}
