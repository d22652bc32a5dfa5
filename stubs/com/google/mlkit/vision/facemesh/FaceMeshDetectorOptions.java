/*
 * Stand-in for the unserved ML Kit face-mesh library's FaceMeshDetectorOptions (com.google.mlkit:face-mesh-detection
 * is not served on Maven Central). No caller sets an option, so every instance is the default and
 * all are equal: detectors with default options share one delegate in FaceMeshDetectorMap.
 */
package com.google.mlkit.vision.facemesh;

import java.util.concurrent.Executor;

public class FaceMeshDetectorOptions {

    private FaceMeshDetectorOptions() {
    }

    /**
     * The executor that the caller chose; no caller chooses one, so ML Kit's own executor is used
     * (ExecutorSelector takes null as "use the default").
     */
    public final Executor zzb() {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FaceMeshDetectorOptions;
    }

    @Override
    public int hashCode() {
        return FaceMeshDetectorOptions.class.hashCode();
    }

    public static class Builder {
        public FaceMeshDetectorOptions build() {
            return new FaceMeshDetectorOptions();
        }
    }
}
