/*
 * Declares the single method a Dagger component implements to inject a
 * FaceScanProAnalysisFragment.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproanalysis;

public interface FaceScanProAnalysisFragment_GeneratedInjector {
  void injectFaceScanProAnalysisFragment(FaceScanProAnalysisFragment faceScanProAnalysisFragment);
}
