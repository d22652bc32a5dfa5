package com.peltavio.ai.mvvm.utils

import android.graphics.PointF

/**
 * Maps a point in image pixels to the image as displayed at displayedImageWidth x
 * displayedImageHeight (each axis scaled on its own), e.g. (100, 50) of a 200x100 image shown at
 * 400x200 gives (200, 100).
 */
fun adjustPoint(
    point: PointF,
    imageWidth: Int,
    imageHeight: Int,
    displayedImageWidth: Int,
    displayedImageHeight: Int
): PointF = PointF(
    point.x * displayedImageWidth / imageWidth,
    point.y * displayedImageHeight / imageHeight
)
