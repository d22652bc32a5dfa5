/*
 * Shows a before/after comparison of two face images with a slider, followed by tabbed remedies
 * and a skin care routine, and a home button at the bottom. FixItScreen reads the routine and
 * remedy lists from the view model and passes them, with both image paths, unchanged through
 * Screen and TopAppBar into Main. Main loads both images in one LaunchedEffect into remembered
 * state and shows a shimmer until both loading flags clear. Tabs keeps a selected tab index and a
 * two-page pager in step with each other. Back, download and home actions all call methods on the
 * view model.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.data.SkinCareRoutineResponse
import com.peltavio.ai.mvvm.facescanpro.ui.common.shimmerBrush
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel
import com.peltavio.ai.needs.ImageUtils
import com.peltavio.ai.needs.SharedUtils
import com.selletra.beforeafter.BeforeAfterImage
import com.selletra.beforeafter.ContentOrder
import com.selletra.beforeafter.OverlayStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun FixItScreen(
    viewModel: FaceScanProResultViewModel,
    onBackPressed: () -> Unit,
    beforeImagePath: String,
    afterImagePath: String
) {
    // The three lists are read here once per call and reach the tab pages only as parameters, so
    // the composables below never read them from the view model themselves.
    val morningRoutine = viewModel.morningRoutine
    val eveningRoutine = viewModel.eveningRoutine
    val remediesList = viewModel.remediesList
    Screen(
        viewModel = viewModel,
        beforeImagePath = beforeImagePath,
        afterImagePath = afterImagePath,
        morningRoutine = morningRoutine,
        eveningRoutine = eveningRoutine,
        remediesList = remediesList
    )

}

/**
 * Forwards every argument unchanged to TopAppBar; it adds no layout of its own.
 */
