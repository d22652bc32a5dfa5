/*
 * Stand-in for the unserved ML Kit face-detection library's FaceDetection (com.google.mlkit:face-detection
 * is not served on Maven Central). Its detector runs on ML Kit's served detector base
 * (MobileVisionBase) and executor, and finds faces with FaceRegionFinder: the face-sized skin-toned
 * regions of the upright image, largest first. No face model is to be had here.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.common.sdkinternal.MLTask;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.ImageConvertUtils;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import java.util.ArrayList;
import java.util.List;

public final class FaceDetection {

    private FaceDetection() {
    }

    /** The options only tune a real model's speed and extras, so the stand-in finds the same faces. */
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new Client(MlKitContext.getInstance().get(ExecutorSelector.class));
    }

    private static final class Client extends MobileVisionBase<List<Face>> implements FaceDetector {
        Client(ExecutorSelector executorSelector) {
            super(new RegionTask(), executorSelector.getExecutorToUse(null));
        }

        @Override
        public Task<List<Face>> process(InputImage image) {
            return processBase(image);
        }
    }

    private static final class RegionTask extends MLTask<List<Face>, InputImage> {
        @Override
        public List<Face> run(InputImage image) throws MlKitException {
            List<Face> faces = new ArrayList<>();
            for (Rect box : FaceRegionFinder.find(ImageConvertUtils.getInstance().getUpRightBitmap(image))) {
                // Each face carries only its box, with no landmarks, tracking id or probabilities,
                // even when the options ask for them; ML Kit fills those in.
                faces.add(new Face(box));
            }
            return faces;
        }

        @Override
        public void load() {
        }

        @Override
        protected void release() {
        }
    }
}
