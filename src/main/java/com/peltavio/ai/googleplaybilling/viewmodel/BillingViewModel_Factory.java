/*
 * Builds BillingViewModel instances for Dagger. get() takes a BillingManager and a
 * BillingRepository from their providers and passes them to newInstance, which calls the
 * constructor. create() only wraps the two providers, and newInstance can be called directly when
 * both dependencies are already at hand.
 */
package com.peltavio.ai.googleplaybilling.viewmodel;

import com.peltavio.ai.googleplaybilling.BillingManager;
import com.peltavio.ai.googleplaybilling.repo.BillingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingViewModel_Factory implements Factory<BillingViewModel> {
  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  public BillingViewModel_Factory(Provider<BillingManager> billingManagerProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingManagerProvider = billingManagerProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public BillingViewModel get() {
    // Both providers are queried on every call, so each get() returns a new view model built from
    // whatever the providers supply at that moment.
    return newInstance(billingManagerProvider.get(), billingRepositoryProvider.get());
  }

  public static BillingViewModel_Factory create(Provider<BillingManager> billingManagerProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new BillingViewModel_Factory(billingManagerProvider, billingRepositoryProvider);
  }

  public static BillingViewModel newInstance(BillingManager billingManager,
      BillingRepository billingRepository) {
    return new BillingViewModel(billingManager, billingRepository);
  }
}
