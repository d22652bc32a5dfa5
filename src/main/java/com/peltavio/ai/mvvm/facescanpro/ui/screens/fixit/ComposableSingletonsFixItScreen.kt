/*
 * Holds fixed composable content lambdas for the fix-it screen as properties of one object, so
 * each access returns the same lambda instance rather than building a new one. Four are BoxScope
 * content that draws nothing. Two are RowScope content that each draw one centred text label, for
 * any caller taking row content. No state is shared, and call order does not matter.
 */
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
 * As a Kotlin object, all six properties are initialised together the first time the object is
 * accessed.
 */
internal object ComposableSingletonsFixItScreen {

    /**
     * Empty before and after labels (box content that draws nothing) for the before/after
     * image of a remote and of a local before image.
     */
    internal val remoteBeforeLabel: @Composable BoxScope.() -> Unit = {}

    internal val remoteAfterLabel: @Composable BoxScope.() -> Unit = {}

    internal val localBeforeLabel: @Composable BoxScope.() -> Unit = {}

    internal val localAfterLabel: @Composable BoxScope.() -> Unit = {}

    /**
     * The text is hard-coded rather than read from string resources. At the default font scale,
     * one 20 sp line plus the 18 dp top and bottom padding gives the label a height of about 20 +
     * 36 = 56 dp. The colour literal has an alpha byte of FF, so it is fully opaque.
     */
    internal val consultDermatologistLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Consult Dermatologist",
            modifier = Modifier.padding(start = 0.dp, top = 18.dp, end = 0.dp, bottom = 18.dp), 
            style = TextStyle(
                color = Color(0xFFF27521), 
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
     * Same layout as the label above; only the text and colour differ.
     */
    internal val homeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Home", 
            modifier = Modifier.padding(start = 0.dp, top = 18.dp, end = 0.dp, bottom = 18.dp), 
            style = TextStyle(
                color = Color.White, 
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
