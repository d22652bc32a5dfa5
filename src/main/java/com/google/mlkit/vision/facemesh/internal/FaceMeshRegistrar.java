/*
 * Declares the face mesh components for the Firebase container. The detector map depends on
 * MlKitContext. The detector factory depends on that map and on an ExecutorSelector, so the
 * container builds the map first and each factory draws its delegates from it.
 */
package com.google.mlkit.vision.facemesh.internal;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.zzmediapipe.zzav;

import java.util.List;

/** Registers the face mesh components. */
public class FaceMeshRegistrar implements ComponentRegistrar {
  /** Read by the component factories so that this class is initialized first. */
  public static final int INIT_MARKER;

  static {
    // Assigned here rather than at the declaration so the field stays a runtime value and reading
    // it forces this class to load.
    INIT_MARKER = 0;
  }

  @Override
  public final List<Component<?>> getComponents() {
    // Component order matters only for readability; the declared dependencies, not list position,
    // decide the build order.
    return zzav.zzi(
        Component.builder(FaceMeshDetectorMap.class)
            .add(Dependency.required(MlKitContext.class))
            .factory(FaceMeshComponentFactory.INSTANCE)
            .build(),
        Component.builder(FaceMeshDetectorFactory.class)
            .add(Dependency.required(FaceMeshDetectorMap.class))
            .add(Dependency.required(ExecutorSelector.class))
            .factory(FaceMeshDetectorFactoryComponentFactory.INSTANCE)
            .build());
  }
}
