/*
 * Lazily builds one FaceMeshDelegate per FaceMeshDetectorOptions key. The delegate gets a logger
 * and the application context.
 */
package com.google.mlkit.vision.facemesh.internal;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.facemesh.FaceMeshDetectorOptions;
import com.google.mlkit.zzmediapipe.zztn;
import com.google.mlkit.zzmediapipe.zztw;

/** Creates {@link FaceMeshDelegate} instances for the FaceMesh Android API. */
public final class FaceMeshDetectorMap extends LazyInstanceMap<FaceMeshDetectorOptions, FaceMeshDelegate> {
  @Override
  protected final FaceMeshDelegate create(FaceMeshDetectorOptions options) {
    // Needs MlKitContext to be initialized, which the registrar declares as a required dependency
    // of this map.
    return new FaceMeshDelegate(
        options,
        zztw.zzb("face-mesh-detection"),
        zztn.zza(MlKitContext.getInstance().getApplicationContext()));
  }
}
