/*
 * Suspending wrapper around SheetState.hide; it does not change the visibility flag itself.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideBottomSheet(sheetState: SheetState) {
    sheetState.hide()
}
