/*
 * Builds HeartBeatViewModel objects for Dagger from a stored HeartBeatRepository provider. Each
 * get call asks that provider for a repository and passes it to newInstance, which runs the view
 * model's constructor.
 */
package com.peltavio.ai.heartbeat.viewmodel;

import com.peltavio.ai.heartbeat.data.HeartBeatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartBeatViewModel_Factory implements Factory<HeartBeatViewModel> {
  private final Provider<HeartBeatRepository> repositoryProvider;

  public HeartBeatViewModel_Factory(Provider<HeartBeatRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HeartBeatViewModel get() {
    // The repository is requested on every call, so whether two view models share one repository
    // depends on how the provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static HeartBeatViewModel_Factory create(
      Provider<HeartBeatRepository> repositoryProvider) {
    return new HeartBeatViewModel_Factory(repositoryProvider);
  }

  public static HeartBeatViewModel newInstance(HeartBeatRepository repository) {
    return new HeartBeatViewModel(repository);
  }
}
