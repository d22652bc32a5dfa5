/*
 * Hands the true value from KeyModule.provide() to Dagger as a Boolean. create() returns one
 * shared instance that is held in a nested holder class and loaded on first use. provide() passes
 * the value through a not-null check, which a boxed primitive true always passes.
 */
package com.peltavio.ai.mvvm.healthconnect.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HealthConnectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HealthConnectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(HealthConnectViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final HealthConnectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HealthConnectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
