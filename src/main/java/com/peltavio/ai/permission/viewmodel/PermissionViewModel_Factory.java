/*
 * Supplies PermissionViewModel objects to Dagger by chaining providers: get() asks the repository
 * provider for a PermissionRepository, then passes it to newInstance. The provider may itself
 * build the repository through PermissionRepository_Factory, so one get() can construct both
 * objects.
 */
package com.peltavio.ai.permission.viewmodel;

import com.peltavio.ai.permission.repo.PermissionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionViewModel_Factory implements Factory<PermissionViewModel> {
  private final Provider<PermissionRepository> permissionRepositoryProvider;

  public PermissionViewModel_Factory(
      Provider<PermissionRepository> permissionRepositoryProvider) {
    this.permissionRepositoryProvider = permissionRepositoryProvider;
  }

  @Override
  public PermissionViewModel get() {
    // The repository is resolved on each call, never stored in this factory, so scoping depends
    // entirely on the supplied provider.
    return newInstance(permissionRepositoryProvider.get());
  }

  public static PermissionViewModel_Factory create(
      Provider<PermissionRepository> permissionRepositoryProvider) {
    return new PermissionViewModel_Factory(permissionRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository construct the view model directly.
   */
  public static PermissionViewModel newInstance(PermissionRepository permissionRepository) {
    return new PermissionViewModel(permissionRepository);
  }
}
