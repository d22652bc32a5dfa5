/*
 * Builds BillingManager objects for Dagger from three stored providers: an Android Context, a
 * BillingRepository and a CoroutineScope passed in as the external scope. get fetches all three
 * and passes them to the constructor in that order, creating a new manager on each call, while
 * create only stores the providers.
 */
package com.peltavio.ai.googleplaybilling;

import android.content.Context;

import com.peltavio.ai.googleplaybilling.repo.BillingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class BillingManager_Factory implements Factory<BillingManager> {
  private final Provider<Context> contextProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public BillingManager_Factory(Provider<Context> contextProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public BillingManager get() {
    // The three providers are queried left to right on every call, so a provider that builds its
    // object on demand does so here, once per get.
    return newInstance(contextProvider.get(), billingRepositoryProvider.get(), externalScopeProvider.get());
  }

  public static BillingManager_Factory create(Provider<Context> contextProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new BillingManager_Factory(contextProvider, billingRepositoryProvider, externalScopeProvider);
  }

  public static BillingManager newInstance(Context context, BillingRepository billingRepository,
      CoroutineScope externalScope) {
    return new BillingManager(context, billingRepository, externalScope);
  }
}
