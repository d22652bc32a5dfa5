/*
 * Supplies HealthConnectViewModel instances from a repository provider. create() only stores the
 * provider. Each get() resolves the provider and hands the repository to newInstance, the single
 * constructor call, so every get() yields a new view model.
 */
package com.peltavio.ai.mvvm.healthconnect.ui;

import com.peltavio.ai.mvvm.healthconnect.repository.JiviHealthConnectRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link HealthConnectViewModel}.
 */
public final class HealthConnectViewModel_Factory implements Factory<HealthConnectViewModel> {
  private final Provider<JiviHealthConnectRepository> jiviHealthConnectRepositoryProvider;

  public HealthConnectViewModel_Factory(
      Provider<JiviHealthConnectRepository> jiviHealthConnectRepositoryProvider) {
    this.jiviHealthConnectRepositoryProvider = jiviHealthConnectRepositoryProvider;
  }

  @Override
  public HealthConnectViewModel get() {
    return newInstance(jiviHealthConnectRepositoryProvider.get());
  }

  public static HealthConnectViewModel_Factory create(
      Provider<JiviHealthConnectRepository> jiviHealthConnectRepositoryProvider) {
    return new HealthConnectViewModel_Factory(jiviHealthConnectRepositoryProvider);
  }

  /**
   * Being static, this lets a caller that already holds a repository build the view model without
   * going through a provider.
   */
  public static HealthConnectViewModel newInstance(
      JiviHealthConnectRepository jiviHealthConnectRepository) {
    return new HealthConnectViewModel(jiviHealthConnectRepository);
  }
}
