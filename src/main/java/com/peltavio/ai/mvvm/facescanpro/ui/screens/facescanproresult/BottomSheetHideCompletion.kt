/*
 * Completion callback that marks the bottom sheet as not visible, whatever Throwable it receives,
 * including null.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.runtime.MutableState

internal class BottomSheetHideCompletion(
    private val isBottomSheetVisible: MutableState<Boolean>,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        setBottomSheetVisible(isBottomSheetVisible, false)
    }
}
