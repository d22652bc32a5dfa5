/*
 * Supplies the Firebase component container with a new, empty FaceMeshDetectorMap through one
 * shared factory instance; the container argument is never read.
 */
package com.google.mlkit.vision.facemesh.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Manages the creation of {@link FaceMeshDetectorMap}. */
public final class FaceMeshComponentFactory implements ComponentFactory {
  public static final FaceMeshComponentFactory INSTANCE = new FaceMeshComponentFactory();

  @Override
  public final Object create(ComponentContainer container) {
    // The value is unused; the read counts only because INIT_MARKER is set in a static block, so
    // the compiler cannot inline it as a constant.
    int initMarker = FaceMeshRegistrar.INIT_MARKER;
    return new FaceMeshDetectorMap();
  }

  private FaceMeshComponentFactory() {}
}
