/*
 * Loads the photo at the path held in state, publishes it to the bitmap state, and runs face mesh
 * detection when a bitmap is present. It starts two tasks on the same detector. The task on the
 * image tagged with rotation 90 has listeners that do nothing. The task with rotation 0 sends its
 * success result to FaceMeshResultHandler, which closes the detector, so the detector passed in is
 * not usable after that result.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshDetector
import com.peltavio.ai.needs.ImageUtils
import com.peltavio.ai.needs.objectToString

internal suspend fun detectMappedFaces(
    context: Context,
    photoPath: State<String>,
    bitmapState: MutableState<ImageBitmap?>,
    faceMeshDetection: FaceMeshDetector,
    viewModel: FaceScanProResultViewModel,
    faceMeshesState: MutableState<List<FaceMesh>>,
) {
    val loadedBitmap = ImageUtils.loadImageBitmap(context, photoPath.value)
    Log.d("photoPath", "loadedBitmap: ${loadedBitmap?.objectToString()}")
    setBitmap(bitmapState, loadedBitmap)

    // Reads back through bitmapState. When no bitmap is there, detection is skipped and no task
    // starts.
    bitmapOf(bitmapState)?.let { bitmap ->
        val image = InputImage.fromBitmap(
            bitmap.asAndroidBitmap(),
            0
        )
        val imageFor90 =
            InputImage.fromBitmap(
                bitmap.asAndroidBitmap(),
                90
            )
        val process90 = faceMeshDetection.process(imageFor90)
        process90.addOnSuccessListener { faceMeshes -> }
            .addOnFailureListener { }
            .addOnCompleteListener {}

        // Both tasks run asynchronously; this function returns right after attaching listeners,
        // without waiting for either result.
        val process = faceMeshDetection.process(image)
        process.addOnSuccessListener(
            FaceMeshResultHandler(
                viewModel = viewModel,
                faceMeshDetection = faceMeshDetection,
                faceMeshesState = faceMeshesState,
            )
        )
            .addOnFailureListener { e ->
                Log.e("MappedFace", "Face mesh detection failed", e)
            }.addOnCompleteListener {
                // Logged at error level on every completion, whether the task succeeded or failed.
                Log.e("MappedFace", "Detection complete")
            }
    }
}