@Composable
fun Screen(
    viewModel: FaceScanProResultViewModel,
    beforeImagePath: String,
    afterImagePath: String,
    morningRoutine: List<SkinCareRoutineResponse.Routine>,
    eveningRoutine: List<SkinCareRoutineResponse.Routine>,
    remediesList: List<SkinCareRoutineResponse.Remedy>
) {
    TopAppBar(
        viewModel = viewModel,
        beforeImagePath = beforeImagePath,
        afterImagePath = afterImagePath,
        morningRoutine = morningRoutine,
        eveningRoutine = eveningRoutine,
        remediesList = remediesList
    )

}
/**
 * A plain TopAppBar call in this file resolves to this function, which is why the Material3 scroll
 * behavior and Scaffold below are written with their full package names.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    viewModel: FaceScanProResultViewModel,
    beforeImagePath: String,
    afterImagePath: String,
    morningRoutine: List<SkinCareRoutineResponse.Routine>,
    eveningRoutine: List<SkinCareRoutineResponse.Routine>,
    remediesList: List<SkinCareRoutineResponse.Remedy>
) {
    // The top app bar state is remembered, so the pinned behavior keeps its state across
    // recompositions; its nested scroll connection is attached to the Scaffold so scroll events
    // from the content pass through it.
    val scrollBehavior = androidx.compose.material3.TopAppBarDefaults.pinnedScrollBehavior(
        androidx.compose.material3.rememberTopAppBarState()
    )

    // The Scaffold measures the custom Row as its top bar and hands innerPadding to Main, so the
    // scrolling content starts below the bar instead of under it.
    androidx.compose.material3.Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Back navigation is handled by viewModel.goBack().
                IconButton(
                    onClick = { viewModel.goBack() },
                    modifier = Modifier.padding(start = 24.dp)
                ) {
                    Icon(
                        painterResource(R.drawable.ic_back),
                        contentDescription = null,
                        modifier = Modifier.clickable { viewModel.goBack() }
                    )
                }

                // The title is limited to one line and ellipsized, so a longer string cannot push
                // the bar taller.
                Text(
                    text = "Fix It!",
                    modifier = Modifier.padding(start = 16.dp),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(
                            Font(
                                resId = R.font.noto_sans_variable_font,
                            )
                        ),
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1

                )

            }
        }
    ) { innerPadding ->
        Main(
            innerPadding = innerPadding,
            beforeImagePath = beforeImagePath,
            afterImagePath = afterImagePath,
            viewModel = viewModel,
            morningRoutine = morningRoutine,
            eveningRoutine = eveningRoutine,
            remediesList = remediesList
        )
    }
}

@Composable
fun Main(
    innerPadding: PaddingValues,
    beforeImagePath: String,
    afterImagePath: String,
    viewModel: FaceScanProResultViewModel,
    morningRoutine: List<SkinCareRoutineResponse.Routine>,
    eveningRoutine: List<SkinCareRoutineResponse.Routine>,
    remediesList:  List<SkinCareRoutineResponse.Remedy>
) {
    // Padding is applied before verticalScroll, so the Scaffold inset stays fixed while everything
    // inside it scrolls, including the tab pager further down.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(innerPadding)
            .background(Color.White)
            .verticalScroll(rememberScrollState())

    ) {


        // Both flags start true and are only ever set to false, each once its image has actually
        // been obtained. The shimmer stays until both are false. A load that yields nothing leaves
        // its flag true. The flags are remembered without keys, so a new path does not set them
        // back to true.
        var isBeforeImageLoading by remember {
            mutableStateOf(true)
        }

        var isAfterImageLoading by remember {
            mutableStateOf(true)
        }
        // Three equal weight(1f) spacers split the free width into three equal gaps, which places
        // one label over each half. For example, 300dp of free width gives 100dp before "Before",
        // 100dp between the labels and 100dp after "After".
        Row(
            modifier = Modifier
                .padding(top = 24.dp)
        ) {

            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = "Before",
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(
                        Font(
                            resId = R.font.noto_sans_variable_font,
                        )
                    ),
                    lineHeight = 24.sp
                )
            )

            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = "After",
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(
                        Font(
                            resId = R.font.noto_sans_variable_font,
                        )
                    ),
                    lineHeight = 24.sp
                )
            )

            Spacer(modifier = Modifier.weight(1f))
        }


        // The context is read during composition so that the effect's coroutine can pass it to the
        // image loader.
        val context = LocalContext.current

        // Load the image bitmap asynchronously
        var beforeBitmap by remember(beforeImagePath) {
            // The raw bitmap is kept only for local paths; remote before images go into
            // beforeImage instead. A new path starts with no bitmap, so its file is decoded.
            mutableStateOf<Bitmap?>(null)
        }
        // Holds the before image only when the before path is remote. For a local path the image
        // comes from beforeBitmap, and this stays null.
        var beforeImage by remember {
            mutableStateOf<ImageBitmap?>(null)
        }

        // The after image is always loaded through ImageUtils, whatever the scheme of its path.
        var afterImage by remember { mutableStateOf<ImageBitmap?>(null) }


        // Keyed on both paths, so a new before or after path cancels the running load and starts
        // again from the top; only the local before bitmap is cleared first (by its remember key).
        LaunchedEffect(beforeImagePath, afterImagePath) {

            if (beforeImagePath.startsWith("http://") || beforeImagePath.startsWith("https://")) {

                // The result is stored even when it is null, which replaces any earlier remote
                // image. The loading flag changes only when a value came back.
                val loadedBeforeImage = ImageUtils.loadImageBitmap(context, beforeImagePath)

                if (loadedBeforeImage != null) {
                    isBeforeImageLoading = false
                }

                beforeImage = loadedBeforeImage

            } else {

                // Decoding a local file runs on the IO dispatcher so that the main thread does not
                // block. The state writes inside this block therefore happen off the main thread,
                // and recomposition picks them up afterwards.
                withContext(Dispatchers.IO) {

                    // The size is 0 when no bitmap is held yet for this path, which is the case
                    // right after the remember key changes.
                    val beforeBitmapSize = beforeBitmap?.byteCount ?: 0

                    // Formats a byte count with binary units and two decimals. For example, 512
                    // gives "512 B", 133120 gives "130.00 KB", and 2097152 gives "2.00 MB". Every
                    // branch returns a non-empty string, so the decode check below depends only on
                    // beforeBitmap being null. The format uses the default locale, so the decimal
                    // separator can differ.
                    fun formatBytes(bytes: Int): String {
                        val kb = bytes / 1024.0
                        val mb = kb / 1024.0
                        return when {
                            mb >= 1 -> "%.2f MB".format(mb)
                            kb >= 1 -> "%.2f KB".format(kb)
                            else -> "$bytes B"
                        }
                    }

                    val beforeBitmapSizeFormatted: String = formatBytes(beforeBitmapSize)

                    // Decoding happens only when no bitmap is held yet for this path, so a restart
                    // with the same before path does not decode the file again.
                    if (beforeBitmap == null || beforeBitmapSizeFormatted.isEmpty()) {

                        // The limit is 130 * 1024 = 133120 bytes, passed as a Long.
                        val compressedBeforeBitmap = SharedUtils.getScaledBitmapFromPath(
                            imagePath = beforeImagePath,
                            maxSizeBytes = 130 * 1024L
                        )

                        beforeBitmap = compressedBeforeBitmap
                    }

                    // The flag is cleared only if decoding produced a bitmap. A null result keeps
                    // the shimmer showing.
                    beforeBitmap?.let {

                        isBeforeImageLoading = false

                    }
                }
            }

            // Runs after the before branch has finished, in the same coroutine, so the two images
            // load one after the other rather than in parallel. If the effect restarts while this
            // is running, the load is cancelled together with the effect.
            val loadedAfterImage = ImageUtils.loadImageBitmap(context, afterImagePath)
            if (loadedAfterImage != null) {
                isAfterImageLoading = false
                afterImage = loadedAfterImage
            } else {
                // Clearing the image on a failed load prevents an after image from an earlier path
                // from being paired with the new before image. The loading flag keeps its current
                // value.
                afterImage = null
            }
        }

        // Created on every recomposition and shared by both comparison branches below, so the
        // divider and thumb look the same for local and remote before images.
        val overlayStyle = OverlayStyle(
            dividerColor = Color.White,
            dividerWidth = 6.dp,
            thumbBackgroundColor = Color.White,
            thumbTintColor = Color(0xfff27521)
        )

        // Padding comes before clip, so the 12dp rounded clip applies to the 430dp-tall inner area
        // that both the shimmer and the comparison fill.
        Box(
            modifier = Modifier
                .padding(start = 24.dp, top = 29.dp, end = 24.dp)
                .fillMaxWidth()
                .height(430.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xffffff).copy(alpha = 0.05f))
        ) {


            // Either flag still being set is enough to keep the shimmer. Nothing else in this Box
            // is drawn until then, including the download icon.
            if (isBeforeImageLoading || isAfterImageLoading) {

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(brush = shimmerBrush(shimmerWidth = 1300f))
                )

            } else {

                // Repeats the exact prefix test from the effect, so drawing reads the same state
                // that the effect wrote for that kind of path. The explicit null checks mean that
                // cleared flags alone do not draw the comparison.
                if (beforeImagePath.startsWith("http://") || beforeImagePath.startsWith("https://")) {

                    if (beforeImage != null && afterImage != null) {
                        BeforeAfterImage(
                            modifier = Modifier
                                .fillMaxSize(),
                            beforeImage = beforeImage!!,
                            afterImage = afterImage!!,
                            enableProgressWithTouch = true,
                            enableZoom = true,
                            contentOrder = ContentOrder.BeforeAfter,
                            overlayStyle = overlayStyle,
                            beforeLabel = {},
                            afterLabel = {},
                            contentScale = ContentScale.Crop
                        )
                    }

                } else {

                    if (beforeBitmap != null) {

                        // Converts the decoded local bitmap on each recomposition of this block.
                        // The local val shadows the remembered beforeImage state, which stays null
                        // for local paths.
                        val beforeImage = beforeBitmap!!.asImageBitmap()

                        if (afterImage != null) {
                            BeforeAfterImage(
                                modifier = Modifier
                                    .fillMaxSize(),
                                beforeImage = beforeImage,
                                afterImage = afterImage!!,
                                enableProgressWithTouch = true,
                                enableZoom = true,
                                contentOrder = ContentOrder.BeforeAfter,
                                overlayStyle = overlayStyle,
                                beforeLabel = {},
                                afterLabel = {},
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }

                // Declared after the comparison, so it is drawn above it in the Box at the top end
                // corner. Because clickable comes before padding, the 10dp padding counts as part
                // of the touch target.
                Image(
                    painterResource(R.drawable.ic_download_image),
                    contentDescription = "image description",
                    modifier = Modifier
                        .clickable{
                             viewModel.downloadImage()
                        }
                        .align(Alignment.TopEnd)
                        .padding(10.dp),
                    contentScale = ContentScale.None
                )
            }

        }

        // The trailing space is part of the displayed string.
        Text(
            text = "How do I achieve this? ",
            modifier = Modifier
                .padding(top = 40.dp)
                .fillMaxWidth(),
            style = TextStyle(
                color = Color(0xfff27521),
                fontSize = 22.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(
                    Font(
                        resId = R.font.noto_sans_variable_font,
                    )
                ),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )

        // The tabs and the home button sit inside the same vertical scroll as the comparison, so
        // the whole screen scrolls as one column.
        Tabs(
            viewModel = viewModel,
            morningRoutine = morningRoutine,
            eveningRoutine = eveningRoutine,
            remediesList = remediesList
        )

        HomeButton(viewModel)

    }
}

@Composable
fun Tabs(
    viewModel: FaceScanProResultViewModel,
    morningRoutine: List<SkinCareRoutineResponse.Routine>,
    eveningRoutine: List<SkinCareRoutineResponse.Routine>,
    remediesList: List<SkinCareRoutineResponse.Remedy>
) {

    // 0 selects "Remedies" and 1 selects "Skin Care Routine", matching the order of the titles and
    // pages below.
    var selectedTabIndex by remember { mutableStateOf(0) }

    // The count of 2 must match the two titles listed in the tab row and the two branches in the
    // pager. Adding a tab means changing all three, or the indicator lookup and the pager will
    // disagree.
    val pagerState = rememberPagerState(pageCount = { 2 }, initialPage = 0)

    // A tab tap sets selectedTabIndex, and this animates the pager to that page.
    LaunchedEffect(selectedTabIndex) {
        // Changing the index animates the pager. A tap on tab 1 while page 0 is shown scrolls
        // smoothly to page 1.
        pagerState.animateScrollToPage(selectedTabIndex)
    }

    // The index is synced back from the pager only after a swipe settles. Reading currentPage in
    // the middle of a scroll would reset the index to the page being passed and restart the animation
    // above.
    LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
        if (!pagerState.isScrollInProgress) {
            selectedTabIndex = pagerState.currentPage
        }
    }

    Column(
        modifier = Modifier
            .padding(top = 40.dp)
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // The indicator indexes tabPositions with selectedTabIndex, so the index must stay within
        // 0..1 or the lookup throws.
        ScrollableTabRow(
            modifier = Modifier.background(Color.White),
            selectedTabIndex = selectedTabIndex,
            containerColor = Color.White,
            indicator = { tabPositions ->
                TabIndicator(tabPositions[selectedTabIndex])
            }
        ) {
            // The list position of each title is both its tab index and its page number, so
            // reordering the titles without reordering the pager branches would mismatch the
            // labels and the content.
            listOf("Remedies", "Skin Care Routine").forEachIndexed { index, title ->
                Tab(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    selected = index == selectedTabIndex,
                    onClick = {
                        selectedTabIndex = index
                    },
                    text = {
                        TabText(name = title, isSelected = index == selectedTabIndex)
                    },
                )
            }
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            when (page) {
                0 -> {
                    RemediesScreen(remedies = remediesList)
                }

                1 -> {

                    SkinCareRoutineScreen(
                        morningRoutine = morningRoutine, eveningRoutine = eveningRoutine
                    )

                }
            }
        }
    }
}

/**
 * Whether the routine content appears depends only on the morning list. An empty morning list with
 * a non-empty evening list still shows the placeholders, and a non-empty morning list with an
 * empty evening list shows the "Night" heading with no steps.
 */
