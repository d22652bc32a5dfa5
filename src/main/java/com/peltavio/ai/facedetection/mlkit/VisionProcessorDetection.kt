package com.peltavio.ai.facedetection.mlkit

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer

/**
 * Base of the detection processors: turns each input into an InputImage, runs detectInImage and
 * hands the results to onSuccess on the main thread, with the overlay cleared first and redrawn
 * after. Results that arrive after stop() are dropped.
 */
abstract class VisionProcessorDetection<T>(
    context: Context,
    listener: FaceDetectionListener
) : VisionImageProcessor {

    private val mainExecutor = ContextCompat.getMainExecutor(context)
    /**
     * Set only by stop() and never cleared, so a stopped processor stays stopped.
     */
    private var isShutdown = false

    protected abstract fun detectInImage(image: InputImage): Task<T>

    protected abstract fun onSuccess(results: T, graphicOverlay: GraphicOverlay)

    protected abstract fun onFailure(e: Exception)

    override fun processBitmap(bitmap: Bitmap, graphicOverlay: GraphicOverlay?) {
        // Rotation 0: the bitmap is taken as already upright.
        requestDetectInImage(InputImage.fromBitmap(bitmap, 0), graphicOverlay)
    }

    override fun processByteBuffer(
        data: ByteBuffer?,
        frameMetadata: FrameMetadata?,
        graphicOverlay: GraphicOverlay?
    ) {
        // A frame without data or metadata is skipped without any callback.
        if (data == null || frameMetadata == null) return
        val image = InputImage.fromByteBuffer(
            data, frameMetadata.width, frameMetadata.height, frameMetadata.rotation,
            InputImage.IMAGE_FORMAT_NV21
        )
        requestDetectInImage(image, graphicOverlay)
    }

    /**
     * The frame is read as an upright-tagged bitmap and closed when its detection completes, so the
     * camera sends the next frame only then.
     */
    override fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay?) {
        // After stop() each frame is closed at once, so the camera is not held waiting for it.
        if (isShutdown) {
            image.close()
            return
        }
        val bitmap = try {
            image.toBitmap()
        } catch (e: RuntimeException) {
            // The frame must be closed on this path too, or analysis stops receiving frames.
            image.close()
            throw MlKitException("Cannot read the camera frame: ${e.message}", MlKitException.INVALID_ARGUMENT, e)
        }
        // The rotation goes with the bitmap so the detector sees the face upright; the close comes
        // after success or failure alike.
        requestDetectInImage(InputImage.fromBitmap(bitmap, image.imageInfo.rotationDegrees), graphicOverlay)
            .addOnCompleteListener(mainExecutor) { image.close() }
    }

    private fun requestDetectInImage(image: InputImage, graphicOverlay: GraphicOverlay?): Task<T> {
        return detectInImage(image)
            .addOnSuccessListener(mainExecutor) { results ->
                if (isShutdown || graphicOverlay == null) return@addOnSuccessListener
                // Clearing first leaves only this frame's graphics on the overlay.
                graphicOverlay.clear()
                onSuccess(results, graphicOverlay)
                graphicOverlay.postInvalidate()
            }
            .addOnFailureListener(mainExecutor) { e ->
                if (!isShutdown) onFailure(e)
            }
    }

    override fun stop() {
        isShutdown = true
    }
}
