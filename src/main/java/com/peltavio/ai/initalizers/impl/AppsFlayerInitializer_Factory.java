/*
 * Supplies AppsFlayerInitializer to Dagger. The factory keeps a Context provider, and each get
 * call fetches a Context from it and passes it to newInstance, which runs the constructor. create
 * wraps a given provider in a new factory.
 */
package com.peltavio.ai.initalizers.impl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppsFlayerInitializer_Factory implements Factory<AppsFlayerInitializer> {
  private final Provider<Context> contextProvider;

  public AppsFlayerInitializer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppsFlayerInitializer get() {
    return newInstance(contextProvider.get());
  }

  public static AppsFlayerInitializer_Factory create(Provider<Context> contextProvider) {
    return new AppsFlayerInitializer_Factory(contextProvider);
  }

  public static AppsFlayerInitializer newInstance(Context context) {
    return new AppsFlayerInitializer(context);
  }
}
