/*
 * Fills the analytics field of a BaseComposeFragment after the fragment has been constructed.
 * injectMembers reads an Analytics from the held provider and passes it to the static
 * injectAnalytics, which assigns the field directly. Because of that direct assignment, the field
 * cannot be private.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.common.base;

import com.peltavio.ai.mvvm.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseComposeFragment_MembersInjector implements MembersInjector<BaseComposeFragment> {
  private final Provider<Analytics> analyticsProvider;

  public BaseComposeFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseComposeFragment> create(Provider<Analytics> analyticsProvider) {
    return new BaseComposeFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(BaseComposeFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(BaseComposeFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
