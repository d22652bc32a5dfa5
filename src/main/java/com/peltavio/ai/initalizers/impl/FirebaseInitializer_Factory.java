/*
 * Supplies FirebaseInitializer to Dagger. The factory holds a Context provider, and each get call
 * reads a Context from it and passes it to newInstance, which calls the constructor. create wraps
 * a given provider in a fresh factory.
 */
package com.peltavio.ai.initalizers.impl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseInitializer_Factory implements Factory<FirebaseInitializer> {
  private final Provider<Context> contextProvider;

  public FirebaseInitializer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseInitializer get() {
    return newInstance(contextProvider.get());
  }

  public static FirebaseInitializer_Factory create(Provider<Context> contextProvider) {
    return new FirebaseInitializer_Factory(contextProvider);
  }

  public static FirebaseInitializer newInstance(Context context) {
    return new FirebaseInitializer(context);
  }
}
