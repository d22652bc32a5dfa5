/*
 * Decodes the photo path into the shared bitmap state and runs face mesh detection on it twice, at
 * rotations 90 and 0. Only the rotation-0 result goes to FaceMeshResultHandler, along with the
 * view model, the detector and the mesh list state.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshDetector
import com.peltavio.ai.needs.ImageUtils

suspend fun runMappedFaceDetection(
    photoPath: State<String>,
    bitmap: MutableState<Bitmap?>,
    faceMeshDetector: FaceMeshDetector,
    viewModel: FaceScanProResultViewModel,
    faceMeshes: MutableState<List<FaceMesh>>
) {

    // This is set before the null check, so a path that yields no bitmap leaves the state null and
    // starts no detection.
    bitmap.value = ImageUtils.pathToBitmap(photoPath.value)
    bitmap.value?.let { bmp ->
        val firstImage = InputImage.fromBitmap(bmp, 0)
        val secondImage = InputImage.fromBitmap(bmp, 90)
        faceMeshDetector.process(secondImage)
            .addOnSuccessListener(NoOpFaceMeshListener)
            .addOnFailureListener { }
            .addOnCompleteListener { }

        // Each process call returns a task, so this function returns before either result arrives.
        faceMeshDetector.process(firstImage)
            .addOnSuccessListener(FaceMeshResultHandler(viewModel, faceMeshDetector, faceMeshes))
            .addOnFailureListener { e -> Log.e("MappedFace", "Face mesh detection failed", e) }
            .addOnCompleteListener { Log.e("MappedFace", "Detection complete") }

    }
}
