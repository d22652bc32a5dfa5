package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent

import java.util.HashMap

@Composable
fun FaceScanProModel(openFaceScanProResult: () -> Unit) {
    val context = LocalContext.current
    // The 393.dp height is the clip and gradient area. The image (53.dp top padding + 340.dp)
    // fills exactly 393.dp, so any change to either value should keep that sum.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(393.dp)
            .clip(
                RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomStart = 24.dp,
                    bottomEnd = 24.dp
                )
            )
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFF27521),
                        Color(0xFFF27521).copy(alpha = 0.8786f),
                        Color(0xFFF27521).copy(alpha = 0.0000f)
                    )
                )
            )
    ) {
        // Image and Text are both children of the Box with no alignment, so they stack at the
        // top-start. The headline draws over the image, 15.dp from the top.
        Image(
            painter = painterResource(R.drawable.ic_face_scan_pro_model),
            contentDescription = "face scan pro model",
            modifier = Modifier
                .padding(top = 53.dp)
                .fillMaxWidth()
                .height(340.dp)
        )
        Text(
            text = "AI powered Face Abnormality Detection.",
            style = TextStyle(
                fontSize = 32.sp,
                lineHeight = 40.sp,
                fontFamily = FontFamily(Font(R.font.basisgrotesquearabicpro_bold)),
                fontWeight = FontWeight(800),
                color = Color(0xFFFFFFFF),
                textAlign = TextAlign.Center,

                ),
            modifier = Modifier.padding(
                start = 40.dp,
                top = 15.dp,
                end = 40.dp,
                bottom = 0.dp
            )
        )
        // Modifier order matters: clickable comes before padding and clip, so the touch area is
        // the whole padded box, including the 40.dp bottom padding, not just the white pill. Align
        // is applied to this box inside the parent Box.
        Box(
            modifier = Modifier
                .clickable(
                    onClick = {
                        openFaceScanProResult()
                        val properties = HashMap<String, Any>()
                        context.captureEvent(Events.SCAN_NOW_BUTTON_CLICKED_TOP, properties)
                    }
                )
                .align(Alignment.BottomCenter)
                .padding(bottom = 40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFFFFFFF))
        ) {
            Text(
                text = "Scan Now",
                modifier = Modifier.padding(horizontal = 40.dp, vertical = 10.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                    fontWeight = FontWeight(600),
                    color = Color(0xFFF27521),
                    textAlign = TextAlign.Center,

                    )
            )
        }
    }
}

/**
 * This sends the same navigation callback as the top button, but records
 * SCAN_NOW_BUTTON_CLICKED_BOTTOM, so the analytics can tell which entry point was used.
 */
@Composable
fun ScanNowButton(openFaceScanProResult: () -> Unit) {
    // The context is read during composition because captureEvent needs it inside the click
    // lambda, where composition locals can't be read.
    val context = LocalContext.current
    Button(
        onClick = {
            openFaceScanProResult()
            val properties = HashMap<String, Any>()
            context.captureEvent(Events.SCAN_NOW_BUTTON_CLICKED_BOTTOM, properties)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 60.dp, end = 24.dp, bottom = 50.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFF27521)
        ),
        content = { ScatNowBtnText() }
    )
}
