package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.data.Faqs

/**
 * Emits two Text elements with no parent layout, so the caller's container decides how they stack;
 * the heading has no end padding, while the body has 24dp on both sides.
 */
@Composable
fun WhatIsFaceScanPro() {
    Text(
        modifier = Modifier.padding(start = 24.dp, end = 0.dp, top = 40.dp, bottom = 0.dp),
        text = "What is Face Scan Pro?",
        style = TextStyle(
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
            fontWeight = FontWeight(600),
            color = Color(0xFF000000),
            lineHeight = 24.sp,
        )
    )
    Text(
        modifier = Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 0.dp),
        text = "Face abnormality detection involves using computer vision and machine learning techniques to identify and analyze abnormalities or irregularities in a person's facial features to provide detailed analysis and treatment options. ",
        style = TextStyle(
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
            fontWeight = FontWeight(500),
            color = Color(0xFF000000),
            lineHeight = 20.sp,
        )
    )
}

/**
 * Card with a title above a side-by-side before and after image pair.
 */
@Composable
fun BeforeAndAfter() {
    // Clip comes after the padding and before the background, so the rounded tint covers only the
    // area inside the outer 24dp margin.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 0.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFFDF0E8))
    ) {
        Text(
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 0.dp),
            text = "Get before & after images using our Fix It feature!",
            style = TextStyle(
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                fontWeight = FontWeight(600),
                color = Color(0xFF000000),
                lineHeight = 24.sp,
            )
        )
        // The clip rounds the outer corners of both images together, so the divider between them
        // stays square. Inner widths add up to 140 + 2.56 + 137 = 279.56dp, which the row's 24dp
        // side padding has to leave room for.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(start = 24.dp, top = 18.dp, end = 24.dp, bottom = 29.dp)
                .clip(RoundedCornerShape(10.2.dp))
        ) {
            // Before image
            Image(
                painter = painterResource(id = R.drawable.ic_fsp_info_before),
                contentDescription = "before",
                modifier = Modifier
                    .width(140.dp)
                    .height(279.dp)
            )
            // Vertical divider
            Spacer(
                modifier = Modifier
                    .background(Color.White)
                    .width((2.56).dp)
                    .fillMaxHeight()
            )
            // After image
            Image(
                painter = painterResource(id = R.drawable.ic_fsp_info_after),
                contentDescription = "after",
                modifier = Modifier
                    .width(137.dp)
                    .height(279.dp)
            )
        }
    }
}

/**
 * Shadows the name of the imported data class Faqs; inside this function, Faqs(...) with two
 * string arguments still resolves to the data class constructor because this composable takes no
 * parameters.
 */
@Composable
fun Faqs() {
    // Same heading style as the other sections, with a 40dp top gap to separate it from the
    // content above.
    Text(
        modifier = Modifier.padding(start = 24.dp, top = 40.dp),
        text = "FAQs",
        style = TextStyle(
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
            fontWeight = FontWeight(600),
            color = Color(0xFF000000),
            lineHeight = 24.sp,
        )
    )
    // The FAQ entries are built inline on every recomposition; each Faqs takes the question first
    // and the answer second.
    FaqsList(
        faqs = listOf(
            Faqs(
                "Blood Test Question 01",
                "Throbbing headache on the left side of the head in the evening. "
            ),
            Faqs(
                "Blood Test Question 02",
                "Throbbing headache on the right side of the head in the evening. "
            )
        )
    );
}
