/*
 * Supplies CleverTapInitializer to Dagger. The factory holds a Context provider, and each get call
 * reads a Context from it and passes it to newInstance, which calls the constructor. create wraps
 * a given provider in a fresh factory.
 */
package com.peltavio.ai.initalizers.impl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CleverTapInitializer_Factory implements Factory<CleverTapInitializer> {
  private final Provider<Context> contextProvider;

  public CleverTapInitializer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CleverTapInitializer get() {
    return newInstance(contextProvider.get());
  }

  public static CleverTapInitializer_Factory create(Provider<Context> contextProvider) {
    return new CleverTapInitializer_Factory(contextProvider);
  }

  public static CleverTapInitializer newInstance(Context context) {
    return new CleverTapInitializer(context);
  }
}
