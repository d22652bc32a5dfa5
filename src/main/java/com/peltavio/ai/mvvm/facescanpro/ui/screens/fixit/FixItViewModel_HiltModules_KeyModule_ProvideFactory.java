/*
 * Exposes KeyModule's constant true as a stateless Dagger factory. create() returns one shared
 * instance, which the holder class builds on first use.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FixItViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FixItViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // The null check cannot fail here, because the value is a primitive true.
    return Preconditions.checkNotNullFromProvides(FixItViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FixItViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FixItViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
