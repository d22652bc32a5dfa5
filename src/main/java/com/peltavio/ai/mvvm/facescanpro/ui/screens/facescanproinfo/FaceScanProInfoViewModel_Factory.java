/*
 * Supplies FaceScanProInfoViewModel objects to Dagger. get relies on newInstance and the
 * no-argument constructor, so each request produces a new view model, while create returns the
 * same shared factory every time.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FaceScanProInfoViewModel_Factory implements Factory<FaceScanProInfoViewModel> {
  @Override
  public FaceScanProInfoViewModel get() {
    return newInstance();
  }

  public static FaceScanProInfoViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FaceScanProInfoViewModel newInstance() {
    return new FaceScanProInfoViewModel();
  }

  // This holder is loaded only on the first create call, so the JVM creates the shared factory
  // lazily and a single time.
  private static final class InstanceHolder {
    private static final FaceScanProInfoViewModel_Factory INSTANCE = new FaceScanProInfoViewModel_Factory();
  }
}
