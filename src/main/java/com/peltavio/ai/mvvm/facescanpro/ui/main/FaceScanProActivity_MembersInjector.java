/*
 * Sets the analytics field of a FaceScanProActivity once the instance exists. injectMembers pulls
 * an Analytics from the stored provider and hands it to the static injectAnalytics, which writes
 * the field directly.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.main;

import com.peltavio.ai.mvvm.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceScanProActivity_MembersInjector implements MembersInjector<FaceScanProActivity> {
  private final Provider<Analytics> analyticsProvider;

  public FaceScanProActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<FaceScanProActivity> create(Provider<Analytics> analyticsProvider) {
    return new FaceScanProActivity_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(FaceScanProActivity instance) {
    // The provider is read again on each call, so injecting the same activity twice can assign a
    // different Analytics if the binding is unscoped.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(FaceScanProActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
