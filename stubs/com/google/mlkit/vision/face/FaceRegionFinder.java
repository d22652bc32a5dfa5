/*
 * Part of the stand-ins for the unserved ML Kit face-detection and face-mesh libraries: no face
 * model is to be had here, so both find faces in the plainest way. A face is a connected region of
 * skin-toned pixels that covers at least MIN_AREA of the image; a blank or skinless image has none.
 * Not a real face detector.
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FaceRegionFinder {

    /** The image is scanned at most this many pixels on its longer side. */
    private static final int MAX_SIDE = 128;
    /** Smallest share of the image that a region must cover to count as a face. */
    private static final float MIN_AREA = 0.02f;

    private FaceRegionFinder() {
    }

    /** Bounding boxes, in the bitmap's pixels, of the face-sized skin regions, largest first. */
    public static List<Rect> find(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap small = scale < 1f ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;
        if (small.getConfig() == Bitmap.Config.HARDWARE) {
            small = small.copy(Bitmap.Config.ARGB_8888, false);
        }
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);

        boolean[] skin = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            skin[i] = isSkin(pixels[i]);
        }
        // Flood fill over 4-neighbours; each region is kept with its pixel count and extent.
        List<int[]> regions = new ArrayList<>();
        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        for (int start = 0; start < pixels.length; start++) {
            if (!skin[start] || seen[start]) continue;
            int top = 0, count = 0;
            int minX = w, minY = h, maxX = -1, maxY = -1;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int p = stack[--top];
                int x = p % w, y = p / w;
                count++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true;
                        stack[top++] = n;
                    }
                }
            }
            // Any skin region this large counts as a face, with no check of shape or features, so
            // a bare arm would too. A 128x96 scan needs at least 246 pixels.
            if (count >= MIN_AREA * pixels.length) {
                regions.add(new int[]{count, minX, minY, maxX + 1, maxY + 1});
            }
        }
        Collections.sort(regions, (a, b) -> Integer.compare(b[0], a[0]));
        List<Rect> boxes = new ArrayList<>();
        for (int[] r : regions) {
            boxes.add(new Rect(
                    Math.round(r[1] / scale), Math.round(r[2] / scale),
                    Math.min(width, Math.round(r[3] / scale)), Math.min(height, Math.round(r[4] / scale))));
        }
        return boxes;
    }

    /** A common RGB rule for skin tones under daylight: reddish, not grey, not too dark. */
    private static boolean isSkin(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }
}