@Composable
fun SkinCareRoutineScreen(
    morningRoutine: List<SkinCareRoutineResponse.Routine>,
    eveningRoutine: List<SkinCareRoutineResponse.Routine>
) {

    if (morningRoutine.isNotEmpty()) {
        Column {

            Row(
                modifier = Modifier.padding(start = 24.dp, top = 24.dp),
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = "Morning",
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(
                            Font(
                                resId = R.font.noto_sans_variable_font,
                            )
                        ),
                        lineHeight = 28.sp
                    )
                )

                Image(
                    painterResource(R.drawable.ic_morning),
                    contentDescription = "image description",
                    modifier = Modifier
                        .padding(start = 16.dp),
                    contentScale = ContentScale.None
                )
            }

            Column {
                // The index numbers each step starting from 1. The "morning" tag selects the
                // number color in RoutineRow.
                morningRoutine.forEachIndexed { index, routine ->
                    RoutineRow(routine, index, "morning")
                }

            }
            Row(
                modifier = Modifier.padding(start = 24.dp, top = 40.dp),
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = "Night",
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(
                            Font(
                                resId = R.font.noto_sans_variable_font,
                            )
                        ),
                        lineHeight = 28.sp
                    )
                )

                Image(
                    painterResource(R.drawable.ic_night),
                    contentDescription = "image description",
                    modifier = Modifier
                        .padding(start = 16.dp),
                    contentScale = ContentScale.None
                )
            }
            Column {

                // The "evening" tag gives these steps the non-morning number color, while the
                // heading reads "Night".
                eveningRoutine.forEachIndexed { index, routine ->
                    RoutineRow(routine, index, "evening")
                }

            }
        }
    } else {
        // Two placeholder boxes drawn with the shimmer brush, each at least 100dp tall. The first
        // has padding on all sides and the second has no top padding, so the gap between them is
        // 24dp.
        Column {
            AsyncImage(
                model = "",
                contentDescription = "",
                modifier = Modifier
                    .padding(24.dp)
                    .background(shimmerBrush(shimmerWidth = 1300f), RoundedCornerShape(12.dp))
                    .fillMaxWidth()
                    .heightIn(min = 100.dp),
            )
            AsyncImage(
                model = "",
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
                    .background(shimmerBrush(shimmerWidth = 1300f), RoundedCornerShape(12.dp))
                    .fillMaxWidth()
                    .heightIn(min = 100.dp),
            )
        }
    }
}

