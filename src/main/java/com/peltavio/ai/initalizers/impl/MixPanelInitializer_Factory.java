/*
 * Supplies MixPanelInitializer to Dagger. The factory holds a Context provider, and each get call
 * reads a Context from it and passes it to newInstance, which calls the constructor. create wraps
 * a given provider in a fresh factory.
 */
package com.peltavio.ai.initalizers.impl;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MixPanelInitializer_Factory implements Factory<MixPanelInitializer> {
  private final Provider<Context> contextProvider;

  public MixPanelInitializer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MixPanelInitializer get() {
    return newInstance(contextProvider.get());
  }

  public static MixPanelInitializer_Factory create(Provider<Context> contextProvider) {
    return new MixPanelInitializer_Factory(contextProvider);
  }

  public static MixPanelInitializer newInstance(Context context) {
    return new MixPanelInitializer(context);
  }
}
