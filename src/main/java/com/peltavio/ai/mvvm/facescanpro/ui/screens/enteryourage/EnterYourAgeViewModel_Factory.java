/*
 * Supplies EnterYourAgeViewModel objects to Dagger. Both get and newInstance call the no-argument
 * constructor, so each request yields a fresh view model, while create always returns one shared
 * factory.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EnterYourAgeViewModel_Factory implements Factory<EnterYourAgeViewModel> {
  @Override
  public EnterYourAgeViewModel get() {
    return newInstance();
  }

  public static EnterYourAgeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnterYourAgeViewModel newInstance() {
    return new EnterYourAgeViewModel();
  }

  // The JVM loads this holder on the first call to create, so the shared factory is built lazily
  // and only once.
  private static final class InstanceHolder {
    private static final EnterYourAgeViewModel_Factory INSTANCE = new EnterYourAgeViewModel_Factory();
  }
}
