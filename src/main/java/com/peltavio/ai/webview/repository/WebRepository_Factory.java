/*
 * Builds WebRepository objects for Dagger from two dependencies, a JiviHealthApiHelper and a
 * NotificationDao, each drawn from its own provider. get() resolves both providers and then
 * delegates to newInstance, and create() only wraps the providers without resolving them.
 */
package com.peltavio.ai.webview.repository;

import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper;
import com.peltavio.ai.notification.dao.NotificationDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebRepository_Factory implements Factory<WebRepository> {
  /**
   * Source of the network helper, consulted on each get().
   */
  private final Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider;

  /**
   * Source of the notification DAO, likewise resolved on each get().
   */
  private final Provider<NotificationDao> notificationDaoProvider;

  public WebRepository_Factory(Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider,
      Provider<NotificationDao> notificationDaoProvider) {
    this.jiviHealthApiHelperProvider = jiviHealthApiHelperProvider;
    this.notificationDaoProvider = notificationDaoProvider;
  }

  @Override
  public WebRepository get() {
    // The helper is fetched before the DAO, matching the argument order of the WebRepository
    // constructor.
    return newInstance(jiviHealthApiHelperProvider.get(), notificationDaoProvider.get());
  }

  public static WebRepository_Factory create(
      Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider,
      Provider<NotificationDao> notificationDaoProvider) {
    return new WebRepository_Factory(jiviHealthApiHelperProvider, notificationDaoProvider);
  }

  /**
   * Static construction path for callers that already hold both dependencies, bypassing the
   * providers.
   */
  public static WebRepository newInstance(JiviHealthApiHelper jiviHealthApiHelper,
      NotificationDao notificationDao) {
    return new WebRepository(jiviHealthApiHelper, notificationDao);
  }
}
