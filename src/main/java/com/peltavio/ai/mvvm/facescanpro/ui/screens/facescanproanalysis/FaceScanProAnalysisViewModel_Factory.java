/*
 * Supplies FaceScanProAnalysisViewModel objects to Dagger. Both get and newInstance end in the
 * no-argument constructor, so each call creates a separate view model, while create returns one
 * factory that is shared by every caller.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproanalysis;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FaceScanProAnalysisViewModel_Factory implements Factory<FaceScanProAnalysisViewModel> {
  @Override
  public FaceScanProAnalysisViewModel get() {
    return newInstance();
  }

  public static FaceScanProAnalysisViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FaceScanProAnalysisViewModel newInstance() {
    return new FaceScanProAnalysisViewModel();
  }

  // Loading of this nested class waits for the first create call, which lets the JVM build the
  // shared factory lazily and just once.
  private static final class InstanceHolder {
    private static final FaceScanProAnalysisViewModel_Factory INSTANCE = new FaceScanProAnalysisViewModel_Factory();
  }
}
