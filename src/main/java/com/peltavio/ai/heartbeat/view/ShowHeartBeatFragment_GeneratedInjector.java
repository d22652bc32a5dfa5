/*
 * Injection hook through which Dagger Hilt fills ShowHeartBeatFragment's dependencies.
 */
package com.peltavio.ai.heartbeat.view;

public interface ShowHeartBeatFragment_GeneratedInjector {
  void injectShowHeartBeatFragment(ShowHeartBeatFragment showHeartBeatFragment);
}
