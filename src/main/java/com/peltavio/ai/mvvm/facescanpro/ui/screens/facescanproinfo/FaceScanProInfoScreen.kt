/*
 * Builds the Face Scan Pro landing page in Jetpack Compose: an orange title bar above one
 * vertically scrolling column of sections. FaceScanProInfoScreen turns the view model's paged
 * session flow into LazyPagingItems and passes it down through Screen, TopAppBar and Main,
 * together with a scan callback that calls openFaceScanProResult. Main stacks a hero banner, a
 * horizontal row of past sessions, a three-step guide, a description, a before/after image pair
 * and a bottom button. The hero and bottom buttons both run that one callback and log different
 * analytics events. Tapping a session card sends that session's result fields to
 * openRecentSession, while FAQ rows keep their open/closed flag in remembered local state.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.paging.LoadState
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.graphics.Brush
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import java.util.HashMap
import androidx.compose.foundation.shape.CircleShape
import com.peltavio.ai.mvvm.facescanpro.data.Faqs
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope

@Composable
fun FaceScanProInfoScreen(
    viewModel: FaceScanProResultViewModel,
    onBackPressed: () -> Unit
) {

    // collectAsLazyPagingItems only applies to a Flow of PagingData, so sessionResponse must be
    // one. Collection runs while this composable is in composition, and every loaded page or
    // load-state change recomposes the readers of lazySessionItems.
    val lazySessionItems: LazyPagingItems<GetSessionListResponse.Session> =
        viewModel.sessionResponse.collectAsLazyPagingItems()


    // The lambda defers the view model call until a scan button is tapped. The same paging object
    // and view model are handed down so that the session cards can open a stored result.
    Screen(openFaceScanProResult = {
        viewModel.openFaceScanProResult()

    }, sessionItems = lazySessionItems, viewModel)

}

@Preview
@Composable
fun Preview() {
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Screen(
    openFaceScanProResult: () -> Unit,
    sessionItems: LazyPagingItems<GetSessionListResponse.Session>, viewModel: FaceScanProResultViewModel
) {
    // This is a plain pass-through: the app's own TopAppBar composable builds the whole Scaffold,
    // including the page body.
    TopAppBar(openFaceScanProResult = openFaceScanProResult, sessionItems, viewModel)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    openFaceScanProResult: () -> Unit, sessionItems: LazyPagingItems<GetSessionListResponse.Session>, viewModel: FaceScanProResultViewModel
) {
    val context = LocalContext.current
    // A pinned behaviour never moves the bar. Attaching its nestedScrollConnection to the Scaffold
    // only feeds it the content's scroll deltas, because the Row used as topBar reads none of its
    // state.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // The Scaffold measures topBar first and hands its height to content as paddingValues. Main
    // must apply that padding, or the first section would be drawn underneath the orange bar.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF27521)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = {},
                    modifier = Modifier.padding(start = 24.dp)
                ) {
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = R.drawable.ti_arrow_left),
                        contentDescription = "arrowLeft",
                        tint = Color.Transparent
                    )
                }
                // The title wraps its own width and sits 16dp after the icon button.
                // TextAlign.Center therefore only aligns lines inside that width, and maxLines = 1
                // with Ellipsis trims a long title to one line.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp),
                    text = "Face Scan Pro",
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                        fontWeight = FontWeight(600),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    )
                )
            }
        },
        content = { paddingValues ->
            Main(paddingValues, openFaceScanProResult, sessionItems, viewModel)
        },
    )
}

@Composable
fun Main(
    innerPadding: PaddingValues,
    openFaceScanProResult: () -> Unit,
    sessionItems: LazyPagingItems<GetSessionListResponse.Session>,
    viewModel: FaceScanProResultViewModel
) {
    // The innerPadding sits before verticalScroll in the chain, so the scroll viewport starts
    // below the bar and scrolled content is clipped there instead of passing under it.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Call order is the top-to-bottom order on screen. The first and last sections share the
        // same openFaceScanProResult callback.
        FaceScanProModel(openFaceScanProResult)
        RecentAnalysis(sessionItems, viewModel)
        Steps()
        WhatIsFaceScanPro()
        BeforeAndAfter()
        ScanNowButton(openFaceScanProResult)
    }
}

@Composable
fun RecentAnalysis(
    sessionItems: LazyPagingItems<GetSessionListResponse.Session>,
    viewModel: FaceScanProResultViewModel
) {
    // The header appears only once at least one session is loaded. The LazyRow below sits outside
    // this if, so it is always composed. For example, during the first refresh with 0 items there
    // is no header, but the loading tile still shows.
    if (sessionItems.itemCount != 0) {
        Row(
            modifier = Modifier.padding(
                start = 24.dp,
                top = 40.dp,
                end = 24.dp,
                bottom = 0.dp
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = "Recent Analysis",
                style = androidx.compose.ui.text.TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(
                        Font(R.font.noto_sans_variable_font)
                    ),
                    lineHeight = 24.sp,
                )
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }

        // A horizontal lazy list nested inside the page's vertical scroll. It only composes the
        // cards that are visible sideways.
        LazyRow {
            // One card per loaded index. Reading sessionItems[index] inside a card tells Paging
            // which position was accessed, and that is what triggers the next append as the user
            // scrolls near the end.
            items(sessionItems.itemCount) {
                recentAnalysisItem(sessionItems, viewModel, it)
            }

            // One trailing tile follows the cards. Loading is checked before error, so if refresh
            // is loading while append has failed, the loading tile wins. The prepend state is
            // never checked.
            if (sessionItems.loadState.refresh is LoadState.Loading || sessionItems.loadState.append is LoadState.Loading) {
            item {
                loadingItem()
            }

            } else if (sessionItems.loadState.refresh is LoadState.Error || sessionItems.loadState.append is LoadState.Error) {
                // Reached only when neither refresh nor append is loading and at least one of them
                // has failed.
                item {
                    errorItem()
                }
            }
        }
}

/**
 * One card of the recent-sessions row: the session at index, drawn by SessionUI (as
 * SessionItemContent does).
 */
