/*
 * Supplies FaceScanCameraViewModel objects to Dagger. get delegates to newInstance, which calls
 * the no-argument constructor, so every request gets a new view model, whereas create always gives
 * back the same factory.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescancamera;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FaceScanCameraViewModel_Factory implements Factory<FaceScanCameraViewModel> {
  @Override
  public FaceScanCameraViewModel get() {
    return newInstance();
  }

  public static FaceScanCameraViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FaceScanCameraViewModel newInstance() {
    return new FaceScanCameraViewModel();
  }

  // The holder class is initialized only on the first create call, so the JVM builds the shared
  // factory lazily and exactly once.
  private static final class InstanceHolder {
    private static final FaceScanCameraViewModel_Factory INSTANCE = new FaceScanCameraViewModel_Factory();
  }
}
