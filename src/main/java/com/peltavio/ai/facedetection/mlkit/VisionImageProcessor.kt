package com.peltavio.ai.facedetection.mlkit

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.google.mlkit.common.MlKitException
import java.nio.ByteBuffer

/**
 * Runs a detector over still images or camera frames and draws its results on a GraphicOverlay.
 */
interface VisionImageProcessor {
    /**
     * A null overlay is accepted; then nothing is drawn for that input.
     */
    fun processBitmap(bitmap: Bitmap, graphicOverlay: GraphicOverlay?)

    /** Closes the frame once it has been processed, or at once when it cannot be. */
    @Throws(MlKitException::class)
    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay?)

    /** An NV21 frame described by frameMetadata. */
    fun processByteBuffer(data: ByteBuffer?, frameMetadata: FrameMetadata?, graphicOverlay: GraphicOverlay?)

    /** After this, results of frames still in flight are dropped. */
    fun stop()
}
