package com.peltavio.ai.facemeshdetector.view;

// This class should be bound in a Dagger component, not used directly.
public interface ShowEmotionResultFragment_GeneratedInjector {
  /**
   * Hilt calls this to fill the fragment's injected fields after it attaches.
   */
  void injectShowEmotionResultFragment(ShowEmotionResultFragment showEmotionResultFragment);
}
