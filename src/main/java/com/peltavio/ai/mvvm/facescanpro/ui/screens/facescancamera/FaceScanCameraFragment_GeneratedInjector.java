/*
 * Declares the single method a Dagger component implements to inject a FaceScanCameraFragment.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescancamera;

public interface FaceScanCameraFragment_GeneratedInjector {
  void injectFaceScanCameraFragment(FaceScanCameraFragment faceScanCameraFragment);
}
