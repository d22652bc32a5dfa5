/*
 * Success callback for a face mesh detection task. It stores the returned meshes in Compose state.
 * When the list is not empty, it asks the view model to record a centre point for seven named face
 * parts, using fixed landmark indices from the first mesh. It then closes the detector it was
 * given.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.runtime.MutableState

import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshDetector

internal class FaceMeshResultHandler(
    private val viewModel: FaceScanProResultViewModel,
    private val faceMeshDetection: FaceMeshDetector,
    private val faceMeshesState: MutableState<List<FaceMesh>>,
) : (List<FaceMesh>) -> Unit {
    override fun invoke(faceMeshes: List<FaceMesh>) {
        setFaceMeshes(faceMeshesState, faceMeshes)
        if (faceMeshes.isNotEmpty()) {
            // Only the first detected face gets part centres; any other meshes reach the state
            // only.
            val faceMesh = faceMeshes.first()
            // Face mesh landmark indices used as the centre of each face part
            viewModel.setFacePartCenter(151, faceMesh, "Forehead")
            viewModel.setFacePartCenter(199, faceMesh, "Chin")
            viewModel.setFacePartCenter(147, faceMesh, "Left Cheek")
            viewModel.setFacePartCenter(376, faceMesh, "Right Cheek")
            viewModel.setFacePartCenter(5, faceMesh, "Nose")
            viewModel.setFacePartCenter(6, faceMesh, "Eyes")
            viewModel.setFacePartCenter(14, faceMesh, "Lips")
        }
        // Runs whether or not a face was found, so this detector is closed after this one result.
        faceMeshDetection.close()
    }
}
