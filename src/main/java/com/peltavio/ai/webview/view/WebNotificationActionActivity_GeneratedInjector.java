/*
 * Declares the hook through which a Hilt component injects a WebNotificationActionActivity.
 */
package com.peltavio.ai.webview.view;

public interface WebNotificationActionActivity_GeneratedInjector {
  void injectWebNotificationActionActivity(
      WebNotificationActionActivity webNotificationActionActivity);
}
