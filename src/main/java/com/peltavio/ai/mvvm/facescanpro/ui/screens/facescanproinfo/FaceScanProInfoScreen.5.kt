package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R

//step
@Composable
fun Steps() {
    // Built on every recomposition and shared by every text in the step strip, so changing the
    // font here restyles the whole strip.
    val notoSans = FontFamily(
        Font(R.font.noto_sans_variable_font)
    )
    // Steps emits this heading and the Row below as sibling nodes with no wrapper, so the caller's
    // parent decides whether they stack. A Column parent stacks them; a Row or Box parent would
    // lay them out side by side or overlap them.
    Text(
        modifier = Modifier.padding(start = 24.dp, top = 40.dp),
        text = "You are just 1 step away!",
        style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
            color = Color(0xFF000000),
            fontFamily = notoSans,
            lineHeight = 24.sp
        )
    )


    // Main Row containing the entire content
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp,top = 20.dp, end = 24.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Left section (Scanning)
        Column {
            // The badge and icon share one Top-aligned row. The icon's 22dp top padding drops it
            // below the badge, so the badge sits at the upper left of the icon.
            Row() {
                // Padding comes before size and background, so the circle is drawn at 25dp inside
                // a 27dp slot. The 1dp margin stays transparent.
                Box(
                    modifier = Modifier
                        .padding(1.dp)
                        .width(25.dp)
                        .height(25.dp)
                        .background(
                            color = Color(0xFFFDF0E8),
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The 20sp line height keeps the digit inside the 25dp circle. A larger font
                    // or line height would push it past the edge.
                    Text(
                        text = "1",
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(500),
                            color = Color(0xFFF37521),
                            textAlign = TextAlign.Center,
                            fontFamily = notoSans,
                            lineHeight = 20.sp,
                        )
                    )
                }

                // The icon grows across the steps, at 41dp, 45dp and 50dp. Each step's column
                // therefore has a different width, and the weighted connectors take up the
                // difference.
                Icon(
                    painter = painterResource(id = R.drawable.ic_fsp_step_1),
                    contentDescription = "Localized description",
                    modifier = Modifier
                        .padding(start =5.dp,top = 22.dp)
                        .size(41.dp, 41.dp),
                    tint = Color(0xFFF37521)
                )
            }

            // The 16dp top padding places the label below the icon. The icon extends 22dp past the
            // badge row's top.
            Text(
                text = "Scan your Face",
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = notoSans,
                    fontWeight = FontWeight(500),
                    color = Color(0xFF000000),
                    lineHeight = 20.sp,
                    )
            )

        }


// Connecting line
        Box(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .padding(start = 30.dp, end = 30.dp)
                .width(0.dp)
                .background(
                    color = Color(0x66000000),
                    shape = DottedShape(step = 10.dp)
                )
                .align(Alignment.CenterVertically)
        )
        // Middle section (Evaluate)
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Unlike the first step, this column centers both the badge row and the label. A label
            // wider than the row shifts the badge inward rather than keeping it at the left edge.
            Row (
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ){

        // Must match the first step's badge in size, padding and colors so the three badges look
        // identical.
        Box(
            modifier = Modifier
                .padding(1.dp)
                .width(25.dp)
                .height(25.dp)
                .background(
                    color = Color(0xFFFDF0E8),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "2",
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFFF37521),
                    textAlign = TextAlign.Center,
                    fontFamily = notoSans,
                    lineHeight = 20.sp,
                )
            )
        }

        // Same 22dp drop and 5dp gap as the other steps. Changing them in one step alone puts the
        // icons out of line across the strip.
        Icon(
            painter = painterResource(id = R.drawable.ic_fsp_step_2),
            contentDescription = "Localized description",
            modifier = Modifier
                .padding(start =5.dp, top = 22.dp)
                .size(45.dp, 45.dp),
            tint = Color(0xFFF37521)
        )
            }

        Text(
            text = "Evaluate",
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = notoSans,
                fontWeight = FontWeight(500),
                color = Color(0xFF000000),
                lineHeight = 20.sp,
            )
        )
    }

// Connecting line
        Box(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .padding(start = 30.dp,end = 30.dp)
                .width(0.dp)
                .background(
                    color = Color(0x66000000),
                    shape = DottedShape(step = 10.dp)
                )
                .align(Alignment.CenterVertically)
        )
        // Right section (Improve)
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Centered the same way as the middle step, so only the first step is left-aligned
            // within its column.
            Row (
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ){


        Box(
            modifier = Modifier
                .padding(1.dp)
                .width(25.dp)
                .height(25.dp)
                .background(
                    color = Color(0xFFFDF0E8),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "3",
                style = TextStyle(
                    fontFamily = notoSans,
                    lineHeight = 20.sp,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFFF37521),
                    textAlign = TextAlign.Center,
                )
            )
        }

        // At 50dp this is the tallest icon, so it sets the row's height. The connectors center on
        // that height, not on the badges.
        Icon(
            painter = painterResource(id = R.drawable.ic_fsp_step_3),
            contentDescription = "Localized description",
            modifier = Modifier
                .padding(start =5.dp,top = 22.dp)
                .size(50.dp, 50.dp),
            tint = Color(0xFFF37521)
        )
            }

        // The trailing comma in the padding call is allowed by Kotlin and has no effect.
        Text(
            text = "Improve",
            modifier = Modifier.padding(top = 16.dp,),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = notoSans,
                color = Color(0xFF000000),
                lineHeight = 20.sp,
            )
        )
    }
}



}
