/*
 * Suspending helper that shows the bottom sheet. It sets the visibility flag to true first, then
 * suspends until SheetState.expand returns.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun expandBottomSheet(
    sheetState: SheetState,
    isBottomSheetVisible: MutableState<Boolean>,
) {
    setBottomSheetVisible(isBottomSheetVisible, true)
    sheetState.expand()
}
