/*
 * Face mesh listener that accepts any result and does nothing with it.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import com.google.mlkit.vision.facemesh.FaceMesh

internal object NoOpFaceMeshListener : (List<FaceMesh>) -> Unit {
    override fun invoke(faceMeshes: List<FaceMesh>) = Unit
}
