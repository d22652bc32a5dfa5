/*
 * Supplies HeartBeatRepository objects to Dagger. Each get() call takes a JiviHealthApiHelper from
 * the stored provider and hands it to newInstance, which constructs a new repository. create()
 * only wraps a provider in a factory, and newInstance builds directly from a helper that is
 * already in hand.
 */
package com.peltavio.ai.heartbeat.data;

import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartBeatRepository_Factory implements Factory<HeartBeatRepository> {
  private final Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider;

  public HeartBeatRepository_Factory(Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider) {
    this.jiviHealthApiHelperProvider = jiviHealthApiHelperProvider;
  }

  @Override
  public HeartBeatRepository get() {
    return newInstance(jiviHealthApiHelperProvider.get());
  }

  public static HeartBeatRepository_Factory create(
      Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider) {
    return new HeartBeatRepository_Factory(jiviHealthApiHelperProvider);
  }

  public static HeartBeatRepository newInstance(JiviHealthApiHelper jiviHealthApiHelper) {
    return new HeartBeatRepository(jiviHealthApiHelper);
  }
}
