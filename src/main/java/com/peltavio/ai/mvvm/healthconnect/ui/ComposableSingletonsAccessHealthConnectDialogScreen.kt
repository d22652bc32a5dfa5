/*
 * Holds the fixed composable content for the dialog that sends the user to Health Connect
 * settings: a title, a message and two button labels. Each piece is one lambda stored in an
 * internal object, so a caller that passes it as a slot gets the same instance on every
 * recomposition instead of a new one. The title and message take no receiver and fill the
 * available width. The two labels are RowScope lambdas, so they can be passed directly as a
 * Button's content.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R

internal object `ComposableSingletonsAccessHealthConnectDialogScreenKt` {
    /**
     * The embedded newline always breaks the title onto two lines. Its 16sp size, 24sp line height
     * and weight 600 set it above the 14sp message.
     */
    internal val title: @Composable () -> Unit = {
        Text(
            text = "Go to settings to enable\nHealth Connect access",
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = Color(4281874488L),
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            ),
        )
    }

    /**
     * Body text uses the same color and centering as the title, but with a smaller size, a lighter
     * weight and a 20sp line height.
     */
    internal val message: @Composable () -> Unit = {
        Text(
            text = "You can give Run Tracker access by going to Connected Apps in Health Connect settings.",
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = Color(4281874488L),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            ),
        )
    }

    /**
     * Only vertical padding of 10dp is applied, so the surrounding button's width and inner
     * padding decide the horizontal space.
     */
    internal val gotItLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Got it",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp),
            style = TextStyle(
                color = Color(4294079777L),
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            ),
        )
    }

    /**
     * Same size, weight and padding as gotItLabel, but drawn in white instead of the packed ARGB
     * color used by the other label.
     */
    internal val settingsLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Settings",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            ),
        )
    }
}
