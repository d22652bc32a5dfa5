/*
 * Declares the hook through which Hilt injects FixItFragment's dependencies.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit;

public interface FixItFragment_GeneratedInjector {
  void injectFixItFragment(FixItFragment fixItFragment);
}
