/*
 * Stand-in for the unserved ML Kit face-mesh library's FaceMesh (com.google.mlkit:face-mesh-detection
 * is not served on Maven Central). Written from this app's callers: one face's mesh, that is its
 * bounding box, its points, the triangles between them and the points of the two eye contours.
 */
package com.google.mlkit.vision.facemesh;

import android.graphics.Rect;
import com.google.mlkit.vision.common.Triangle;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FaceMesh {

    /** Contour of the person's own left eye (on the right of an unmirrored photo). */
    public static final int LEFT_EYE = 1;
    /** Contour of the person's own right eye. */
    public static final int RIGHT_EYE = 2;

    private final Rect boundingBox;
    private final List<FaceMeshPoint> allPoints;
    private final List<Triangle<FaceMeshPoint>> allTriangles;
    private final Map<Integer, List<FaceMeshPoint>> contours;

    public FaceMesh(Rect boundingBox, List<FaceMeshPoint> allPoints,
                    List<Triangle<FaceMeshPoint>> allTriangles,
                    Map<Integer, List<FaceMeshPoint>> contours) {
        this.boundingBox = boundingBox;
        this.allPoints = allPoints;
        this.allTriangles = allTriangles;
        this.contours = contours;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public List<FaceMeshPoint> getAllPoints() {
        return allPoints;
    }

    public List<Triangle<FaceMeshPoint>> getAllTriangles() {
        return allTriangles;
    }

    /** The points of one contour, empty for a contour this mesh does not hold. */
    public List<FaceMeshPoint> getPoints(int contourType) {
        List<FaceMeshPoint> points = contours.get(contourType);
        return points == null ? Collections.<FaceMeshPoint>emptyList() : points;
    }
}
