/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. Both get and the static provide call
 * KeyModule.provide and pass its result through Preconditions.checkNotNullFromProvides. create
 * returns one shared instance.
 */
package com.peltavio.ai.heartbeat.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HeartBeatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HeartBeatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(HeartBeatViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays building the single instance until create is first called.
     */
    private static final HeartBeatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HeartBeatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
