/*
 * Supplies GoogleAdsInitializer to Dagger. The factory holds a Context provider, and each get call
 * reads a Context from it and passes it to newInstance, which calls the constructor. create wraps
 * a given provider in a fresh factory.
 */
package com.peltavio.ai.initalizers.impl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleAdsInitializer_Factory implements Factory<GoogleAdsInitializer> {
  private final Provider<Context> contextProvider;

  public GoogleAdsInitializer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleAdsInitializer get() {
    return newInstance(contextProvider.get());
  }

  public static GoogleAdsInitializer_Factory create(Provider<Context> contextProvider) {
    return new GoogleAdsInitializer_Factory(contextProvider);
  }

  public static GoogleAdsInitializer newInstance(Context context) {
    return new GoogleAdsInitializer(context);
  }
}
