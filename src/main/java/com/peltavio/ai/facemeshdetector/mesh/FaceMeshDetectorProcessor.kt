package com.peltavio.ai.facemeshdetector.mesh

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshDetection
import com.google.mlkit.vision.facemesh.FaceMeshDetector
import com.google.mlkit.vision.facemesh.FaceMeshPoint
import com.peltavio.ai.faceabnormality.data.FaceFeatures
import com.peltavio.ai.facedetection.mlkit.GraphicOverlay
import com.peltavio.ai.facedetection.mlkit.VisionProcessorDetection

/**
 * Runs face mesh detection and turns each result into guidance for the listener:
 * - no face: onFaceNotDetected; several faces: onMultipleFaceDetected(count);
 * - one face: its eye features and all its triangles first, then onEyesNotVisible when an eye
 *   point lies outside the image, else onFaceNotCentered when the face's centre is off the image
 *   centre by more than CENTER_TOLERANCE of the image size, else the mesh is drawn and
 *   onFaceDetected(box) follows.
 * The image size is the one given to the overlay with setImageSourceInfo; before that every face
 * counts as centred and its eyes as visible.
 */
class FaceMeshDetectorProcessor(
    context: Context,
    private val listener: FaceMeshDetectionListener
) : VisionProcessorDetection<List<FaceMesh>>(context, listener) {

    /**
     * The default face mesh client; stop() closes it, so a processor is used only once.
     */
    private val detector: FaceMeshDetector = FaceMeshDetection.getClient()

    override fun stop() {
        super.stop()
        // super first, so late results are dropped before the detector is closed.
        detector.close()
    }

    override fun detectInImage(image: InputImage): Task<List<FaceMesh>> {
        return detector.process(image)
    }

    override fun onSuccess(results: List<FaceMesh>, graphicOverlay: GraphicOverlay) {
        when {
            // Checks run in order, count, then eyes, then centring; only a face passing all of
            // them is drawn and reported.
            results.isEmpty() -> listener.onFaceNotDetected()
            results.size > 1 -> listener.onMultipleFaceDetected(results.size)
            else -> {
                val mesh = results.first()
                val leftEye = mesh.getPoints(FaceMesh.LEFT_EYE)
                val rightEye = mesh.getPoints(FaceMesh.RIGHT_EYE)
                // Sent before the checks, so also for a face that then fails them.
                listener.onFaceFeaturesDetected(
                    FaceFeatures(mapOf("LEFT_EYE" to leftEye.toPointFs(), "RIGHT_EYE" to rightEye.toPointFs()))
                )
                listener.allFaceTriangles(mesh.allTriangles)
                // Size of the upright image from setImageSourceInfo; 0 until that is called.
                val width = graphicOverlay.imageWidth
                val height = graphicOverlay.imageHeight
                when {
                    // An empty eye contour counts as eyes not visible.
                    leftEye.isEmpty() || rightEye.isEmpty() ||
                        (leftEye + rightEye).any { !isInImage(it, width, height) } -> listener.onEyesNotVisible()
                    !isCentered(mesh.boundingBox, width, height) -> listener.onFaceNotCentered()
                    else -> {
                        // Only an accepted face is drawn; the overlay was cleared before
                        // onSuccess.
                        graphicOverlay.add(FaceMeshGraphic(graphicOverlay, mesh))
                        listener.onFaceDetected(mesh.boundingBox)
                    }
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        Log.e(TAG, "Face mesh detection failed $e")
        // A failed detection is reported the same way as no face.
        listener.onFaceNotDetected()
    }

    private fun List<FaceMeshPoint>.toPointFs(): List<PointF> = map { PointF(it.position.x, it.position.y) }

    private fun isInImage(point: FaceMeshPoint, width: Int, height: Int): Boolean {
        // With the image size unknown, every point counts as inside.
        if (width <= 0 || height <= 0) return true
        val p = point.position
        // Points on the edges count as inside.
        return p.x >= 0 && p.y >= 0 && p.x <= width && p.y <= height
    }

    private fun isCentered(box: Rect, width: Int, height: Int): Boolean {
        if (width <= 0 || height <= 0) return true
        // Example: in a 480x640 image with tolerance 0.2 the centre may be up to 96 px from x 240
        // and 128 px from y 320.
        return Math.abs(box.exactCenterX() - width / 2f) <= CENTER_TOLERANCE * width &&
            Math.abs(box.exactCenterY() - height / 2f) <= CENTER_TOLERANCE * height
    }

    /** Outlines every triangle of the mesh. */
    private class FaceMeshGraphic(overlay: GraphicOverlay, private val mesh: FaceMesh) :
        GraphicOverlay.Graphic(overlay) {
        private val paint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }

        override fun draw(canvas: Canvas) {
            for (triangle in mesh.allTriangles) {
                val points = triangle.allPoints
                for (i in points.indices) {
                    val from = points[i].position
                    // Wrapping to the first point closes each triangle.
                    val to = points[(i + 1) % points.size].position
                    canvas.drawLine(translateX(from.x), translateY(from.y), translateX(to.x), translateY(to.y), paint)
                }
            }
        }
    }

    companion object {
        private const val TAG = "FaceMeshDetectorProcessor"
        /**
         * Fraction of the image width and height by which the face centre may be off.
         */
        private const val CENTER_TOLERANCE = 0.2f
    }
}
