/*
 * Compose fragment for the camera screen, wired for Hilt injection and registered as a back
 * handler; all three overrides have empty bodies.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera

import androidx.compose.runtime.Composable

import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseComposeFragment

import dagger.hilt.android.AndroidEntryPoint

/**
 * Naming BaseComposeFragment here sets the superclass that the generated
 * Hilt_FaceScanProCameraFragment extends.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class FaceScanProCameraFragment :
    Hilt_FaceScanProCameraFragment(),
    BackHandler {
    @Composable
    override fun InitView() {
    }

    override fun init() {
    }

    override fun onBackPressed() {
    }
}
