/*
 * Ties a part label to a Rect; Rect is mutable, so its box can change after construction.
 */
package com.peltavio.ai.mvvm.facescanpro.data

import android.graphics.Rect

data class FacePartRegion(
    val part: String,
    val boundingBox: Rect
)
