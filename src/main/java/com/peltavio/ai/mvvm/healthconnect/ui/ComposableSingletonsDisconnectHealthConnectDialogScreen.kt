/*
 * Builds the pieces of the dialog for disconnecting Health Connect as stored composable lambdas: a
 * title, a message, two answer labels, and a row that puts those labels inside buttons. buttonRow
 * reads yesLabel and noLabel when it is invoked and passes them as each Button's content, so a
 * change to a label also changes the matching button. Every text uses the same variable font and
 * is centered, at 16sp for the title and 14sp elsewhere.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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

/**
 * Holds the text and button row of the disconnect dialog. The button row uses yesLabel and
 * noLabel as its buttons' content.
 */
internal object `ComposableSingletonsDisconnectHealthConnectDialogScreenKt` {
    /**
     * Short single-word title that shares the heading style of the other dialogs: 16sp, weight 600
     * and 24sp line height.
     */
    internal val title: @Composable () -> Unit = {
        Text(
            text = "Disconnect",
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
     * Body text at 14sp, weight 500 and 20sp line height, stretched to full width so the centering
     * applies across the dialog.
     */
    internal val message: @Composable () -> Unit = {
        Text(
            text = "Are you sure you want to disconnect health connect with our application",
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
     * White text that sits on the filled button whose container color is the same packed value
     * used for yesLabel's text.
     */
    internal val noLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "No",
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

    /**
     * Its text color equals the No button's container color, while the Yes button itself is white
     * with a border, so the two buttons appear as inverted colors of each other.
     */
    internal val yesLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Yes",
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

    // Row with the "Yes" and "No" buttons
    internal val buttonRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Modifier order matters here. The first padding sits outside the 1dp rounded border,
            // and the last padding sits inside it. For example, the button starts 24dp from the
            // row's edge, then comes the border, then 4dp of space before the button body.
            // weight(1f) gives this button half of the row's width, with its padding included in
            // that half.
            Button(
                onClick = {},
                modifier = Modifier
                    .padding(start = 24.dp, end = 8.dp)
                    .border(
                        width = 1.dp,
                        color = Color(4294177779L),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .weight(1f)
                    .padding(start = 4.dp, end = 8.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White
                ),
                content = yesLabel,
            )
            // Mirrors the Yes button with 8dp toward the middle and 24dp at the row's end. The
            // outer gap between the two buttons therefore totals 16dp. It has no border, and its
            // equal weight keeps both buttons the same width.
            Button(
                onClick = {},
                modifier = Modifier
                    .padding(start = 8.dp, end = 24.dp)
                    .weight(1f)
                    .padding(start = 8.dp, end = 4.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(4294079777L)
                ),
                content = noLabel,
            )
        }
    }
}
