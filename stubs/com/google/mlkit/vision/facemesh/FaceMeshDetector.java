/*
 * Stand-in for the unserved ML Kit face-mesh library's FaceMeshDetector (com.google.mlkit:face-mesh-detection
 * is not served on Maven Central). Written from this app's callers and from the app's
 * FaceMeshDetectorImpl, which implements it.
 */
package com.google.mlkit.vision.facemesh;

import com.google.android.gms.tasks.Task;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.common.InputImage;
import java.io.Closeable;
import java.util.List;

public interface FaceMeshDetector extends Closeable {

    /** Finds the face meshes in the image; the task fails when the detector is closed. */
    Task<List<FaceMesh>> process(InputImage image);

    Task<List<FaceMesh>> process(MlImage image);

    int getDetectorType();

    /** Releases the detector; later calls to process fail. */
    @Override
    void close();
}
