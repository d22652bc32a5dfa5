/*
 * Stand-in for the unserved ML Kit face-mesh library's FaceMeshDetection (com.google.mlkit:face-mesh-detection
 * is not served on Maven Central). Hands out detectors through the components that the app's
 * FaceMeshRegistrar registers with ML Kit (MlKitContext, set up by ML Kit's init provider).
 */
package com.google.mlkit.vision.facemesh;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.facemesh.internal.FaceMeshDetectorFactory;

public final class FaceMeshDetection {

    private FaceMeshDetection() {
    }

    public static FaceMeshDetector getClient() {
        return MlKitContext.getInstance().get(FaceMeshDetectorFactory.class).getDefaultDetector();
    }
}
