/*
 * Declares the hook through which Hilt injects FaceScanProResultFragment's dependencies.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult;

public interface FaceScanProResultFragment_GeneratedInjector {
  void injectFaceScanProResultFragment(
      FaceScanProResultFragment faceScanProResultFragment);
}
