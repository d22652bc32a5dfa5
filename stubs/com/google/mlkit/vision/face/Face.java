/*
 * Stand-in for the unserved ML Kit face-detection library's Face (com.google.mlkit:face-detection is
 * not served on Maven Central). Written from this app's callers: a face's bounding box and its
 * contours.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {

    private final Rect boundingBox;

    public Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /**
     * Always null: contours come only with contour mode, and the stand-in finds no facial features
     * beyond the face's extent, so it has none to give even then.
     */
    public FaceContour getContour(int contourType) {
        return null;
    }
}
