/*
 * Supplies FaceScanProResultRepository to Dagger from a provider of JiviHealthApiHelper. Each get
 * call reads a helper from the provider and hands it to newInstance, which runs the repository
 * constructor. create wraps a given provider in a new factory.
 */
package com.peltavio.ai.mvvm.facescanpro.repository;

import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceScanProResultRepository_Factory implements Factory<FaceScanProResultRepository> {
  private final Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider;

  public FaceScanProResultRepository_Factory(
      Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider) {
    this.jiviHealthApiHelperProvider = jiviHealthApiHelperProvider;
  }

  @Override
  public FaceScanProResultRepository get() {
    // The helper is fetched here rather than in the constructor, so no helper is obtained until a
    // repository is actually requested.
    return newInstance(jiviHealthApiHelperProvider.get());
  }

  public static FaceScanProResultRepository_Factory create(
      Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider) {
    return new FaceScanProResultRepository_Factory(jiviHealthApiHelperProvider);
  }

  public static FaceScanProResultRepository newInstance(JiviHealthApiHelper jiviHealthApiHelper) {
    return new FaceScanProResultRepository(jiviHealthApiHelper);
  }
}
