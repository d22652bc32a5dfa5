/*
 * Builds FaceMeshViewModel objects for Dagger by pulling an EmotionRepository from the stored
 * provider and handing it to the constructor. The factory keeps no instance of its own, so each
 * get yields a new view model; newInstance does the same from a repository the caller already
 * holds.
 */
package com.peltavio.ai.facemeshdetector.viewmodel;

import com.peltavio.ai.facemeshdetector.data.repository.EmotionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceMeshViewModel_Factory implements Factory<FaceMeshViewModel> {
  private final Provider<EmotionRepository> repositoryProvider;

  public FaceMeshViewModel_Factory(Provider<EmotionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FaceMeshViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static FaceMeshViewModel_Factory create(
      Provider<EmotionRepository> repositoryProvider) {
    return new FaceMeshViewModel_Factory(repositoryProvider);
  }

  public static FaceMeshViewModel newInstance(EmotionRepository repository) {
    return new FaceMeshViewModel(repository);
  }
}
