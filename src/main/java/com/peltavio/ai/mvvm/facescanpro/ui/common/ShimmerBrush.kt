package com.peltavio.ai.mvvm.facescanpro.ui.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Placeholder brush for content still loading: a light band shimmerWidth pixels wide sweeps
 * diagonally across a grey base, once every durationMillis, without end.
 */
@Composable
fun shimmerBrush(shimmerWidth: Float = 1300f, durationMillis: Float = 1300f): Brush {
    val base = Color(0xFFE0E0E0)
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Runs from -shimmerWidth to twice shimmerWidth, so the band starts and ends off the shape.
    // The defaults give -1300 to 2600 over 1300 ms.
    val offset = transition.animateFloat(
        initialValue = -shimmerWidth,
        targetValue = shimmerWidth * 2,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis.toInt(), easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmerOffset"
    )
    // Start and end move together along the diagonal. Reading offset.value here makes the caller
    // recompose on every animation frame.
    return Brush.linearGradient(
        colors = listOf(base, Color(0xFFF5F5F5), base),
        start = Offset(offset.value, offset.value),
        end = Offset(offset.value + shimmerWidth, offset.value + shimmerWidth)
    )
}
