/*
 * Builds BillingRepository objects for Dagger from a JiviHealthApiHelper and a PurchaseDao, each
 * drawn from its own stored provider. Every get call asks both providers again and constructs a
 * new repository, since this factory caches nothing.
 */
package com.peltavio.ai.googleplaybilling.repo;

import com.peltavio.ai.googleplaybilling.dao.PurchaseDao;
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingRepository_Factory implements Factory<BillingRepository> {
  private final Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider;

  private final Provider<PurchaseDao> purchaseDaoProvider;

  public BillingRepository_Factory(Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider,
      Provider<PurchaseDao> purchaseDaoProvider) {
    this.jiviHealthApiHelperProvider = jiviHealthApiHelperProvider;
    this.purchaseDaoProvider = purchaseDaoProvider;
  }

  @Override
  public BillingRepository get() {
    return newInstance(jiviHealthApiHelperProvider.get(), purchaseDaoProvider.get());
  }

  public static BillingRepository_Factory create(
      Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider,
      Provider<PurchaseDao> purchaseDaoProvider) {
    return new BillingRepository_Factory(jiviHealthApiHelperProvider, purchaseDaoProvider);
  }

  /**
   * Static entry point that bypasses the providers; callers pass both dependencies in constructor
   * order, helper first and DAO second.
   */
  public static BillingRepository newInstance(JiviHealthApiHelper jiviHealthApiHelper,
      PurchaseDao purchaseDao) {
    return new BillingRepository(jiviHealthApiHelper, purchaseDao);
  }
}
