/*
 * Lets a component inject the fields of a HealthDataSyncService instance.
 */
package com.peltavio.ai.mvvm.healthconnect.service;

public interface HealthDataSyncService_GeneratedInjector {
  void injectHealthDataSyncService(HealthDataSyncService healthDataSyncService);
}
