/*
 * Single-method hook that SingletonC implements to inject a BaseApplication instance.
 */
package com.peltavio.ai.base;

public interface BaseApplication_GeneratedInjector {
  void injectBaseApplication(BaseApplication baseApplication);
}
