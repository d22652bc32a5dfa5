package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import androidx.compose.foundation.layout.BoxScope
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

/**
 * Holds composable lambdas as single shared instances, so callers pass the same object on every
 * recomposition instead of allocating a new lambda each time.
 */
internal object ComposableSingletonsFixItScreenKt {

    /**
     * Empty box content that draws nothing, for slots that need a lambda but show no child.
     */
    internal val `lambda-1`: @Composable BoxScope.() -> Unit = {}

    internal val `lambda-2`: @Composable BoxScope.() -> Unit = {}

    internal val `lambda-3`: @Composable BoxScope.() -> Unit = {}

    internal val `lambda-4`: @Composable BoxScope.() -> Unit = {}

    /**
     * Vertical padding of 18dp on each side plus the 20sp line height makes the label 56dp tall at
     * default font scale.
     */
    internal val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Consult Dermatologist",
            modifier = Modifier.padding(start = 0.dp, top = 18.dp, end = 0.dp, bottom = 18.dp), 
            style = TextStyle(
                color = Color(4294079777L), 
                fontSize = 14.sp, 
                fontWeight = FontWeight(600), 
                fontFamily = FontFamily(
                    Font(R.font.noto_sans_variable_font)
                ), 
                textAlign = TextAlign.Center, 
                lineHeight = 20.sp
            )
        )
    }

    /**
     * Same layout as the label above; only the text and colour differ. 4294967295L is 0xFFFFFFFF,
     * opaque white in ARGB.
     */
    internal val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Home", 
            modifier = Modifier.padding(start = 0.dp, top = 18.dp, end = 0.dp, bottom = 18.dp), 
            style = TextStyle(
                color = Color(4294967295L), 
                fontSize = 14.sp, 
                fontWeight = FontWeight(600), 
                fontFamily = FontFamily(
                    Font(R.font.noto_sans_variable_font)
                ), 
                textAlign = TextAlign.Center, 
                lineHeight = 20.sp
            )
        )
    }
}
