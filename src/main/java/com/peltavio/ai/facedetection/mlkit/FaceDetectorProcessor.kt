/*
 * Runs ML Kit face detection on images passed to detectInImage and reports the result to a
 * FaceDetectionListener. onSuccess draws every face on the overlay and turns the last face's
 * contours into a map of named point lists. mergeContours then folds the eyebrow, lip and nose
 * parts into single keys, and handleCheeks widens one-point cheeks into squares. The listener gets
 * FaceFeatures first and the bounding box second. An empty result and a failed detection both end
 * in onFaceNotDetected, and stop closes the detector after the base stop.
 */
package com.peltavio.ai.facedetection.mlkit

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import com.peltavio.ai.faceabnormality.data.FaceFeatures
import java.nio.ByteBuffer

/**
 * A null detectorOptions selects the built-in default; the same listener goes to the base class
 * and receives the callbacks here.
 */
class FaceDetectorProcessor(
    context: Context,
    detectorOptions: FaceDetectorOptions?,
    private val listener: FaceDetectionListener
) : VisionProcessorDetection<List<Face>>(context, listener) {

    /**
     * Without caller options the default enables classification, tracking and contour mode, so
     * onSuccess gets the contours it sends to the listener.
     */
    private val detector: FaceDetector = FaceDetection.getClient(
        detectorOptions ?: FaceDetectorOptions.Builder()
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .enableTracking()
            .build()
    )

    /**
     * The base stop runs first, then the detector is closed; the closed detector should not be
     * handed more images.
     */
    override fun stop() {
        super.stop()
        detector.close()
    }

    override fun detectInImage(image: InputImage): Task<List<Face>> {
        return detector.process(image)
    }

    override fun onSuccess(faces: List<Face>, graphicOverlay: GraphicOverlay) {
        // An empty face list gives the same onFaceNotDetected signal as onFailure, so the listener
        // sees one "no face" case.
        if (faces.isNotEmpty()) {
            for (face in faces) {
                // Every face gets an overlay graphic, but only the last face supplies the features
                // and the box sent below.
                graphicOverlay.add(FaceGraphic(graphicOverlay, face))
            }
            // Get the last face detected
            val face = faces.last()
            val boundingBox = face.boundingBox
            // Use LinkedHashMap to preserve order
            val faceFeaturesHashMap = mutableMapOf<String, MutableList<PointF>>()
            // This order sets the key order in the map, and merged keys are appended at the end
            // because their parts are removed first. A full result ends as FACE, LEFT_EYE,
            // RIGHT_EYE, LEFT_CHEEK, RIGHT_CHEEK, LEFT_EYEBROW, RIGHT_EYEBROW, LIP, NOSE.
            val contourTypes = listOf(
                FaceContour.FACE,
                FaceContour.LEFT_EYEBROW_TOP,
                FaceContour.LEFT_EYEBROW_BOTTOM,
                FaceContour.RIGHT_EYEBROW_TOP,
                FaceContour.RIGHT_EYEBROW_BOTTOM,
                FaceContour.LEFT_EYE,
                FaceContour.RIGHT_EYE,
                FaceContour.UPPER_LIP_TOP,
                FaceContour.UPPER_LIP_BOTTOM,
                FaceContour.LOWER_LIP_TOP,
                FaceContour.LOWER_LIP_BOTTOM,
                FaceContour.NOSE_BRIDGE,
                FaceContour.NOSE_BOTTOM,
                FaceContour.LEFT_CHEEK,
                FaceContour.RIGHT_CHEEK
            )
            for (contourType in contourTypes) {
                val contour = face.getContour(contourType)
                // A missing or empty contour adds no key, only a warning; a cheek then stays
                // absent, but a merged group still appears as an empty list.
                if (contour != null && contour.points.isNotEmpty()) {
                    val contourName = getContourName(contourType)
                    if (!faceFeaturesHashMap.containsKey(contourName)) {
                        faceFeaturesHashMap[contourName] = mutableListOf()
                    }
                    // Points are appended to the list stored for this name, in the order the
                    // contour returns them.
                    faceFeaturesHashMap[contourName]?.addAll(contour.points)
                } else {
                    Log.w("onSuccess", "Contour ${getContourName(contourType)} is null or empty")
                }
            }
            // Merge left and right eyebrow contours
            mergeContours(
                faceFeaturesHashMap,
                arrayOf("LEFT_EYEBROW_TOP", "LEFT_EYEBROW_BOTTOM"),
                "LEFT_EYEBROW"
            )
            mergeContours(
                faceFeaturesHashMap,
                arrayOf("RIGHT_EYEBROW_TOP", "RIGHT_EYEBROW_BOTTOM"),
                "RIGHT_EYEBROW"
            )
            // Merge all contours related to the lips
            mergeContours(
                faceFeaturesHashMap,
                arrayOf("UPPER_LIP_TOP", "UPPER_LIP_BOTTOM", "LOWER_LIP_TOP", "LOWER_LIP_BOTTOM"),
                "LIP"
            )
            // Merge all contours related to the nose
            mergeContours(
                faceFeaturesHashMap,
                arrayOf("NOSE_BRIDGE", "NOSE_BOTTOM"),
                "NOSE"
            )
            // Handle cheeks with single points by generating a bounding box
            handleCheeks(faceFeaturesHashMap, "LEFT_CHEEK")
            // Only a cheek holding exactly one point is changed here.
            handleCheeks(faceFeaturesHashMap, "RIGHT_CHEEK")
            // Create a FaceFeatures object with all the details
            val faceFeatures = FaceFeatures(features = faceFeaturesHashMap)
            // Call the onFaceFeaturesDetected method of the listener and pass the faceFeatures object
            listener.onFaceFeaturesDetected(faceFeatures)
            // Call the onFaceDetected method of the listener and pass the boundingBox of the last detected face
            listener.onFaceDetected(boundingBox)
        } else {
            // No faces were detected in the image
            // Call the onFaceNotDetected method of the listener to notify that no faces were detected
            listener.onFaceNotDetected()
        }
    }

    /**
     * A failure is treated as "no face" for the listener, and the exception is only logged.
     */
    override fun onFailure(e: Exception) {
        listener.onFaceNotDetected()
        Log.e(TAG, "Face detection failed $e")
    }

    /**
     * Maps landmark ids to readable names; any other id gives "UNKNOWN".
     */
    private fun getLandmarkName(landmarkType: Int): String {
        return when (landmarkType) {
            FaceLandmark.MOUTH_BOTTOM -> "MOUTH_BOTTOM"
            FaceLandmark.LEFT_CHEEK -> "LEFT_CHEEK"
            FaceLandmark.LEFT_EYE -> "LEFT_EYE"
            FaceLandmark.MOUTH_LEFT -> "MOUTH_LEFT"
            FaceLandmark.NOSE_BASE -> "NOSE_BASE"
            FaceLandmark.RIGHT_CHEEK -> "RIGHT_CHEEK"
            FaceLandmark.RIGHT_EYE -> "RIGHT_EYE"
            FaceLandmark.MOUTH_RIGHT -> "MOUTH_RIGHT"
            else -> "UNKNOWN"
        }
    }

    /**
     * Concatenates the listed parts in array order, removing each part it finds. It always writes
     * newName, so a group with no parts becomes an empty list. For example, NOSE_BRIDGE with 2
     * points and NOSE_BOTTOM with 3 give NOSE with 5 points, bridge first.
     */
    private fun mergeContours(
        features: MutableMap<String, MutableList<PointF>>,
        contourNames: Array<String>,
        newName: String
    ) {
        val mergedPoints = mutableListOf<PointF>()
        for (name in contourNames) {
            // Names absent from the map are skipped without a warning.
            features[name]?.let {
                mergedPoints.addAll(it)
                features.remove(name)
            }
        }
        features[newName] = mergedPoints
    }

    /**
     * Replaces a single cheek point with four square corners; absent keys and lists of zero or
     * several points are left as they are.
     */
    private fun handleCheeks(features: MutableMap<String, MutableList<PointF>>, cheekName: String) {
        val points = features[cheekName]
        if (points != null && points.size == 1) {
            val centerPoint = points.first()
            // Half the side length, in the same units as the contour points, so the square spans
            // 120 on each axis.
            val boundingBoxSize = 60f
            val boundingBoxPoints = generateBoundingBoxPoints(centerPoint, boundingBoxSize)
            features[cheekName] = boundingBoxPoints
        }
    }

    /**
     * Returns corners clockwise from the top-left at center ± size, with y growing downward.
     * Center (100, 200) and size 60 give (40, 140), (160, 140), (160, 260) and (40, 260).
     */
    private fun generateBoundingBoxPoints(
        center: PointF,
        size: Float
    ): MutableList<PointF> {
        return mutableListOf(
            PointF(center.x - size, center.y - size), // Top-left
            PointF(center.x + size, center.y - size), // Top-right
            PointF(center.x + size, center.y + size), // Bottom-right
            PointF(center.x - size, center.y + size)  // Bottom-left
        )
    }

    /**
     * These strings must match the names that mergeContours and handleCheeks look up, so renaming
     * one side breaks the merge. Unlisted types give "UNKNOWN".
     */
    private fun getContourName(contourType: Int): String {
        return when (contourType) {
            FaceContour.FACE -> "FACE"
            FaceContour.LEFT_EYEBROW_TOP -> "LEFT_EYEBROW_TOP"
            FaceContour.LEFT_EYEBROW_BOTTOM -> "LEFT_EYEBROW_BOTTOM"
            FaceContour.RIGHT_EYEBROW_TOP -> "RIGHT_EYEBROW_TOP"
            FaceContour.RIGHT_EYEBROW_BOTTOM -> "RIGHT_EYEBROW_BOTTOM"
            FaceContour.LEFT_EYE -> "LEFT_EYE"
            FaceContour.RIGHT_EYE -> "RIGHT_EYE"
            FaceContour.UPPER_LIP_TOP -> "UPPER_LIP_TOP"
            FaceContour.UPPER_LIP_BOTTOM -> "UPPER_LIP_BOTTOM"
            FaceContour.LOWER_LIP_TOP -> "LOWER_LIP_TOP"
            FaceContour.LOWER_LIP_BOTTOM -> "LOWER_LIP_BOTTOM"
            FaceContour.NOSE_BRIDGE -> "NOSE_BRIDGE"
            FaceContour.NOSE_BOTTOM -> "NOSE_BOTTOM"
            FaceContour.LEFT_CHEEK -> "LEFT_CHEEK"
            FaceContour.RIGHT_CHEEK -> "RIGHT_CHEEK"
            else -> "UNKNOWN"
        }
    }
    override fun processByteBuffer(
        data: ByteBuffer?,
        frameMetadata: FrameMetadata?,
        graphicOverlay: GraphicOverlay?
    ) {
    }

    /**
     * The tag is used by onFailure's log; the contour warnings in onSuccess use "onSuccess"
     * instead.
     */
    companion object {
        private const val TAG = "FaceDetectorProcessor"
    }
}
