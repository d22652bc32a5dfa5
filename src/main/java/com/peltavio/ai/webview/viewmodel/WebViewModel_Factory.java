/*
 * Supplies WebViewModel objects: get() resolves a WebRepository from the held provider and passes
 * it to newInstance. That repository may in turn come from WebRepository_Factory, so one call can
 * build the whole chain.
 */
package com.peltavio.ai.webview.viewmodel;

import com.peltavio.ai.webview.repository.WebRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebViewModel_Factory implements Factory<WebViewModel> {
  private final Provider<WebRepository> webRepositoryProvider;

  public WebViewModel_Factory(Provider<WebRepository> webRepositoryProvider) {
    this.webRepositoryProvider = webRepositoryProvider;
  }

  @Override
  public WebViewModel get() {
    // The repository is resolved on every call rather than cached here.
    return newInstance(webRepositoryProvider.get());
  }

  public static WebViewModel_Factory create(Provider<WebRepository> webRepositoryProvider) {
    return new WebViewModel_Factory(webRepositoryProvider);
  }

  /**
   * Direct construction for callers that already own a repository.
   */
  public static WebViewModel newInstance(WebRepository webRepository) {
    return new WebViewModel(webRepository);
  }
}
