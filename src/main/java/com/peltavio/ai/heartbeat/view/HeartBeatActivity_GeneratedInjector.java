/*
 * Injection hook through which Dagger Hilt fills HeartBeatActivity's dependencies.
 */
package com.peltavio.ai.heartbeat.view;

public interface HeartBeatActivity_GeneratedInjector {
  void injectHeartBeatActivity(HeartBeatActivity heartBeatActivity);
}
