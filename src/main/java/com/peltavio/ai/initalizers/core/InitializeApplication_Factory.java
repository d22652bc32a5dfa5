/*
 * Builds InitializeApplication for Dagger from three providers: a set of AppInitializer, a set of
 * AppMainInitializer and a Context. Each get call reads all three providers and passes their
 * values to newInstance, which calls the constructor with the arguments in that same order. create
 * is a static shortcut that wraps three given providers in a new factory.
 */
package com.peltavio.ai.initalizers.core;

import android.content.Context;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class InitializeApplication_Factory implements Factory<InitializeApplication> {
  /**
   * Each of the two Set-typed providers returns the whole collection of bound initializers from
   * one get call, not a single element.
   */
  private final Provider<Set<AppInitializer>> initializersProvider;

  private final Provider<Set<AppMainInitializer>> mainInitializersProvider;

  private final Provider<Context> contextProvider;

  public InitializeApplication_Factory(
      Provider<Set<AppInitializer>> initializersProvider,
      Provider<Set<AppMainInitializer>> mainInitializersProvider,
      Provider<Context> contextProvider) {
    this.initializersProvider = initializersProvider;
    this.mainInitializersProvider = mainInitializersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InitializeApplication get() {
    // The providers are read in parameter order: initializers, then main initializers, then
    // context.
    return newInstance(initializersProvider.get(), mainInitializersProvider.get(), contextProvider.get());
  }

  public static InitializeApplication_Factory create(
      Provider<Set<AppInitializer>> initializersProvider,
      Provider<Set<AppMainInitializer>> mainInitializersProvider,
      Provider<Context> contextProvider) {
    return new InitializeApplication_Factory(initializersProvider, mainInitializersProvider, contextProvider);
  }

  public static InitializeApplication newInstance(Set<AppInitializer> initializers,
      Set<AppMainInitializer> mainInitializers, Context context) {
    return new InitializeApplication(initializers, mainInitializers, context);
  }
}
