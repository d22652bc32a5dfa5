/*
 * Exposes KeyModule's true flag as a Dagger Factory<Boolean>; get and provide both call
 * KeyModule.provide, box the result and pass it through Dagger's null check for provides methods.
 */
package com.peltavio.ai.facemeshdetector.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaceMeshViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single shared instance held by InstanceHolder.
   */
  public static FaceMeshViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(FaceMeshViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FaceMeshViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FaceMeshViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
