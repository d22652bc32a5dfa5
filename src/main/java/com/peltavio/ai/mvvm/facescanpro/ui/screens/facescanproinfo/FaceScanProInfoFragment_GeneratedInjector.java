/*
 * Declares the single method a Dagger component implements to inject a FaceScanProInfoFragment.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo;

public interface FaceScanProInfoFragment_GeneratedInjector {
  void injectFaceScanProInfoFragment(FaceScanProInfoFragment faceScanProInfoFragment);
}
