/*
 * Dagger factory for FixItViewModel, which takes no dependencies. Because of that, one stateless
 * factory instance is shared, and each get() builds a new view model.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit;

import dagger.internal.Factory;

public final class FixItViewModel_Factory implements Factory<FixItViewModel> {
  @Override
  public FixItViewModel get() {
    return newInstance();
  }

  public static FixItViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FixItViewModel newInstance() {
    return new FixItViewModel();
  }

  private static final class InstanceHolder {
    private static final FixItViewModel_Factory INSTANCE = new FixItViewModel_Factory();
  }
}
