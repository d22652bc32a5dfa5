/*
 * Injects a BillingManager into WebViewActivity: injectMembers pulls an instance from the provider
 * and stores it through injectBillingManager. The field stays unset until injection has happened.
 */
package com.peltavio.ai.webview.view;

import com.peltavio.ai.googleplaybilling.BillingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<BillingManager> billingManagerProvider;

  public WebViewActivity_MembersInjector(Provider<BillingManager> billingManagerProvider) {
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<WebViewActivity> create(
      Provider<BillingManager> billingManagerProvider) {
    return new WebViewActivity_MembersInjector(billingManagerProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    // The provider is queried each time, so sharing across activities follows the provider's
    // scope.
    injectBillingManager(instance, billingManagerProvider.get());
  }

  /**
   * Direct field write, which requires billingManager to be non-private and in the same package.
   */
  public static void injectBillingManager(WebViewActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }
}
