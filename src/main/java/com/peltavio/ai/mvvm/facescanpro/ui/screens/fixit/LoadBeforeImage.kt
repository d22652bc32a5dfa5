/*
 * Loads a bitmap from a file path into Compose state, then clears the loading flag.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.peltavio.ai.needs.ImageUtils

private fun loadBeforeImage(
    beforeImagePath: String,
    beforeImage: MutableState<Bitmap?>,
    isBeforeImageLoading: MutableState<Boolean>
) {
    val beforeBitmap: Bitmap? = ImageUtils.pathToBitmap(beforeImagePath)
    beforeImage.value = beforeBitmap
    // The flag is cleared even when the bitmap is null, so loading always ends.
    isBeforeImageLoading.value = false
}
