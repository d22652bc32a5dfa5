/*
 * Builds JiviHealthConnectRepository objects for Dagger from two providers, one for the API helper
 * and one for the DAO. create() only stores the providers and resolves neither. Each get()
 * resolves both providers and passes the results to the static newInstance, which holds the single
 * constructor call.
 */
package com.peltavio.ai.mvvm.healthconnect.repository;

import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper;
import com.peltavio.ai.mvvm.healthconnect.dao.JiviHealthConnectDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link JiviHealthConnectRepository}.
 */
public final class JiviHealthConnectRepository_Factory implements Factory<JiviHealthConnectRepository> {
  private final Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider;

  private final Provider<JiviHealthConnectDao> jiviHealthConnectDaoProvider;

  public JiviHealthConnectRepository_Factory(
      Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider,
      Provider<JiviHealthConnectDao> jiviHealthConnectDaoProvider) {
    this.jiviHealthApiHelperProvider = jiviHealthApiHelperProvider;
    this.jiviHealthConnectDaoProvider = jiviHealthConnectDaoProvider;
  }

  @Override
  public JiviHealthConnectRepository get() {
    // The helper provider is resolved before the DAO provider, and every call builds a new
    // repository, because this factory keeps no instance of its own.
    return newInstance(jiviHealthApiHelperProvider.get(), jiviHealthConnectDaoProvider.get());
  }

  public static JiviHealthConnectRepository_Factory create(
      Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider,
      Provider<JiviHealthConnectDao> jiviHealthConnectDaoProvider) {
    return new JiviHealthConnectRepository_Factory(jiviHealthApiHelperProvider, jiviHealthConnectDaoProvider);
  }

  public static JiviHealthConnectRepository newInstance(JiviHealthApiHelper jiviHealthApiHelper,
      JiviHealthConnectDao jiviHealthConnectDao) {
    return new JiviHealthConnectRepository(jiviHealthApiHelper, jiviHealthConnectDao);
  }
}