@Composable
fun recentAnalysisItem(
    sessionItems: LazyPagingItems<GetSessionListResponse.Session>,
    viewModel: FaceScanProResultViewModel,
    index: Int
) {
    SessionUI(sessionItems, index, viewModel)
}

/**
 * Three shimmering placeholder tiles, shown while a page of sessions loads.
 */
@Composable
fun LazyItemScope.loadingItem() = ComposableSingletonsFaceScanProInfoScreen.shimmerPlaceholderRow(this)

/**
 * Shown when loading sessions failed: nothing, so the row simply ends.
 */
@Composable
fun LazyItemScope.errorItem() = ComposableSingletonsFaceScanProInfoScreen.emptyItem(this)


// Draws one session card with its image, name and creation time,
// and opens the session on click.
@Composable
fun SessionUI(
    sessionItems: LazyPagingItems<GetSessionListResponse.Session>,
    item: Int,
    viewModel: FaceScanProResultViewModel,
) {
    // The context is needed only for the Toast raised when a session's data cannot be read.
    val context = LocalContext.current
    // Modifier order matters here. Because clickable comes before width and padding, the tap area
    // is the full 150dp including the 24dp start gap, while the border and the card are drawn in
    // the inner 126dp by 12dp-shorter box after the padding.
    Box(
        modifier = Modifier
            .clickable(
                onClick = {
                    try {
                        // If the item is not loaded yet or has no result, the tap does nothing and
                        // shows no toast. The first input and output image URLs are read with [0],
                        // so an empty image list throws, and the catch below turns that into a
                        // toast.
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
                        // Any exception thrown while reading the session or inside
                        // openRecentSession ends here as a short toast, and nothing is opened.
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
        // The column fills the bordered 126dp area, so the image and the texts share the card's
        // inner width.
        Column(modifier = Modifier.fillMaxWidth()) {
            // Every card shows the same bundled drawable, not the session's own images. The 12dp
            // clip matches the border corners, and FillBounds stretches the drawable to 90dp tall,
            // ignoring its aspect ratio.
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
            // The item is read again here. A null entry, such as an unloaded placeholder, drops
            // the name line, and a null name renders as an empty line. With softWrap off, the text
            // only breaks at explicit newlines, so maxLines = 2 only limits those.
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
            // createdAt is shown exactly as the server string, with no date formatting. A null
            // value gives an empty line that still takes up its padding.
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

/**
 * Hero banner. It is a 393dp box with only the bottom corners rounded, filled by an orange
 * gradient that fades from full to about 88% opacity and then to fully transparent at the bottom.
 */
@Composable
fun FaceScanProModel(openFaceScanProResult: () -> Unit) {
    // The context is used only to send the analytics event on tap.
    val context = LocalContext.current
    // Children of a Box are stacked in order: the model image first, then the headline drawn over
    // it, then the Scan Now pill drawn on top of both.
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
        // A 53dp top inset plus 340dp of height is exactly 393dp, so the image reaches the bottom
        // edge of the banner.
        Image(
            painter = painterResource(R.drawable.ic_face_scan_pro_model),
            contentDescription = "face scan pro model",
            modifier = Modifier
                .padding(top = 53.dp)
                .fillMaxWidth()
                .height(340.dp)
        )
        // With no alignment set, the headline starts at the top-left of the box, 15dp down. The
        // 40dp side insets give it a width within which TextAlign.Center centres each wrapped
        // line.
        Text(
            text = "AI powered Face Abnormality Detection.",
            style = TextStyle(
                fontSize = 32.sp,
                lineHeight = 40.sp,
                fontFamily = FontFamily(Font(R.font.basisgrotesquearabicpro_bold)),
                fontWeight = FontWeight(800),
                color = Color.White,
                textAlign = TextAlign.Center,

                ),
            modifier = Modifier.padding(
                start = 40.dp,
                top = 15.dp,
                end = 40.dp,
                bottom = 0.dp
            )
        )
        // The pill sits 40dp above the banner's bottom edge. Because clickable comes before that
        // padding, the tap area also covers the 40dp strip below the visible white pill. The
        // callback runs first, and the TOP event is logged afterwards with an empty property map.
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
                .background(Color.White)
        ) {
            // The 40dp by 10dp padding inside the white background sets the pill's size around the
            // label.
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
 * This is the bottom twin of the hero pill. It runs the same callback but logs the BOTTOM event,
 * so analytics can tell the two entry points apart.
 */
@Composable
fun ScanNowButton(openFaceScanProResult: () -> Unit) {
    val context = LocalContext.current
    // The 60dp top and 50dp bottom margins separate the button from the before/after card and from
    // the end of the scroll.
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
        content = { ScanNowButtonText() }
    )
}

/**
 * The "Scan Now" label inside the bottom button.
 */
@Composable
fun RowScope.ScanNowButtonText() = ComposableSingletonsFaceScanProInfoScreen.scanNowLabel(this)


//step
@Composable
fun Steps() {
    // One FontFamily is built per composition and shared by every text in the guide.
    val notoSans = FontFamily(
        Font(R.font.noto_sans_variable_font)
    )
    // Steps emits this heading and the row below directly into the caller's layout, so they stack
    // only because Main is a Column.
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
            // The badge sits at the top of this row, and the icon is pushed 22dp down beside it.
            // For step 1 the row is 22 + 41 = 63dp tall.
            Row() {
                // Padding comes before the size, so the circle is 25dp wide and the badge takes up
                // 27dp of layout.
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
                    // The digit uses the same orange family as the icon tint, drawn on the pale
                    // circle.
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

                // The tint recolours the whole drawable in solid orange. Icon sizes grow across
                // the steps, from 41dp here to 45dp and then 50dp.
                Icon(
                    painter = painterResource(id = R.drawable.ic_fsp_step_1),
                    contentDescription = "Localized description",
                    modifier = Modifier
                        .padding(start =5.dp,top = 22.dp)
                        .size(41.dp, 41.dp),
                    tint = Color(0xFFF37521)
                )
            }

            // This label sits 16dp below the badge/icon row. It is the only step column that is
            // not centred horizontally.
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
            // The badge/icon row is centred within the column, so it lines up over the centred
            // label below.
            Row (
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ){

        // The badge has the same size and padding as step 1: a 25dp circle inside a 27dp
        // footprint.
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
            // The digit text style is the same as the other two badges, apart from the number
            // shown.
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

        // This icon is 45dp, also offset 22dp down from the badge's top.
        Icon(
            painter = painterResource(id = R.drawable.ic_fsp_step_2),
            contentDescription = "Localized description",
            modifier = Modifier
                .padding(start =5.dp, top = 22.dp)
                .size(45.dp, 45.dp),
            tint = Color(0xFFF37521)
        )
            }

        // The label is centred under the icon row by the column's CenterHorizontally alignment.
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
            // The last step's row is centred the same way as the middle step.
            Row (
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ){


        // The badge matches the other two steps: a 25dp circle inside a 27dp footprint.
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
            // The text style is identical to the other digits, with the properties listed in a
            // different order.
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

        // The largest icon, at 50dp. This makes the right column the tallest, and that height sets
        // the Row's height for centring the connectors.
        Icon(
            painter = painterResource(id = R.drawable.ic_fsp_step_3),
            contentDescription = "Localized description",
            modifier = Modifier
                .padding(start =5.dp,top = 22.dp)
                .size(50.dp, 50.dp),
            tint = Color(0xFFF37521)
        )
            }

        // The label sits 16dp below the icon row, centred like the middle step.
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

/**
 * Two texts are emitted straight into the caller's Column: a heading, then a paragraph with 24dp
 * side insets.
 */
@Composable
fun WhatIsFaceScanPro() {
    // The 40dp top gap separates this section from the step guide above.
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
    // The paragraph is hard-coded English text, not a string resource.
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
 * A card with a pale orange background and 12dp rounded corners, holding a heading and two images
 * side by side.
 */
@Composable
fun BeforeAndAfter() {
    // Padding comes before clip and background, so the 24dp margins stay outside the coloured
    // card.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 0.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFFDF0E8))
    ) {
        // The heading is inset another 24dp inside the card on each side.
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
        // Clipping the row at 10.2dp rounds the outer corners of the image pair. Its content needs
        // 140 + 2.56 + 137 = 279.56dp of width, inside 24dp card margins and 24dp inner insets on
        // each side.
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
 * The FAQ section: a heading and then a list of two fixed entries.
 */
@Composable
fun Faqs() {
    // Like the other sections, this heading is emitted straight into whichever Column calls the
    // function.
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
    // Faqs(...) with two strings resolves to the Faqs data class constructor from the import. The
    // composable of the same name takes no arguments, so the two calls do not clash.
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

// Lays out the list of FAQ entries in a column.
@Composable
fun FaqsList(faqs: List<Faqs>) {
    // Items are laid out top to bottom. Each row adds its own 12dp top gap.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // No key is given, so each row's remembered expand flag belongs to its position in the
        // list. If the list is reordered, an open state stays at the same slot instead of
        // following its question.
        faqs.forEach { faq ->
            FaqsRow(faq)
        }
    }
}

// A single expandable FAQ row: the question, an arrow that turns,
// and the answer when the row is open.
@Composable
fun FaqsRow(faqs: Faqs) {
    // Plain remember keeps the flag only while the row stays in composition, and every row starts
    // collapsed.
    var expandState by remember { mutableStateOf(false) }


    // Padding comes before border and clickable, so the 24dp sides and 12dp top gap are not
    // tappable. Only the bordered box toggles the row.
    Column(  modifier = Modifier
        .padding(start = 24.dp, end = 24.dp, top = 12.dp)
        .border(1.dp, Color(0XFFDADDE1), RoundedCornerShape(12.dp))
        .clickable {
            // Tapping anywhere on the bordered box flips the state. The divider and answer below
            // appear or disappear on the next recomposition.
            expandState = !expandState
        },
        ) {

        // The 16dp vertical padding sets the height of the collapsed row around the question.
        Row(  modifier = Modifier.padding(start = 12.dp, end= 12.dp, top = 16.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // weight(1F) gives the question all the width the arrow does not use, so long
            // questions wrap instead of pushing the arrow off the row.
            Text(text = faqs.question,
                modifier = Modifier.weight(1F),
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                    fontWeight = FontWeight(500),
                    color = Color(0XFF000000),
                ))
            // The description tells accessibility services what a tap on the arrow will do next.
            val descText = if (expandState) "Collapse" else "Expand"
            // The arrow has its own clickable, which consumes the tap. A tap on the arrow
            // therefore flips the state once, not once here and again in the parent.
            Image(

                modifier = Modifier
                    .background(Color.Transparent)
                    .clickable {
                        // The arrow toggles the same flag as the row, so both stay in sync.
                        expandState = !expandState
                    }
                    .width(16.dp)
                    .height(16.dp)
                    .padding(0.6.dp)
                    .graphicsLayer {
                        // graphicsLayer rotates around the centre of the 16dp box: 180 degrees
                        // when collapsed and 0 when open. The change is instant because no
                        // animation is applied.
                        rotationZ = if (!expandState) 180f else 0f
                    },
                painter = painterResource(R.drawable.ic_arrow_drop),
                contentDescription = descText
            )
        }

        // The divider and answer are only composed while the row is open. There is no animation,
        // so the row's height jumps when toggled.
        if (expandState){
            // The divider is inset 12dp on each side to line up with the question text.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 12.dp),
                color = Color(0XFFDADDE1),
                thickness = 1.dp
            )
            // The answer uses the same 12dp side and 16dp vertical padding as the question row
            // above it.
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
