/*
 * Fills PrivacyPolicyActivity's analytics field. injectMembers fetches an Analytics from the
 * provider and assigns it through injectAnalytics, which callers holding an Analytics can also use
 * directly.
 */
package com.peltavio.ai.mvvm.healthconnect;

import com.peltavio.ai.mvvm.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyPolicyActivity_MembersInjector implements MembersInjector<PrivacyPolicyActivity> {
  private final Provider<Analytics> analyticsProvider;

  public PrivacyPolicyActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<PrivacyPolicyActivity> create(Provider<Analytics> analyticsProvider) {
    return new PrivacyPolicyActivity_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(PrivacyPolicyActivity instance) {
    // A value is fetched from the provider on each injection, so its scoping decides whether
    // activities share one Analytics.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(PrivacyPolicyActivity instance, Analytics analytics) {
    // This is a direct field write, so the field must stay accessible from this package.
    instance.analytics = analytics;
  }
}
