/*
 * Captures the arguments of one face mesh detection so the work can be handed around and run
 * later. Nothing runs at construction. Each detect() call forwards the stored values unchanged to
 * the delegate's zzc and returns its result.
 */
package com.google.mlkit.vision.facemesh.internal;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.zzmediapipe.zzob;
import com.google.mlkit.zzmediapipe.zztb;

/** Holds the inputs of a single FaceMesh detection call. */
public final class FaceMeshDetectionRequest {

  public final FaceMeshDelegate detector;
  public final long timestamp;
  public final zzob errorCode;
  public final InputImage image;
  public final int rotation;

  public FaceMeshDetectionRequest(FaceMeshDelegate detector, long timestamp, zzob errorCode,
                              InputImage inputImage, int rotationDegrees) {
    this.detector = detector;
    this.timestamp = timestamp;
    this.errorCode = errorCode;
    this.image = inputImage;
    this.rotation = rotationDegrees;
  }

  /**
   * Nothing is cached, so calling this twice runs detection twice with the same timestamp.
   */
  public final zztb detect() {
    return detector.zzc(timestamp, errorCode, image, rotation);
  }
}
