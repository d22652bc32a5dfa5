/*
 * Builds an outline made of equal full-height rectangles placed side by side across the shape's
 * width. Each rectangle fills the left half of its slot, so filling or clipping with the shape
 * gives a dashed strip.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import kotlin.math.roundToInt

/**
 * A custom [androidx.compose.ui.graphics.Shape] that draws a dashed / dotted overlay.
 *
 * @param step spacing between successive dashes.
 */
data class DottedShape(
    val step: Dp,
) : androidx.compose.ui.graphics.Shape {
    override fun createOutline(
        size: androidx.compose.ui.geometry.Size,
        layoutDirection: androidx.compose.ui.unit.LayoutDirection,
        density: Density,
    ) = Outline.Generic(
        Path().apply {
            val stepPx = with(density) { step.toPx() }
            // The slot count is rounded to the nearest whole number so that the slots exactly span
            // the width. For example, a 100px width with an 8px step gives 12.5, which rounds to
            // 13 slots of about 7.69px each. A width under half a step gives 0 slots and no
            // rectangles.
            val steps = (size.width / stepPx).roundToInt()
            val stepWidth = size.width / steps
            for (x in 0 until steps) {
                // Each rectangle is half the slot width, which leaves the other half of the slot
                // as the gap.
                addRect(
                    androidx.compose.ui.geometry.Rect(
                        offset = androidx.compose.ui.geometry.Offset(x = x * stepWidth, y = 0f),
                        size = androidx.compose.ui.geometry.Size(width = stepWidth / 2, height = size.height),
                    ),
                )
            }
            close()
        },
    )
}
