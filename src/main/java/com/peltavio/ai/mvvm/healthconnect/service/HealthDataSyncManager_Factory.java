/*
 * Supplies HealthDataSyncManager objects for Dagger from seven providers: a Context, the
 * health-connect repository, a DataSyncListener, two String times and two Boolean flags. create()
 * only stores the providers. Each get() resolves all seven in constructor order and passes them to
 * newInstance, which makes the one constructor call, so every get() builds a new manager.
 */
package com.peltavio.ai.mvvm.healthconnect.service;

import android.content.Context;

import com.peltavio.ai.mvvm.healthconnect.repository.JiviHealthConnectRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link HealthDataSyncManager}.
 */
public final class HealthDataSyncManager_Factory implements Factory<HealthDataSyncManager> {
  private final Provider<Context> contextProvider;

  private final Provider<JiviHealthConnectRepository> repositoryProvider;

  private final Provider<DataSyncListener> listenerProvider;

  private final Provider<String> startTimeProvider;

  private final Provider<String> endTimeProvider;

  private final Provider<Boolean> connectionLostProvider;

  private final Provider<Boolean> isActiveProvider;

  public HealthDataSyncManager_Factory(Provider<Context> contextProvider,
      Provider<JiviHealthConnectRepository> repositoryProvider,
      Provider<DataSyncListener> listenerProvider, Provider<String> startTimeProvider,
      Provider<String> endTimeProvider, Provider<Boolean> connectionLostProvider,
      Provider<Boolean> isActiveProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.listenerProvider = listenerProvider;
    this.startTimeProvider = startTimeProvider;
    this.endTimeProvider = endTimeProvider;
    this.connectionLostProvider = connectionLostProvider;
    this.isActiveProvider = isActiveProvider;
  }

  @Override
  public HealthDataSyncManager get() {
    // Every provider is asked again on each call, so the time strings and flags are whatever those
    // providers return at that moment. The two Boolean results are unboxed into the primitive
    // boolean parameters of newInstance, so a provider that returns null makes this line throw
    // NullPointerException before any manager is built.
    return newInstance(contextProvider.get(), repositoryProvider.get(), listenerProvider.get(), startTimeProvider.get(), endTimeProvider.get(), connectionLostProvider.get(), isActiveProvider.get());
  }

  public static HealthDataSyncManager_Factory create(Provider<Context> contextProvider,
      Provider<JiviHealthConnectRepository> repositoryProvider,
      Provider<DataSyncListener> listenerProvider, Provider<String> startTimeProvider,
      Provider<String> endTimeProvider, Provider<Boolean> connectionLostProvider,
      Provider<Boolean> isActiveProvider) {
    return new HealthDataSyncManager_Factory(contextProvider, repositoryProvider, listenerProvider, startTimeProvider, endTimeProvider, connectionLostProvider, isActiveProvider);
  }

  public static HealthDataSyncManager newInstance(Context context,
      JiviHealthConnectRepository repository, DataSyncListener listener, String startTime,
      String endTime, boolean connectionLost, boolean isActive) {
    return new HealthDataSyncManager(context, repository, listener, startTime, endTime, connectionLost, isActive);
  }
}
