/*
 * Declares the method a Hilt component uses to inject the members of a FaceScanProActivity.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.main;

public interface FaceScanProActivity_GeneratedInjector {
  void injectFaceScanProActivity(FaceScanProActivity faceScanProActivity);
}
