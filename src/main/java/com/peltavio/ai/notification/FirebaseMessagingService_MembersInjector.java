/*
 * Fills the webRepository field of a FirebaseMessagingService from a provider. Each
 * injectMembers() call resolves the provider and delegates to the static injectWebRepository. That
 * method assigns the field directly with no null check, so a second injection overwrites the
 * first.
 */
package com.peltavio.ai.notification;

import com.peltavio.ai.webview.repository.WebRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link FirebaseMessagingService}.
 */
public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<WebRepository> webRepositoryProvider;

  public FirebaseMessagingService_MembersInjector(
      Provider<WebRepository> webRepositoryProvider) {
    this.webRepositoryProvider = webRepositoryProvider;
  }

  public static MembersInjector<FirebaseMessagingService> create(
      Provider<WebRepository> webRepositoryProvider) {
    return new FirebaseMessagingService_MembersInjector(webRepositoryProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    injectWebRepository(instance, webRepositoryProvider.get());
  }

  public static void injectWebRepository(FirebaseMessagingService instance,
      WebRepository webRepository) {
    instance.webRepository = webRepository;
  }
}