@Composable
fun RoutineRow(
    routine: SkinCareRoutineResponse.Routine, index: Int, timeOfTheDay: String
) {

    Row(
        modifier = Modifier.padding(start = 24.dp, top = 34.dp),
        verticalAlignment = Alignment.Top
    ) {

        // The shown number is index + 1, so index 0 shows "1". The tag is lowercased before
        // comparing, so "Morning" also matches. Any other tag, including "evening", gets the
        // second color.
        Text(
            text = "${index + 1}",
            style = TextStyle(
                color = Color(if (timeOfTheDay.lowercase() == "morning") 0xfff27521 else 0xff1f80fa),
                fontSize = 32.sp,
                fontWeight = FontWeight(800),
                fontFamily = FontFamily(
                    Font(
                        resId = R.font.noto_sans_variable_font,
                    )
                ),
                lineHeight = 40.sp
            )
        )

        Column(
            modifier = Modifier.padding(start = 26.dp)
        ) {
            Text(
                text = routine.title,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(
                        Font(
                            resId = R.font.noto_sans_variable_font,
                        )
                    ),
                    lineHeight = 24.sp
                )
            )

            // Only the description has end padding, so long descriptions wrap 24dp before the
            // right edge, while the title has no such inset.
            Text(
                modifier = Modifier.padding(top = 12.dp, end = 24.dp),
                text = routine.description,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = FontFamily(
                        Font(
                            resId = R.font.noto_sans_variable_font,
                        )
                    ),
                    lineHeight = 24.sp
                )
            )
        }

    }
}

