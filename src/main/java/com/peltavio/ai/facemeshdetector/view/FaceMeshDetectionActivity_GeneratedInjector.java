package com.peltavio.ai.facemeshdetector.view;

// This class should be bound in a Dagger component, not used directly.
public interface FaceMeshDetectionActivity_GeneratedInjector {
  /**
   * Hilt calls this to fill the activity's injected fields during its creation.
   */
  void injectFaceMeshDetectionActivity(FaceMeshDetectionActivity faceMeshDetectionActivity);
}
