/*
 * Declares the single method a Dagger component implements to inject a FaceScanProCameraFragment.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera;

public interface FaceScanProCameraFragment_GeneratedInjector {
  void injectFaceScanProCameraFragment(FaceScanProCameraFragment faceScanProCameraFragment);
}