@Composable
fun RemediesScreen(remedies: List<SkinCareRoutineResponse.Remedy>) {

    // An empty list shows the same two shimmer placeholders as the routine page.
    if (remedies.isNotEmpty()) {

        Column {
            // Each remedy becomes one bordered card, in list order, with no keys.
            remedies.forEach { remedy ->
                RemediesRow(remedy)
            }
        }

    } else {
        Column {
            AsyncImage(
                model = "",
                contentDescription = "",
                modifier = Modifier
                    .padding(24.dp)
                    .background(shimmerBrush(shimmerWidth = 1300f), RoundedCornerShape(12.dp))
                    .fillMaxWidth()
                    .heightIn(min = 100.dp),
            )
            AsyncImage(
                model = "",
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
                    .background(shimmerBrush(shimmerWidth = 1300f), RoundedCornerShape(12.dp))
                    .fillMaxWidth()
                    .heightIn(min = 100.dp),
            )
        }
    }



}

@Composable
fun RemediesRow(remedies: SkinCareRoutineResponse.Remedy) {
    // Padding comes before border, so the border is drawn inside the outer 24dp margin. With a
    // bottom padding of 0, consecutive cards are separated only by the next card's 24dp top
    // padding.
    Column(
        modifier = Modifier
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 0.dp)
            .border(
                width = 1.dp,
                color = Color(0xffdadde1),
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        Text(
            modifier = Modifier.padding(start = 12.dp, top = 16.dp),
            text = remedies.conditionName,
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(
                    Font(
                        resId = R.font.noto_sans_variable_font,
                    )
                ),
                lineHeight = 24.sp
            ),
        )

        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 16.dp, end = 12.dp),
            thickness = 1.dp,
            color = Color(0xffdadde1)
        )

        // An empty description is skipped entirely. The card then ends at the divider, because the
        // 16dp bottom padding belongs only to this Text.
        if (remedies.remedyDescription.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 16.dp),
                text = remedies.remedyDescription,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = FontFamily(
                        Font(
                            resId = R.font.noto_sans_variable_font,
                        )
                    ),
                    lineHeight = 20.sp
                )
            )
        }
    }

}

