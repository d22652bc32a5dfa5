/*
 * Supplies the header of the Health Connect sync privacy screen as one stored composable: a
 * left-aligned column with a bold title followed by an explanatory paragraph. Unlike the dialog
 * pieces, it uses material3 Text and plain black color, and its text is not centered. Both texts
 * use the same variable font as the dialogs.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R

internal object `ComposableSingletonsPrivacyPolicyScreenKt` {
    internal val header: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title has no bottom padding. The space under it comes from the paragraph's 16dp
            // top padding, so adding bottom padding here would widen the gap.
            Text(
                text = "Sync with Health Connect",
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                    lineHeight = 24.sp
                ),
            )
            // The 16dp padding on every side keeps the paragraph's left edge in line with the
            // title's 16dp start padding, and also adds space below the column.
            Text(
                text = "Allow Nimbus Care to access your health & vitals data via Health Connect to get the latest information from your other apps, like your heart rate, blood pressure, steps, exercise, calories and more.",
                modifier = Modifier.padding(16.dp),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                    lineHeight = 20.sp
                ),
            )
        }
    }
}
