/*
 * Hands KeyModule's true flag to Dagger as a Boolean. get boxes the result of the static provide,
 * which passes KeyModule.provide through Dagger's null check, and create returns one shared
 * instance kept in a holder class.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EnterYourAgeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EnterYourAgeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // The boolean is boxed to pass through checkNotNullFromProvides and unboxed on return, so the
  // null check can never fail here.
  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(EnterYourAgeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EnterYourAgeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnterYourAgeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
