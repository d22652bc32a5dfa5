/*
 * Callbacks for each face detection result: a face box, its contour features, or no face.
 */
package com.peltavio.ai.facedetection.mlkit

import android.graphics.Rect
import com.peltavio.ai.faceabnormality.data.FaceFeatures

interface FaceDetectionListener {
    fun onFaceDetected(boundingBox: Rect)
    fun onFaceFeaturesDetected(features: FaceFeatures)
    fun onFaceNotDetected()
}
