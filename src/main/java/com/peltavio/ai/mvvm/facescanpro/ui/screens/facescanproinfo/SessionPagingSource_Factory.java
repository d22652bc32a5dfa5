/*
 * Builds SessionPagingSource objects for Dagger, each wired to a FaceScanProResultRepository. The
 * factory keeps the repository provider from construction and calls it on each get, passing the
 * result to newInstance, so every call yields a new paging source; create returns a new factory on
 * each call rather than a shared one.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo;

import com.peltavio.ai.mvvm.facescanpro.repository.FaceScanProResultRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SessionPagingSource_Factory implements Factory<SessionPagingSource> {
  // Queried on every get and never cached here, so each paging source gets whatever repository the
  // provider returns at that moment.
  private final Provider<FaceScanProResultRepository> repositoryProvider;

  public SessionPagingSource_Factory(Provider<FaceScanProResultRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SessionPagingSource get() {
    return newInstance(repositoryProvider.get());
  }

  public static SessionPagingSource_Factory create(
      Provider<FaceScanProResultRepository> repositoryProvider) {
    return new SessionPagingSource_Factory(repositoryProvider);
  }

  // Lets a caller build a paging source straight from a repository it already holds, bypassing the
  // provider.
  public static SessionPagingSource newInstance(FaceScanProResultRepository repository) {
    return new SessionPagingSource(repository);
  }
}
