/*
 * Lets a component inject the fields of a HealthConnectFragment instance.
 */
package com.peltavio.ai.mvvm.healthconnect.ui;

public interface HealthConnectFragment_GeneratedInjector {
  void injectHealthConnectFragment(HealthConnectFragment healthConnectFragment);
}
