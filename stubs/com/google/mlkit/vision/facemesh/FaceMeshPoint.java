/*
 * Stand-in for ML Kit face-mesh detection's FaceMeshPoint (com.google.mlkit:face-mesh-detection is
 * not served on Maven Central). Written from this app's callers: one mesh point, its index in the
 * mesh and its position in image coordinates.
 */
package com.google.mlkit.vision.facemesh;

import com.google.mlkit.vision.common.PointF3D;

public class FaceMeshPoint {

    private final int index;
    private final PointF3D position;

    public FaceMeshPoint(int index, PointF3D position) {
        this.index = index;
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public PointF3D getPosition() {
        return position;
    }
}
