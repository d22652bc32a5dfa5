/*
 * Builds a new FaceMeshDetectorImpl on each request. The native delegate behind it comes from the
 * shared FaceMeshDetectorMap, keyed by options. The map and executor selector are injected by the
 * component container, as declared in FaceMeshRegistrar.
 */
package com.google.mlkit.vision.facemesh.internal;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.vision.facemesh.FaceMeshDetectorOptions;
import com.google.mlkit.zzmediapipe.zztw;

/** Creates {@link FaceMeshDetectorImpl} instances, with default or given options. */
public final class FaceMeshDetectorFactory {
  private final FaceMeshDetectorMap detectorMap;
  private final ExecutorSelector executorSelector;

  public final FaceMeshDetectorImpl getDefaultDetector() {
    // Uses the options an empty builder produces.
    return getDetector(FaceMeshDetectorImpl.DEFAULT_OPTIONS);
  }

  public final FaceMeshDetectorImpl getDetector(FaceMeshDetectorOptions options) {
    // Fails fast with a NullPointerException carrying this message, before any delegate is looked
    // up or created.
    Preconditions.checkNotNull(options, "You must provide a valid FaceMeshDetectorOptions.");
    // Only the wrapper is new on each call; equal options share one delegate from the map, so
    // closing one wrapper can affect others built from the same options.
    return new FaceMeshDetectorImpl(
        this.detectorMap.get(options),
        this.executorSelector,
        options,
        zztw.zzb("face-mesh-detection"));
  }

  FaceMeshDetectorFactory(FaceMeshDetectorMap detectorMap, ExecutorSelector executorSelector) {
    this.detectorMap = detectorMap;
    this.executorSelector = executorSelector;
  }
}
