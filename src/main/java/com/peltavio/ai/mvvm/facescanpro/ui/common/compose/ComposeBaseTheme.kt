package com.peltavio.ai.mvvm.facescanpro.ui.common.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The light Material 3 theme of the Compose screens, with the app's orange as primary colour.
 */
@Composable
fun ComposeBaseTheme(content: @Composable () -> Unit) {
    // Only primary and onPrimary are set. Every other colour role keeps the Material 3 light
    // defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(primary = Color(0xFFF27521), onPrimary = Color.White),
        content = content
    )
}