@Composable
fun TabText(name: String, isSelected: Boolean) {

    // Selected and unselected tabs differ only in opacity: unselected text is black at 50% alpha.
    Text(
        text = name,
        modifier = Modifier,
        style = TextStyle(
            color = if (isSelected) Color.Black else Color.Black.copy(alpha = 0.5f),
            fontSize = 14.sp,
            fontWeight = FontWeight(600),
            fontFamily = FontFamily(
                Font(
                    resId = R.font.noto_sans_variable_font,
                )
            ),
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )

}

@Composable
private fun TabIndicator(tabPosition: TabPosition) {
    // tabIndicatorOffset places the box at the given tab's horizontal offset and width. The
    // background is then drawn as a 3dp-tall bar with rounded ends at that tab's width.
    Box(
        modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPosition) }
            .background(Color(0xffea6a15), RoundedCornerShape(20.dp))
            .fillMaxWidth()
            .height(3.dp)
    )
}


/**
 * Builds a new Coil ImageLoader on each call and suspends in execute until the request finishes.
 * Only a SuccessResult produces an image; any other result returns null.
 */
suspend fun loadImageBitmap(context: Context, imageUrl: String): ImageBitmap? {
    val imageLoader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(imageUrl)
        .build()

    val result = imageLoader.execute(request)
    return if (result is SuccessResult) {
        // The result's drawable needs conversion to ImageBitmap
        val drawable = result.drawable
        // The drawable is turned into an Android Bitmap with the core-ktx toBitmap extension, then
        // wrapped as an ImageBitmap that Compose can draw.
        val bitmap = drawable.toBitmap()
        bitmap.asImageBitmap()
    } else {
        null
    }
}

@Composable
fun ConsultDermatologistButton() {
    // The container is transparent, so only the 1dp border and the text show. Its 60dp top padding
    // matches the home button's.
    Button(
        onClick = { },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 60.dp, end = 24.dp)
            .border(
                width = 1.dp,
                color = Color(0xffdadde1),
                shape = RoundedCornerShape(12.dp)
            ),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ),
    ) {
        Text(
            text = stringResource(id = R.string.consult_a_dermatologist),
            color = Color(0xff194a9c),
            fontSize = 16.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(
                    Font(
                        resId = R.font.noto_sans_variable_font,
                    )
                ),
            )

        )
    }
}

@Composable
fun HomeButton(viewModel: FaceScanProResultViewModel) {
    // Home navigation is handled by viewModel.goToHome(). The 50dp bottom padding leaves space
    // below the button at the end of the scroll.
    Button(
        onClick = { viewModel.goToHome()},
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 60.dp, end = 24.dp, bottom = 50.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xfff27521)
        ),
    ) {
        Text(
            text = stringResource(id = R.string.home),
            color = Color.White,
            fontSize = 16.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(
                    Font(
                        resId = R.font.noto_sans_variable_font,
                    )
                ),
            )
        )
    }
}
