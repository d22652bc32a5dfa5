/*
 * Supplies FaceScanProCameraViewModel objects to Dagger. get forwards to newInstance, which runs
 * the no-argument constructor, so no two requests share a view model, but create always returns
 * the one factory kept in a nested holder.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FaceScanProCameraViewModel_Factory implements Factory<FaceScanProCameraViewModel> {
  @Override
  public FaceScanProCameraViewModel get() {
    return newInstance();
  }

  public static FaceScanProCameraViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FaceScanProCameraViewModel newInstance() {
    return new FaceScanProCameraViewModel();
  }

  // The JVM initializes this holder only when create is first called, so the single factory is
  // built lazily and once.
  private static final class InstanceHolder {
    private static final FaceScanProCameraViewModel_Factory INSTANCE = new FaceScanProCameraViewModel_Factory();
  }
}
