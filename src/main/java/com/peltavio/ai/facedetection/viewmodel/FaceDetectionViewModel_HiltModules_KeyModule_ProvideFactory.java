/*
 * Supplies KeyModule's flag as a Dagger Factory<Boolean>, with get and the static provide both
 * delegating to KeyModule.provide and passing its boxed result through Dagger's null check for
 * provides methods.
 */
package com.peltavio.ai.facedetection.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaceDetectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FaceDetectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(FaceDetectionViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazy holder: the JVM initialises INSTANCE once, on the first create call, so every caller
   * shares one factory.
   */
  private static final class InstanceHolder {
    private static final FaceDetectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FaceDetectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
