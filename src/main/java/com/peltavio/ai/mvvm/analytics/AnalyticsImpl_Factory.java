/*
 * Supplies AnalyticsImpl to Dagger. Each get call reads a Context from the stored provider and
 * passes it to newInstance, which runs the AnalyticsImpl constructor. create wraps a given
 * provider in a new factory.
 */
package com.peltavio.ai.mvvm.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsImpl_Factory implements Factory<AnalyticsImpl> {
  private final Provider<Context> contextProvider;

  public AnalyticsImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsImpl get() {
    return newInstance(contextProvider.get());
  }

  public static AnalyticsImpl_Factory create(Provider<Context> contextProvider) {
    return new AnalyticsImpl_Factory(contextProvider);
  }

  public static AnalyticsImpl newInstance(Context context) {
    return new AnalyticsImpl(context);
  }
}
