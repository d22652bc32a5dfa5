/*
 * Builds BillingWebInterface objects for Dagger, combining an AppCompatActivity, a
 * BillingViewModel and a WebView that it takes from three stored providers. The factory holds only
 * the providers, so each get fetches values from them anew and calls the constructor; newInstance
 * lets a caller that already holds the three objects skip the providers.
 */
package com.peltavio.ai.googleplaybilling;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.ai.googleplaybilling.viewmodel.BillingViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingWebInterface_Factory implements Factory<BillingWebInterface> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<BillingViewModel> billingViewModelProvider;

  private final Provider<WebView> webViewProvider;

  public BillingWebInterface_Factory(Provider<AppCompatActivity> activityProvider,
      Provider<BillingViewModel> billingViewModelProvider, Provider<WebView> webViewProvider) {
    this.activityProvider = activityProvider;
    this.billingViewModelProvider = billingViewModelProvider;
    this.webViewProvider = webViewProvider;
  }

  @Override
  public BillingWebInterface get() {
    return newInstance(activityProvider.get(), billingViewModelProvider.get(), webViewProvider.get());
  }

  public static BillingWebInterface_Factory create(Provider<AppCompatActivity> activityProvider,
      Provider<BillingViewModel> billingViewModelProvider, Provider<WebView> webViewProvider) {
    return new BillingWebInterface_Factory(activityProvider, billingViewModelProvider, webViewProvider);
  }

  /**
   * Argument order matches the constructor: activity, then view model, then web view; because the
   * three types differ, a swapped argument fails to compile rather than misbehaving.
   */
  public static BillingWebInterface newInstance(AppCompatActivity activity,
      BillingViewModel billingViewModel, WebView webView) {
    return new BillingWebInterface(activity, billingViewModel, webView);
  }
}
