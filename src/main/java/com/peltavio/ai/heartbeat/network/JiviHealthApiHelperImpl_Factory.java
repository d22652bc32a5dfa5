/*
 * Supplies JiviHealthApiHelperImpl objects to Dagger. Each get() call takes a JiviHealthApi from
 * the stored provider and passes it to newInstance, which constructs a new helper. create() just
 * wraps a provider in a factory.
 */
package com.peltavio.ai.heartbeat.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JiviHealthApiHelperImpl_Factory implements Factory<JiviHealthApiHelperImpl> {
  private final Provider<JiviHealthApi> jiviHealthApiProvider;

  public JiviHealthApiHelperImpl_Factory(Provider<JiviHealthApi> jiviHealthApiProvider) {
    this.jiviHealthApiProvider = jiviHealthApiProvider;
  }

  @Override
  public JiviHealthApiHelperImpl get() {
    return newInstance(jiviHealthApiProvider.get());
  }

  public static JiviHealthApiHelperImpl_Factory create(
      Provider<JiviHealthApi> jiviHealthApiProvider) {
    return new JiviHealthApiHelperImpl_Factory(jiviHealthApiProvider);
  }

  public static JiviHealthApiHelperImpl newInstance(JiviHealthApi jiviHealthApi) {
    return new JiviHealthApiHelperImpl(jiviHealthApi);
  }
}
