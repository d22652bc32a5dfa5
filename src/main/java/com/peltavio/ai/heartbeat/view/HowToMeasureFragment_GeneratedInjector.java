/*
 * Injection hook through which Dagger Hilt fills HowToMeasureFragment's dependencies.
 */
package com.peltavio.ai.heartbeat.view;

public interface HowToMeasureFragment_GeneratedInjector {
  void injectHowToMeasureFragment(HowToMeasureFragment howToMeasureFragment);
}
