/*
 * Fills the repository field of a HealthDataSyncService from a provider. Each injectMembers() call
 * resolves the provider once and passes the result to the static injectRepository, which writes
 * the field directly. For that write to compile, the field must be visible from this package.
 */
package com.peltavio.ai.mvvm.healthconnect.service;

import com.peltavio.ai.mvvm.healthconnect.repository.JiviHealthConnectRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link HealthDataSyncService}.
 */
public final class HealthDataSyncService_MembersInjector implements MembersInjector<HealthDataSyncService> {
  private final Provider<JiviHealthConnectRepository> repositoryProvider;

  public HealthDataSyncService_MembersInjector(
      Provider<JiviHealthConnectRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HealthDataSyncService> create(
      Provider<JiviHealthConnectRepository> repositoryProvider) {
    return new HealthDataSyncService_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(HealthDataSyncService instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(HealthDataSyncService instance,
      JiviHealthConnectRepository repository) {
    // This is a plain assignment with no null check, so a second injection replaces the repository
    // set by the first.
    instance.repository = repository;
  }
}
