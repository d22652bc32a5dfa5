/*
 * Builds PermissionRepository objects for Dagger: get() fetches a Context from the held provider
 * and hands it to newInstance, so every get() call constructs a new repository.
 */
package com.peltavio.ai.permission.repo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionRepository_Factory implements Factory<PermissionRepository> {
  private final Provider<Context> contextProvider;

  public PermissionRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionRepository get() {
    return newInstance(contextProvider.get());
  }

  public static PermissionRepository_Factory create(Provider<Context> contextProvider) {
    return new PermissionRepository_Factory(contextProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a Context.
   */
  public static PermissionRepository newInstance(Context context) {
    return new PermissionRepository(context);
  }
}
