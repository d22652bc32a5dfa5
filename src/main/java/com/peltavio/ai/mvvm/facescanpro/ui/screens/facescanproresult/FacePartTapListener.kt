/*
 * Tap handler for the displayed photo that maps a tap to a named face part. It walks the
 * part-to-triangles map in its iteration order. For each part, it asks the view model whether the
 * tap falls in any of that part's triangles, passing both the source image size and the displayed
 * size. The first match becomes the selected part, bumps the click counter and raises the scroll
 * flag.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMeshPoint

internal class FacePartTapListener(
    private val facePartsTriangles: Map<String, List<Triangle<FaceMeshPoint>>>,
    private val viewModel: FaceScanProResultViewModel,
    private val imageWidth: Int,
    private val imageHeight: Int,
    private val displayedImageWidth: Int,
    private val displayedImageHeight: Int,
    private val clickCounterState: MutableState<Int>,
    private val shouldScrollState: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(tapOffset: Offset) {
        facePartsTriangles.forEach { (part, triangles) ->
            if (viewModel.isPointInTriangles(
                    triangles,
                    tapOffset,
                    imageWidth,
                    imageHeight,
                    displayedImageWidth,
                    displayedImageHeight
                )
            ) {
                viewModel.selectedFacePart.value = part
                setClickCount(clickCounterState, clickCountOf(clickCounterState) + 1)
                setShouldScroll(shouldScrollState, true)
                // Returning here means overlapping parts resolve to whichever comes first in the
                // map.
                return
            }
        }
        // Reached only when no part matched, so an empty string clears the selection.
        viewModel.selectedFacePart.value = ""
    }
}
