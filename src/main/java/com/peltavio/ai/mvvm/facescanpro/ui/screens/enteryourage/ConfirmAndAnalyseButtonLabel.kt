/*
 * Draws the fixed label "Confirm & Analyse" in white, centred, semibold Noto Sans; the RowScope
 * receiver means it can only be called inside a Row-style scope, such as a Material Button's
 * content.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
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

@Composable
fun RowScope.ConfirmAndAnalyseButtonLabel() {
    // The text is hard-coded rather than a string resource, and the 18.dp top and bottom padding
    // around the 20.sp line height sets the label's overall height.
    Text(
        text = "Confirm & Analyse",
        modifier = Modifier.padding(top = 18.dp, bottom = 18.dp),
        style = TextStyle(
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight(600),
            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
}
