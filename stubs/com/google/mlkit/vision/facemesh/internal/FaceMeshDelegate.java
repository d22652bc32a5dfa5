/*
 * Stand-in for the unserved ML Kit face-mesh library's internal FaceMeshDelegate, the task that the
 * app's FaceMeshDetectorImpl runs for each image. No mesh model is to be had here, so it
 * computes a mesh in the plainest way: for each face that FaceRegionFinder finds (face-sized
 * skin-toned regions; none in a blank image), a grid of MESH_COLUMNS x MESH_ROWS = 468 points laid
 * over the face's bounding box, indexed row by row from the top left, two triangles per grid cell,
 * and each eye contour as the three points around where eyes sit in a face box. Not a real mesh.
 */
package com.google.mlkit.vision.facemesh.internal;

import android.graphics.Rect;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.MLTask;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.PointF3D;
import com.google.mlkit.vision.common.Triangle;
import com.google.mlkit.vision.common.internal.ImageConvertUtils;
import com.google.mlkit.vision.face.FaceRegionFinder;
import com.google.mlkit.vision.facemesh.FaceMesh;
import com.google.mlkit.vision.facemesh.FaceMeshDetectorOptions;
import com.google.mlkit.vision.facemesh.FaceMeshPoint;
import com.google.mlkit.zzmediapipe.zzob;
import com.google.mlkit.zzmediapipe.zztb;
import com.google.mlkit.zzmediapipe.zztl;
import com.google.mlkit.zzmediapipe.zztn;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FaceMeshDelegate extends MLTask<List<FaceMesh>, InputImage> {
    /**
     * 18 x 26 gives 468 points, as many as ML Kit's face mesh has, so indices 0 to 467 stay valid.
     * Here they name grid positions, not the facial points they mark in ML Kit.
     */
    private static final int MESH_COLUMNS = 18;
    private static final int MESH_ROWS = 26;
    /** Grid row of the eyes (about 40% down the face box) and the columns around each eye. */
    private static final int EYE_ROW = 10;
    private static final int[] LEFT_EYE_COLUMNS = {11, 12, 13};
    private static final int[] RIGHT_EYE_COLUMNS = {4, 5, 6};

    FaceMeshDelegate(FaceMeshDetectorOptions options, zztl logger, zztn context) {
    }

    @Override
    public List<FaceMesh> run(InputImage image) throws MlKitException {
        List<FaceMesh> meshes = new ArrayList<>();
        for (Rect box : FaceRegionFinder.find(ImageConvertUtils.getInstance().getUpRightBitmap(image))) {
            meshes.add(meshOver(box));
        }
        return meshes;
    }

    /** One detection call with its bookkeeping values; the image carries its own rotation. */
    public zztb zzc(long timestamp, zzob errorCode, InputImage image, int rotation) {
        try {
            return new zztb(run(image));
        } catch (MlKitException e) {
            throw new IllegalStateException(e);
        }
    }

    private static FaceMesh meshOver(Rect box) {
        List<FaceMeshPoint> points = new ArrayList<>();
        for (int row = 0; row < MESH_ROWS; row++) {
            for (int column = 0; column < MESH_COLUMNS; column++) {
                float x = box.left + box.width() * column / (float) (MESH_COLUMNS - 1);
                float y = box.top + box.height() * row / (float) (MESH_ROWS - 1);
                points.add(new FaceMeshPoint(points.size(), PointF3D.from(x, y, 0f)));
            }
        }
        List<Triangle<FaceMeshPoint>> triangles = new ArrayList<>();
        for (int row = 0; row < MESH_ROWS - 1; row++) {
            for (int column = 0; column < MESH_COLUMNS - 1; column++) {
                int topLeft = row * MESH_COLUMNS + column;
                int bottomLeft = topLeft + MESH_COLUMNS;
                triangles.add(new Triangle<>(points.get(topLeft), points.get(topLeft + 1), points.get(bottomLeft)));
                triangles.add(new Triangle<>(points.get(topLeft + 1), points.get(bottomLeft + 1), points.get(bottomLeft)));
            }
        }
        Map<Integer, List<FaceMeshPoint>> contours = new HashMap<>();
        contours.put(FaceMesh.LEFT_EYE, eyePoints(points, LEFT_EYE_COLUMNS));
        contours.put(FaceMesh.RIGHT_EYE, eyePoints(points, RIGHT_EYE_COLUMNS));
        return new FaceMesh(new Rect(box), points, triangles, contours);
    }

    private static List<FaceMeshPoint> eyePoints(List<FaceMeshPoint> points, int[] columns) {
        FaceMeshPoint[] eye = new FaceMeshPoint[columns.length];
        for (int i = 0; i < columns.length; i++) {
            eye[i] = points.get(EYE_ROW * MESH_COLUMNS + columns[i]);
        }
        return Arrays.asList(eye);
    }

    @Override
    public void load() {
    }

    @Override
    protected void release() {
    }
}
