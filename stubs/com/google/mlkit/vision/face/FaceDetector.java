/*
 * Stand-in for the unserved ML Kit face-detection library's FaceDetector (com.google.mlkit:face-detection
 * is not served on Maven Central). Written from this app's callers.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import java.io.Closeable;
import java.util.List;

public interface FaceDetector extends Closeable {

    /** Finds the faces in the image; the task fails when the detector is closed. */
    Task<List<Face>> process(InputImage image);

    @Override
    void close();
}
