package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel

// Draws one session card with its image, name and creation time,
// and opens the session on click.
@Composable
fun SessionUI(
    sessionItems: LazyPagingItems<GetSessionListResponse.Session>,
    item: Int,
    viewModel: FaceScanProResultViewModel,
) {
    // The context is read here, during composition, because CompositionLocals cannot be read
    // inside the onClick lambda; the Toast uses this captured value.
    val context = LocalContext.current
    // Modifier order matters: clickable comes before padding, so the 24dp start and 12dp top
    // padding are part of the touch area. The border is drawn inside that padding. With width
    // 150dp, the bordered card is 126dp wide.
    Box(
        modifier = Modifier
            .clickable(
                onClick = {
                    try {
                        // LazyPagingItems.get also signals the pager that this index was accessed,
                        // which can trigger loading the next page. A null item or null result does
                        // nothing, so the click is ignored while the page is still loading.
                        sessionItems[item]?.result?.let { sessionData ->
                            viewModel.openRecentSession(
                                sessionData.uniqueAbnormalities,
                                sessionData.abnormalitiesByFacePart,
                                sessionData.skinScore,
                                sessionData.skinAge,
                                sessionData.inputImages[0].preSignedUrl,
                                sessionData.outputImages[0].preSignedUrl
                            )
                        }
                    } catch (e: Exception) {
                        // Reached when inputImages or outputImages is empty, because index 0 then
                        // throws IndexOutOfBoundsException, or when openRecentSession throws. The
                        // card stays on screen and the user gets a short message instead of a
                        // crash.
                        Toast.makeText(
                            context,
                            "Enable to fetch data for this session",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )
            .width(150.dp)
            .padding(start = 24.dp, top = 12.dp)
            .border(
                width = 1.dp,
                color = Color(0xFFDADDE1),
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The same drawable is shown for every session. It is clipped to the card's 12dp
            // corners, so it does not spill over the border.
            Image(
                painter = painterResource(id = R.drawable.ic_session_image),
                contentDescription = "image description",
                modifier = Modifier
                    .clip(
                        shape = RoundedCornerShape(12.dp)
                    )
                    .height(90.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillBounds
            )
            // The name and the date each look up the item again. If the item is still a
            // placeholder, the name and date are left out and only the image is shown.
            sessionItems[item]?.let { session ->
                Text(
                    modifier = Modifier.padding(
                        start = 12.dp,
                        end = 12.dp,
                        top = 8.dp
                    ),
                    text = session.name ?: "",
                    style = TextStyle(
                        color = Color(0xFF000000),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                        lineHeight = 20.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )
            }
            // With softWrap false the text never breaks, so maxLines 2 never applies; long values
            // stay on one line and end in an ellipsis.
            sessionItems[item]?.let { session ->
                Text(
                    modifier = Modifier.padding(
                        start = 12.dp,
                        end = 12.dp,
                        top = 4.dp,
                        bottom = 8.dp
                    ),
                    text = session.createdAt ?: "",
                    style = TextStyle(
                        color = Color(0xFF000000),
                        fontSize = 11.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                        lineHeight = 16.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )
            }
        }
    }
}
