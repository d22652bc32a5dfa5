/*
 * Supplies KeyModule's constant true as a Dagger factory. Because the factory has no state,
 * create() hands out one shared instance held by the holder class.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaceScanProResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FaceScanProResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // checkNotNullFromProvides throws if a provides method yields null. The boxed primitive true
    // always passes.
    return Preconditions.checkNotNullFromProvides(FaceScanProResultViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building INSTANCE until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final FaceScanProResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FaceScanProResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
