/*
 * Stand-in for the before/after image slider library (com.selletra.beforeafter, not served on Maven
 * Central), written from this app's callers: BeforeAfterImage draws the before image left of a
 * divider and the after image right of it; a touch moves the divider, a pinch zooms both images.
 */
package com.selletra.beforeafter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** Which image is drawn on the left of the divider. */
enum class ContentOrder {
    /** The before image left, the after image right. */
    BeforeAfter
}

/** Look of the divider and of the round thumb on it. */
data class OverlayStyle(
    val dividerColor: Color,
    val dividerWidth: Dp,
    val thumbBackgroundColor: Color,
    val thumbTintColor: Color
)

/**
 * The two images one over the other, split at the divider (in the middle at first). With
 * enableProgressWithTouch the divider follows one finger; with enableZoom two fingers zoom both
 * images between 1x and 3x. The labels sit in the top corners of their sides.
 */
@Composable
fun BeforeAfterImage(
    modifier: Modifier = Modifier,
    beforeImage: ImageBitmap,
    afterImage: ImageBitmap,
    enableProgressWithTouch: Boolean = true,
    enableZoom: Boolean = true,
    contentOrder: ContentOrder = ContentOrder.BeforeAfter,
    overlayStyle: OverlayStyle,
    beforeLabel: @Composable BoxScope.() -> Unit = {},
    afterLabel: @Composable BoxScope.() -> Unit = {},
    contentScale: ContentScale = ContentScale.Fit
) {
    var progress by remember { mutableFloatStateOf(0.5f) }
    var zoom by remember { mutableFloatStateOf(1f) }
    var boxSize by remember { mutableStateOf(IntSize.Zero) }
    val thumbSize = 36.dp
    val density = LocalDensity.current
    Box(
        modifier = modifier
            .clipToBounds()
            .onSizeChanged { boxSize = it }
            .pointerInput(enableProgressWithTouch, enableZoom) {
                awaitEachGesture {
                    do {
                        val event = awaitPointerEvent()
                        val pressed = event.changes.filter { it.pressed }
                        if (enableZoom && pressed.size > 1) {
                            zoom = (zoom * event.calculateZoom()).coerceIn(1f, 3f)
                        } else if (enableProgressWithTouch && pressed.size == 1 && this.size.width > 0) {
                            progress = (pressed[0].position.x / this.size.width).coerceIn(0f, 1f)
                        }
                        event.changes.forEach { if (it.positionChanged()) it.consume() }
                    } while (event.changes.any { it.pressed })
                }
            }
    ) {
        Image(
            bitmap = afterImage,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { scaleX = zoom; scaleY = zoom },
            contentScale = contentScale
        )
        Image(
            bitmap = beforeImage,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .drawWithContent {
                    clipRect(right = this.size.width * progress) { this@drawWithContent.drawContent() }
                }
                .graphicsLayer { scaleX = zoom; scaleY = zoom },
            contentScale = contentScale
        )
        Box(modifier = Modifier.align(Alignment.TopStart), content = beforeLabel)
        Box(modifier = Modifier.align(Alignment.TopEnd), content = afterLabel)
        val dividerPx = with(density) { overlayStyle.dividerWidth.toPx() }
        val thumbPx = with(density) { thumbSize.toPx() }
        Box(
            modifier = Modifier
                .offset { IntOffset((boxSize.width * progress - dividerPx / 2).roundToInt(), 0) }
                .width(overlayStyle.dividerWidth)
                .fillMaxHeight()
                .background(overlayStyle.dividerColor)
        )
        Box(
            modifier = Modifier
                .offset {
                    IntOffset(
                        (boxSize.width * progress - thumbPx / 2).roundToInt(),
                        ((boxSize.height - thumbPx) / 2).roundToInt()
                    )
                }
                .size(thumbSize)
                .background(overlayStyle.thumbBackgroundColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.baseline_swap_horiz_24),
                contentDescription = "Drag to compare",
                tint = overlayStyle.thumbTintColor
            )
        }
    }
}
