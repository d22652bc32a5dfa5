/*
 * Provides the stored pieces for the dialog that asks the user to install Health Connect: a
 * message, a title, an empty content slot and a Download button label. Each piece is kept as one
 * lambda instance in the object, so a caller that passes it as a slot gets the same value every
 * time. Only downloadLabel has a RowScope receiver, which matches a Button's content parameter.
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

internal object `ComposableSingletonsDownloadHealthConnectDialogScreenKt` {
    /**
     * Body text at 14sp and weight 500. It differs from the title only in size, weight and line
     * height, and shares its color, font and centering.
     */
    internal val message: @Composable () -> Unit = {
        Text(
            text = "Health Connect app not detected. Please download it by tapping the button below.",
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
     * Heading style that matches the other dialogs' titles: 16sp, weight 600 and 24sp line height
     * over the full width.
     */
    internal val title: @Composable () -> Unit = {
        Text(
            text = "Download Health Connect",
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

    // Empty content slot
    internal val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Top and bottom padding of 10dp each, the same vertical spacing the labels in the other
     * dialogs get from padding(vertical = 10.dp).
     */
    internal val downloadLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Download",
            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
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
