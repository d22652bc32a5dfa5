/*
 * Composable entry point for the camera screen; it currently emits no UI.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera

import androidx.compose.runtime.Composable

@Composable
fun FaceScanProCameraScreen() {
}
