package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.data.Faqs

// A single expandable FAQ row: the question, an arrow that turns,
// and the answer when the row is open.
@Composable
fun FaqsRow(faqs: Faqs) {
    // The open/closed flag is local to this row and is kept across recompositions only. It is lost
    // when the row leaves composition, e.g. when it is scrolled out of a lazy list, so every row
    // starts collapsed.
    var expandState by remember { mutableStateOf(false) }


    Column(  modifier = Modifier
        .padding(start = 24.dp, end = 24.dp, top = 12.dp)
        .border(1.dp, Color(0XFFDADDE1), RoundedCornerShape(12.dp))
        .clickable {
            expandState = !expandState
        },
        ) {

        Row(  modifier = Modifier.padding(start = 12.dp, end= 12.dp, top = 16.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = faqs.question,
                modifier = Modifier.weight(1F),
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                    fontWeight = FontWeight(500),
                    color = Color(0XFF000000),
                ))
            // The description names the action a tap will perform, not the current state, so it is
            // the opposite of what is on screen.
            val descText = if (expandState) "Collapse" else "Expand"
            Image(

                modifier = Modifier
                    .background(Color.Transparent)
                    .clickable {
                        // This has its own click handler, so a tap on the arrow is consumed here
                        // and does not also reach the Column's handler. Without that, one tap
                        // would toggle twice and the row would never change.
                        expandState = !expandState
                    }
                    .width(16.dp)
                    .height(16.dp)
                    .padding(0.6.dp)
                    .graphicsLayer {
                        // Pointing the arrow at 180° while collapsed and 0° while open means the
                        // drawable's own direction is the "open" pose. Changing the drawable means
                        // flipping these two angles.
                        rotationZ = if (!expandState) 180f else 0f
                    },
                painter = painterResource(R.drawable.ic_arrow_drop),
                contentDescription = descText
            )
        }

        // The divider and answer are added to or removed from the tree rather than hidden. The
        // row's height changes at once, with no animation.
        if (expandState){
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 12.dp),
                color = Color(0XFFDADDE1),
                thickness = 1.dp
            )
            Text( text = faqs.description,
                modifier = Modifier.padding(start = 12.dp, end= 12.dp, top = 16.dp, bottom = 16.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                    fontWeight = FontWeight(500),
                    color = Color(0XFF000000),
                ))
        }
    }
}
