/*
 * Fills the billingManager field of a WebNotificationActionActivity: injectMembers asks the
 * provider for a BillingManager and passes it to injectBillingManager, which assigns it. The
 * activity gets no value until injectMembers runs, so code reading the field must run after
 * injection.
 */
package com.peltavio.ai.webview.view;

import com.peltavio.ai.googleplaybilling.BillingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebNotificationActionActivity_MembersInjector implements MembersInjector<WebNotificationActionActivity> {
  private final Provider<BillingManager> billingManagerProvider;

  public WebNotificationActionActivity_MembersInjector(
      Provider<BillingManager> billingManagerProvider) {
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<WebNotificationActionActivity> create(
      Provider<BillingManager> billingManagerProvider) {
    return new WebNotificationActionActivity_MembersInjector(billingManagerProvider);
  }

  @Override
  public void injectMembers(WebNotificationActionActivity instance) {
    // A BillingManager is fetched on every injection, so whether two activities share one depends
    // on the provider's scope.
    injectBillingManager(instance, billingManagerProvider.get());
  }

  /**
   * Assigns the field directly from another class, which the language allows only because
   * billingManager is not private and both classes share a package.
   */
  public static void injectBillingManager(WebNotificationActionActivity instance,
      BillingManager billingManager) {
    instance.billingManager = billingManager;
  }
}
