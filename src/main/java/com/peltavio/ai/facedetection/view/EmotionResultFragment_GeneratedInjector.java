package com.peltavio.ai.facedetection.view;

// This class should be bound in a Dagger component, not used directly.
public interface EmotionResultFragment_GeneratedInjector {
  /**
   * Hilt calls this to fill the fragment's injected fields after it attaches.
   */
  void injectEmotionResultFragment(EmotionResultFragment emotionResultFragment);
}
