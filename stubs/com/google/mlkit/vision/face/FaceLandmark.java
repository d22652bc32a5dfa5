/*
 * Stand-in for the unserved ML Kit face-detection library's FaceLandmark (com.google.mlkit:face-detection
 * is not served on Maven Central). Only the landmark types that this app's callers name.
 */
package com.google.mlkit.vision.face;

public final class FaceLandmark {

    public static final int MOUTH_BOTTOM = 0;
    public static final int LEFT_CHEEK = 1;
    public static final int LEFT_EYE = 4;
    public static final int MOUTH_LEFT = 5;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_CHEEK = 7;
    public static final int RIGHT_EYE = 10;
    public static final int MOUTH_RIGHT = 11;

    private FaceLandmark() {
    }
}
