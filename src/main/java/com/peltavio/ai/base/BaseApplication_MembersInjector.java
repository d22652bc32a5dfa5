/*
 * Fills a BaseApplication's two injected fields from a pair of providers: create or the
 * constructor captures the providers, and injectMembers pulls one value from each and writes it
 * straight into the instance.
 */
package com.peltavio.ai.base;

import com.peltavio.ai.initalizers.core.InitializeApplication;
import com.peltavio.ai.initalizers.impl.FirebaseInitializer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  private final Provider<InitializeApplication> initializeAppProvider;

  private final Provider<FirebaseInitializer> firebaseInitializerProvider;

  public BaseApplication_MembersInjector(Provider<InitializeApplication> initializeAppProvider,
      Provider<FirebaseInitializer> firebaseInitializerProvider) {
    this.initializeAppProvider = initializeAppProvider;
    this.firebaseInitializerProvider = firebaseInitializerProvider;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<InitializeApplication> initializeAppProvider,
      Provider<FirebaseInitializer> firebaseInitializerProvider) {
    return new BaseApplication_MembersInjector(initializeAppProvider, firebaseInitializerProvider);
  }

  /**
   * Resolves initializeApp before firebaseInitializer; each get() runs at injection time rather
   * than at construction, so the providers are asked for values only when an instance is injected.
   */
  @Override
  public void injectMembers(BaseApplication instance) {
    injectInitializeApp(instance, initializeAppProvider.get());
    injectFirebaseInitializer(instance, firebaseInitializerProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance; the direct write requires the field
   * to be visible from this package.
   */
  public static void injectInitializeApp(BaseApplication instance,
      InitializeApplication initializeApp) {
    instance.initializeApp = initializeApp;
  }

  public static void injectFirebaseInitializer(BaseApplication instance,
      FirebaseInitializer firebaseInitializer) {
    instance.firebaseInitializer = firebaseInitializer;
  }
}
