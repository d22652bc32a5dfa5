/*
 * Builds EmotionRepository objects for Dagger from a JiviHealthApiHelper taken from the stored
 * provider. Every get asks the provider again and always constructs a new repository, since this
 * factory caches nothing itself; newInstance does the same for a caller that already holds a
 * helper.
 */
package com.peltavio.ai.facemeshdetector.data.repository;

import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmotionRepository_Factory implements Factory<EmotionRepository> {
  private final Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider;

  public EmotionRepository_Factory(Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider) {
    this.jiviHealthApiHelperProvider = jiviHealthApiHelperProvider;
  }

  @Override
  public EmotionRepository get() {
    return newInstance(jiviHealthApiHelperProvider.get());
  }

  public static EmotionRepository_Factory create(
      Provider<JiviHealthApiHelper> jiviHealthApiHelperProvider) {
    return new EmotionRepository_Factory(jiviHealthApiHelperProvider);
  }

  public static EmotionRepository newInstance(JiviHealthApiHelper jiviHealthApiHelper) {
    return new EmotionRepository(jiviHealthApiHelper);
  }
}
