/*
 * Holds three composable lambdas in mutable properties of a single object. The first is a
 * lazy-list item that shows a row of three bordered placeholder tiles, each painted with a shimmer
 * brush. The second is a lazy-list item with no content. The third draws a centred white "Scan
 * Now" label with fixed vertical padding. Each lambda has a LazyItemScope or RowScope receiver, so
 * it can only be invoked inside a lazy list item or a Row. Because the properties are vars,
 * reassigning one changes what every later caller renders.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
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
import com.peltavio.ai.mvvm.facescanpro.ui.common.shimmerBrush

/**
 * Composable singletons for [FaceScanProInfoScreen].
 */
internal object ComposableSingletonsFaceScanProInfoScreen {
    /**
     * Row of three shimmering placeholder boxes.
     */
    internal var shimmerPlaceholderRow: @Composable LazyItemScope.() -> Unit = {
        Row(modifier = Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The 150dp size is set before the 24dp start padding, and the padding comes before
            // the background and border. The shimmer and border therefore fill a tile 126dp wide
            // by 150dp tall, and the 24dp gap on the left stays unpainted.
            Box(
                modifier = Modifier.width(width = 150.dp).height(height = 150.dp).padding(start = 24.dp)
                    .background(brush = shimmerBrush(durationMillis = 1300f), shape = RoundedCornerShape(12.dp))
                    .border(width = 1.dp, color = Color(0xFFDADDE1), shape = RoundedCornerShape(12.dp)),
            )
            // This uses the same modifier chain as the first tile. Each tile builds its own brush
            // by calling shimmerBrush with the same 1300f argument.
            Box(
                modifier = Modifier.width(width = 150.dp).height(height = 150.dp).padding(start = 24.dp)
                    .background(brush = shimmerBrush(durationMillis = 1300f), shape = RoundedCornerShape(12.dp))
                    .border(width = 1.dp, color = Color(0xFFDADDE1), shape = RoundedCornerShape(12.dp)),
            )
            // This is the third identical tile. With three 150dp slots the row asks for 450dp of
            // width, and each slot starts with its own 24dp gap.
            Box(
                modifier = Modifier.width(width = 150.dp).height(height = 150.dp).padding(start = 24.dp)
                    .background(brush = shimmerBrush(durationMillis = 1300f), shape = RoundedCornerShape(12.dp))
                    .border(width = 1.dp, color = Color(0xFFDADDE1), shape = RoundedCornerShape(12.dp)),
            )
        }
    }

    /**
     * Empty list item.
     */
    internal var emptyItem: @Composable LazyItemScope.() -> Unit = {
    }

    /**
     * Label text rendered inside the scan button.
     */
    internal var scanNowLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Scan Now",
            modifier = Modifier.padding(top = 18.dp, bottom = 18.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            ),
        )
    }
}
