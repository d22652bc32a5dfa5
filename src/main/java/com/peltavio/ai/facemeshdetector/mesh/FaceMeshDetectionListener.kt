package com.peltavio.ai.facemeshdetector.mesh

import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMeshPoint
import com.peltavio.ai.facedetection.mlkit.FaceDetectionListener

/**
 * Callbacks from FaceMeshDetectorProcessor: the face-detection ones (one good face, its features,
 * none) plus the mesh's triangles and the guidance cases of several faces, eyes not visible and a
 * face off centre.
 */
interface FaceMeshDetectionListener : FaceDetectionListener {
    /**
     * Called with all triangles of the single detected face, before the eye and centring checks.
     */
    fun allFaceTriangles(allTriangles: List<Triangle<FaceMeshPoint>>)
    /**
     * faces is the number detected, always more than 1.
     */
    fun onMultipleFaceDetected(faces: Int)
    fun onEyesNotVisible()
    fun onFaceNotCentered()
}
