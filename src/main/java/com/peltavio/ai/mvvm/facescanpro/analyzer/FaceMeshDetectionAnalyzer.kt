package com.peltavio.ai.mvvm.facescanpro.analyzer

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshDetection
import com.google.mlkit.vision.facemesh.FaceMeshDetector
import java.io.File

/**
 * Image analyzer that runs ML Kit face mesh detection and reports each result with the frame size
 * it came from.
 */
class FaceMeshDetectionAnalyzer(
    private val onFaceMeshDetected: (faces: List<FaceMesh>, width: Int, height: Int) -> Unit,
) : ImageAnalysis.Analyzer {
    /**
     * One detector client is created per analyzer and reused for every frame and file.
     */
    private val meshDetector: FaceMeshDetector = FaceMeshDetection.getClient()

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        // Frames without a media image are skipped and closed, and the callback is not invoked
        // for them.
        imageProxy.image?.let { mediaImage ->
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            // The width and height passed on are the proxy's unrotated buffer size, not the size
            // after rotation. The frame is closed once detection has finished reading it.
            processImage(image, imageProxy.width, imageProxy.height, imageProxy)
        } ?: imageProxy.close()
    }

    /**
     * Runs detection on a still image file, with no rotation applied.
     */
    fun analyze(imagePath: String) {
        val file = File(imagePath)
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) // Decode image as Bitmap

        val image = InputImage.fromBitmap(bitmap, 0) // Create InputImage from Bitmap
        processImage(image, bitmap.width, bitmap.height) // Run the face mesh detector on it
    }

    /**
     * Detection is asynchronous. The callback fires later, on success only, with the size captured
     * at call time; a camera frame passed in is closed when detection completes.
     */
    private fun processImage(image: InputImage, width: Int, height: Int, imageProxy: ImageProxy? = null) {
        meshDetector.process(image)
            .addOnSuccessListener { faces ->
                onFaceMeshDetected(faces, width, height)
            }
            .addOnCompleteListener {
                imageProxy?.close()
            }
    }
}
