/*
 * Declares the hook through which a Hilt component injects a WebViewActivity.
 */
package com.peltavio.ai.webview.view;

public interface WebViewActivity_GeneratedInjector {
  void injectWebViewActivity(WebViewActivity webViewActivity);
}
