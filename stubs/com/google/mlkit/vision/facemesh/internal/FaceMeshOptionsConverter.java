/*
 * Stand-in for the unserved ML Kit face-mesh library's internal FaceMeshOptionsConverter, which the
 * app's FaceMeshDetectorImpl calls to describe its options in the creation log event.
 */
package com.google.mlkit.vision.facemesh.internal;

import com.google.mlkit.vision.facemesh.FaceMeshDetectorOptions;
import com.google.mlkit.zzmediapipe.zzqa;
import com.google.mlkit.zzmediapipe.zzqd;

final class FaceMeshOptionsConverter {

    private FaceMeshOptionsConverter() {
    }

    /** The options hold no setting to report, so the description is left empty. */
    static zzqd convert(FaceMeshDetectorOptions options) {
        return new zzqa().zzc();
    }
}
