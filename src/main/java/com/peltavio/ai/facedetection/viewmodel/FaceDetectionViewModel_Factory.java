/*
 * Builds FaceDetectionViewModel objects for Dagger by asking the stored repository provider for a
 * FaceDetectionRepository and passing it to the view model's constructor. Each get call constructs
 * a fresh view model, while create only wraps a provider and newInstance builds directly from a
 * repository the caller already holds.
 */
package com.peltavio.ai.facedetection.viewmodel;

import com.peltavio.ai.facedetection.data.repository.FaceDetectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceDetectionViewModel_Factory implements Factory<FaceDetectionViewModel> {
  private final Provider<FaceDetectionRepository> repositoryProvider;

  public FaceDetectionViewModel_Factory(Provider<FaceDetectionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FaceDetectionViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static FaceDetectionViewModel_Factory create(
      Provider<FaceDetectionRepository> repositoryProvider) {
    return new FaceDetectionViewModel_Factory(repositoryProvider);
  }

  public static FaceDetectionViewModel newInstance(FaceDetectionRepository repository) {
    return new FaceDetectionViewModel(repository);
  }
}
