/*
 * Builds FaceScanProResultViewModel instances for Dagger. Each get() pulls a repository and a
 * paging source from the two providers and passes them to the view model's constructor.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult;

import com.peltavio.ai.mvvm.facescanpro.repository.FaceScanProResultRepository;
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo.SessionPagingSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceScanProResultViewModel_Factory implements Factory<FaceScanProResultViewModel> {
  private final Provider<FaceScanProResultRepository> repositoryProvider;

  private final Provider<SessionPagingSource> sessionPagingSourceProvider;

  public FaceScanProResultViewModel_Factory(
      Provider<FaceScanProResultRepository> repositoryProvider,
      Provider<SessionPagingSource> sessionPagingSourceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionPagingSourceProvider = sessionPagingSourceProvider;
  }

  @Override
  public FaceScanProResultViewModel get() {
    // Both providers are called on every get(), so whether the repository or paging source is
    // shared between view models depends on how those providers are scoped.
    return newInstance(repositoryProvider.get(), sessionPagingSourceProvider.get());
  }

  public static FaceScanProResultViewModel_Factory create(
      Provider<FaceScanProResultRepository> repositoryProvider,
      Provider<SessionPagingSource> sessionPagingSourceProvider) {
    return new FaceScanProResultViewModel_Factory(repositoryProvider, sessionPagingSourceProvider);
  }

  /**
   * Unlike get(), this bypasses the providers and uses dependencies the caller already holds.
   * create() only stores the providers and does not call them.
   */
  public static FaceScanProResultViewModel newInstance(FaceScanProResultRepository repository,
      SessionPagingSource sessionPagingSource) {
    return new FaceScanProResultViewModel(repository, sessionPagingSource);
  }
}
