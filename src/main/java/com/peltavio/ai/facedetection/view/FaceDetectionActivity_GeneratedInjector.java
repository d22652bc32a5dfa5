package com.peltavio.ai.facedetection.view;

// This class should be bound in a Dagger component, not used directly.
public interface FaceDetectionActivity_GeneratedInjector {
  /**
   * Hilt calls this to fill the activity's injected fields during its creation.
   */
  void injectFaceDetectionActivity(FaceDetectionActivity faceDetectionActivity);
}
