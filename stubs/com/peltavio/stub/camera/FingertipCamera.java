/*
 * Stand-in for the phone's back camera and its torch, with a fingertip on the lens or not: there is no
 * camera device on this host. The heart-rate measurement (CameraService, OutputAnalyzer) points the camera's
 * preview at the SurfaceTexture of HeartBeatActivity's TextureView and reads the frames back with
 * TextureView.getBitmap(). What the lens sees is set by the run: with a fingertip on it (fingerOn,
 * system property camera.finger, default true) and the torch on, an even red frame whose red level
 * pulses at beatsPerMinute (system property camera.bpm, default 72) on the device clock
 * (SystemClock.elapsedRealtime); an unlit fingertip or no fingertip gives a dark frame.
 * On this host Robolectric shadows (src/test/kotlin/com/peltavio/stub/camera) route the capture
 * session's repeating request, the device's close and the TextureView's frames here.
 */
package com.peltavio.stub.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FingertipCamera {
    public static volatile int beatsPerMinute = Integer.getInteger("camera.bpm", 72);
    public static volatile boolean fingerOn = Boolean.parseBoolean(System.getProperty("camera.finger", "true"));

    /** Where the preview goes (the consumer of its frames) and whether the torch lights it. */
    private static final Map<Object, Boolean> previews = new ConcurrentHashMap<>();

    private FingertipCamera() {
    }

    public static void startPreview(Object target, boolean torch) {
        previews.put(target, torch);
    }

    public static void stopPreview() {
        previews.clear();
    }

    /** Puts the frame the camera sends to target now into the bitmap; false if no preview goes there. */
    public static boolean readFrame(Object target, Bitmap into) {
        Boolean torch = previews.get(target);
        if (torch == null) return false;
        into.eraseColor(frameColor(torch, SystemClock.elapsedRealtime()));
        return true;
    }

    private static int frameColor(boolean torch, long timeMs) {
        if (!fingerOn || !torch) return Color.rgb(20, 12, 12);
        double phase = 2 * Math.PI * beatsPerMinute * timeMs / 60000.0;
        return Color.rgb((int) Math.round(200 + 15 * Math.cos(phase)), 40, 30);
    }
}
