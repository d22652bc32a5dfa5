/*
 * Shows the result of a face scan held in a FaceScanProResultViewModel, or a retry panel when the
 * view model's retryScreenData LiveData holds a value. The entry composable collects the view
 * model's StateFlows and passes the State holders unchanged through Screen and TopAppBar down to
 * Main, so most `.value` reads happen in Main and recompose it. Main shows a looping loading
 * animation while isLoading is true. Otherwise it shows a scrollable column with a headline picked
 * from the anomaly list and the two ages, a counted skin-age number and a photo card split into a
 * sharp and a blurred half. Below that come the action buttons and the anomaly rows, and a
 * one-shot overlay animation plays when the skin age is below the chosen age.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproanalysis

import android.util.Log
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.SeverityIndicator
import kotlin.math.abs

/**
 * Top-level entry. It takes the view model and a back callback, and the body below never calls
 * onBackPressed.
 */
@Composable
fun FaceScanProAnalysisScreen(
    viewModel: FaceScanProResultViewModel,
    onBackPressed: () -> Unit
) {

    // Read directly from the view model, not collected like the fields below, and handed down as a
    // plain List.
    val anomaliesList = viewModel.anomaliesList
    // collectAsState() without an initial value only exists for StateFlow, so each of these starts
    // from the flow's current value. The State holders, not their values, are passed down.
    val skinAge = viewModel.skinAge.collectAsState()
    val userAge = viewModel.userSelectedAge.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val afterImage = viewModel.afterImageUrl.collectAsState()
    val snackbarHostState = rememberScaffoldState().snackbarHostState
    // Unlike the other flows, this one is unwrapped here with `.value`, so a new photo path
    // recomposes this composable rather than only Main.
    val filePath = viewModel.photoPath.collectAsState()

    val backgroundColor = Color.White
    // Top to bottom, from fully transparent white to a warm tint. Main builds the same brush again
    // for its own scope.
    val gradientBrush =
        Brush.verticalGradient(listOf(backgroundColor.copy(alpha = 0f), Color(0xFFFFF3EA)))
    Box(
        modifier = Modifier.fillMaxSize()
            .background(gradientBrush),
        contentAlignment = Alignment.TopStart
    ) {
        // observeAsState gives null both before the LiveData has a value and while it holds null.
        // Either way the normal result path is taken.
        val retryScreenData by viewModel.retryScreenData.observeAsState()
        // The result UI and the retry panel are mutually exclusive: this branch runs only for
        // null, and the let below only for non-null.
        if (retryScreenData == null) {
            Screen(
                isLoading,
                anomaliesList, filePath.value,
                afterImage,
                openFixIt = { viewModel.openFixIt() },
                openDetailedAnalysis = { viewModel.openDetailedAnalysis() }, skinAge, userAge, viewModel
            )
        }
        // `it` is the non-null retry data, and it supplies both the message text and the button
        // action.
        retryScreenData?.let {
            // Shadows the outer backgroundColor and gradientBrush inside this block only, giving a
            // tinted-to-white gradient for the error state.
            val backgroundColor = Color(0xFFFFEAEA)
            val gradientBrush =
                Brush.verticalGradient(listOf(backgroundColor, Color.White))
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(gradientBrush),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The composition loads from the raw resource without blocking. Until it is
                    // ready, LottieAnimation has nothing to draw, so the 200dp slot stays empty.
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.error)
                    )
                    // Int.MAX_VALUE iterations makes the error animation loop for as long as the
                    // panel is shown. restartOnPlay = false keeps the current progress if
                    // isPlaying is ever toggled.
                    val progress by animateLottieCompositionAsState(
                        composition,
                        iterations = Int.MAX_VALUE,
                        isPlaying = true,
                        restartOnPlay = false
                    )
                    // This weighted spacer and the one after the button split the leftover height
                    // equally, which centres the animation, texts and button vertically.
                    Spacer(modifier = Modifier.weight(1F))
                    LottieAnimation(
                        composition = composition,
                        progress = progress,
                        modifier = Modifier.size(200.dp)
                    )
                    Column(
                        modifier = Modifier.padding(top = 40.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The fixed 180dp width with centred text keeps the heading aligned with
                        // the message below it, even though the Column aligns children to Start.
                        Text(
                            "Oops!",
                            modifier = Modifier.width(180.dp).padding(bottom = 5.dp),
                            style = TextStyle(
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                                fontWeight = FontWeight(600),
                                color = Color(0xFF000000),
                                textAlign = TextAlign.Center,
                            ),
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The message comes from the retry data. It is capped at three lines and
                        // ellipsized, so a long message cannot push the button off screen.
                        Text(
                            it.message,
                            modifier = Modifier.width(180.dp).padding(bottom = 40.dp),
                            style = TextStyle(
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                                fontWeight = FontWeight.SemiBold,
                                color = Color(0xFF5D6985),
                                textAlign = TextAlign.Center,
                            ),
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                    // The button only forwards to it.action, so what a retry does, including
                    // clearing retryScreenData, is decided by that action.
                    Button(
                        modifier = Modifier
                            .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 0.dp)
                            .fillMaxWidth()
                            .height(56.dp),
                        onClick = it.action,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFF27521)
                        ),
                        content = {
                            Text(
                                text = "Try Again",
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                                    fontWeight = FontWeight(600),
                                    color = Color.White,

                                    textAlign = TextAlign.Center,
                                ),
                            )
                        }
                    )
                    Spacer(modifier = Modifier.weight(1F))
                }
            }
        }
    }


}

/**
 * Pure pass-through: every argument goes unchanged to TopAppBar.
 */
@Composable
fun Screen(
    isLoading: State<Boolean>,
    anomaliesList: List<SkinAnalyseResponse.UniqueAbnormality>,
    imagePath: String,
    afterImage: State<String>,
    openFixIt: () -> Unit,
    openDetailedAnalysis: () -> Unit,
    skinAge: State<Int>,
    userSelectedAge: State<Int>,
    viewModel: FaceScanProResultViewModel
) {
    TopAppBar(
        isLoading,
        anomaliesList,
        imagePath, afterImage, openFixIt = openFixIt,
        openDetailedAnalysis = openDetailedAnalysis, skinAge, userSelectedAge, viewModel
    )
}


/**
 * Path builder for the left half of the photo card. There is no moveTo, so the path starts at the
 * origin and outlines the rectangle from x = 0 to width/2 − 3dp. Example: width 1000px at density
 * 2.75 gives 3dp = 8.25px, so the left edge stops at 491.75px.
 */
private fun leftShape(density: Density): Path.(Size, LayoutDirection) -> Unit = { size, _ ->
    with(density) {
        lineTo(
            size.width / 2 - 3.dp.toPx(), 0f
        ) // Top edge up to just before the middle
        lineTo(size.width / 2 - 3.dp.toPx(), size.height) // Down to the bottom, left of the middle
        lineTo(0f, size.height) // Bottom-left corner
    }
}

/**
 * Mirror of leftShape, covering x from width/2 + 3dp to the full width. In the 1000px example it
 * starts at 508.25px, leaving a 6dp gap in the middle. The 8dp white middle-line box in Main is
 * wider than that gap, so it covers the gap plus 1dp of each half.
 */
private fun rightShape(density: Density): Path.(Size, LayoutDirection) -> Unit = { size, _ ->
    with(density) {
        lineTo(size.width, 0f) // Top-right corner
        lineTo(size.width, size.height) // Bottom-right corner
        lineTo(
            size.width / 2 + 3.dp.toPx(), size.height
        ) // Bottom edge with a small gap before middle
        lineTo(
            size.width / 2 + 3.dp.toPx(), 0f
        ) // Top edge from the middle with a small gap
    }
}

/**
 * Layer block that clips its content to the given shape's outline. Main remembers the result, so
 * the graphicsLayer modifier receives the same lambda across recompositions.
 */
private fun leftLayer(shape: Shape): GraphicsLayerScope.() -> Unit = {
    clip = true
    this.shape = shape
}

/**
 * Same clipping block as leftLayer. Main uses it with the right-hand shape.
 */
private fun rightLayer(shape: Shape): GraphicsLayerScope.() -> Unit = {
    clip = true
    this.shape = shape
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    isLoading: State<Boolean>,
    anomaliesList: List<SkinAnalyseResponse.UniqueAbnormality>,
    imagePath: String,
    afterImage: State<String>,
    openFixIt: () -> Unit,
    openDetailedAnalysis: () -> Unit,
    skinAge: State<Int>,
    userSelectedAge: State<Int>,
    viewModel: FaceScanProResultViewModel,
) {
    // Pinned behaviour: the nestedScroll connection below receives the content's scroll events,
    // but the bar itself does not move with them.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // icon
                IconButton(
                    onClick = { },
                    modifier = Modifier.padding(start = 24.dp),
                ) {

                    // The icon content is composed by the view model. The IconButton's own onClick
                    // is empty, so any tap handling would have to come from that content.
                    viewModel.topBarIcon()

                }
                // text
                Text(
                    text = "Face Analysis",
                    modifier = Modifier.padding(start = 16.dp),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                        fontWeight = FontWeight(600),
                        color = Color(0xFF000000),
                        textAlign = TextAlign.Center,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        },
        content = { innerPadding ->
            Main(
                innerPadding,
                isLoading,
                anomaliesList,
                imagePath,
                afterImage,
                openFixIt = openFixIt,
                openDetailedAnalysis = openDetailedAnalysis,
                skinAge,
                userSelectedAge
            )
        },
    )
}

@Composable
fun Main(
    innerPadding: PaddingValues, isLoading: State<Boolean>,
    anomaliesList: List<SkinAnalyseResponse.UniqueAbnormality>,
    imagePath: String,
    afterImage: State<String>,
    openFixIt: () -> Unit,
    openDetailedAnalysis: () -> Unit,
    skinAge: State<Int>,
    userSelectedAge: State<Int>
) {
    // Remembered at Main's level rather than inside the result Column, so the scroll position
    // survives the Column leaving composition while isLoading is true.
    val scrollState = rememberScrollState()
    val backgroundColor = Color.White
    val gradientBrush =
        Brush.verticalGradient(listOf(backgroundColor.copy(alpha = 0f), Color(0xFFFFF3EA)))

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {

        // While loading, this opaque full-size box is drawn instead of the result column, so
        // nothing behind it can be seen.
        if (isLoading.value) {
            // Center the loading screen
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.White.copy(alpha = 1F)),
                contentAlignment = Alignment.Center
            ) {
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading))
                val progress by animateLottieCompositionAsState(
                    composition,
                    iterations = Int.MAX_VALUE,
                    isPlaying = true,
                    restartOnPlay = false
                )

                // fillMaxSize followed by wrapContentSize(Center) lets the Column measure to its
                // content and then sit in the middle of the screen.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center)

                ) {
                    LottieAnimation(
                        composition = composition,
                        progress = progress,
                        modifier = Modifier.size(150.dp)
                    )
                    Text(
                        "Fetching Curated results for you...",
                        style = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                            fontWeight = FontWeight(500),
                            color = Color(0xFF000000),
                            textAlign = TextAlign.Center,
                        )
                    )

                }
            }

        } else {

            // innerPadding keeps the first item below the Scaffold's top bar, and verticalScroll
            // lets the fixed-height sections overflow the screen.
            Column(
                modifier = Modifier.fillMaxHeight().fillMaxWidth()
                    .padding(innerPadding)
                    .verticalScroll(scrollState)
                    .pointerInput(isLoading.value) {
                        if (isLoading.value) {
                            awaitPointerEventScope {
                                // Keep awaiting pointer events
                                while (true) {
                                    awaitPointerEvent()
                                }
                            }
                        }
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The order of checks decides the text: an empty list wins over any age
                // comparison. Example: with anomalies present, skin age 32 and chosen age 28 give
                // the "matured" text. Ages 25 and 28 give the "younger" text, and so do equal
                // ages.
                Text(
                    text = if (anomaliesList.isEmpty()) "Damn! Your Skin looks\nperfect!" else if (skinAge.value > userSelectedAge.value) "No Worries! You \nactually look matured." else if (skinAge.value < userSelectedAge.value) "Woah! You look \nactually younger." else "Woah! You look \nactually younger.",
                    modifier = Modifier.padding(top = 51.dp),
                    style = TextStyle(
                        fontSize = 22.sp,
                        lineHeight = 28.sp,
                        fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                        fontWeight = FontWeight(600),
                        color = Color(0xFFF27521),
                        textAlign = TextAlign.Center,
                    )
                )
                Text(
                    "Skin Age",
                    modifier = Modifier.padding(top = 32.dp),
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                        fontWeight = FontWeight(600),
                        color = Color(0xFF000000)
                    )
                )
                // A skin age of 0 is treated as not yet known. The counter is left out of
                // composition, so it starts fresh once a real age arrives.
                if (skinAge.value != 0) {
                    AgeAnimationRow(userSelectedAge.value, skinAge.value)
                }

                Text(
                    "Witness the magic and see \nhow you can improve your skin!",
                    modifier = Modifier.padding(top = 29.dp),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                        fontWeight = FontWeight(600),
                        color = Color(0xFF000000),
                        textAlign = TextAlign.Center,
                    )
                )

                // With a 327dp height and 24dp padding on every side, the card gets 279dp of
                // height and the screen width minus 48dp.
                Box(
                    modifier = Modifier.fillMaxWidth().clip(shape = RoundedCornerShape(12.dp))
                        .height(327.dp).padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Card() {
                        Box(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Density converts the 3dp gap to pixels inside the shape builders.
                            // The builders are remembered per density, so they are rebuilt only
                            // when the density changes.
                            val density = LocalDensity.current
                            val left = GenericShape(remember(density) { leftShape(density) })
                            val right = GenericShape(remember(density) { rightShape(density) })
                            val leftLayerBlock = remember(left) { leftLayer(left) }
                            val rightLayerBlock = remember(right) { rightLayer(right) }
                            // Both images load the same imagePath with the same Crop scaling and
                            // full size. Because they lay out identically, the left and right clip
                            // shapes show matching halves of one picture.
                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = ImageRequest.Builder(LocalContext.current).data(
                                        data = imagePath,
                                    )
                                        .apply {
                                            // Crossfade fades the loaded image in instead of
                                            // swapping it in abruptly.
                                            crossfade(true)
                                        }.build()
                                ),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize().graphicsLayer(leftLayerBlock),
                                contentScale = ContentScale.Crop,
                            )
                            // Middle line
                            Box(
                                modifier = Modifier
                                    .width(8.dp)
                                    .fillMaxHeight()
                                    .background(Color.White)
                                    // Center the line horizontally
                                    .align(Alignment.Center)
                            )

                            // The blur modifier sits inside the layer that clips to the right-hand
                            // shape, so blurred pixels cannot spill into the gap or the left half.
                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = ImageRequest.Builder(LocalContext.current).data(imagePath)
                                        .apply {
                                            crossfade(true)
                                        }.build()
                                ),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize().graphicsLayer(rightLayerBlock).align(
                                    Alignment.CenterEnd
                                ).blur(radius = 10.dp),
                                contentScale = ContentScale.Crop,
                            )

                        }

                    }

                }
                // Calls openFixIt, which the entry composable routes to viewModel.openFixIt().
                WitnessMagicButton(openFixIt = openFixIt)

                // For an empty list, this leaves only the 60dp top padding and no rows.
                AnomaliesFound(anomaliesList)

                // Padding is applied before clickable, so the tappable area is only the Row's
                // content. With no anomalies the Row is empty and offers nothing to tap.
                Row(
                    modifier = Modifier
                        .padding(top = 32.dp, bottom = 40.dp)
                        .clickable { openDetailedAnalysis() },
                    verticalAlignment = Alignment.Top
                ) {

                    if (anomaliesList.isNotEmpty()) {
                        // Left element: Text
                        Text(
                            text = "View Details",
                            modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                            style = TextStyle(
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                                fontWeight = FontWeight(600),
                                color = Color(0xFFF27521),
                                textAlign = TextAlign.Center,
                            )
                        )

                        // Right element: Image
                        Image(
                            modifier = Modifier.padding(
                                start = 8.dp, top = 12.dp, bottom = 12.dp,
                                end = 12.dp
                            ),
                            painter = painterResource(id = R.drawable.ic_view_details),
                            contentDescription = "image description",
                            contentScale = ContentScale.None
                        )
                    }
                }
            }
        }

        // This block comes after the loading and result branches in the same TopCenter box, so the
        // overlay draws on top of whichever branch is showing. The condition does not check
        // isLoading.
        if (skinAge.value < userSelectedAge.value && skinAge.value != 0) {
            // Lottie Animation Composition
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.woah))

            // State to track when the animation reaches the end
            val animationCompleted = remember { mutableStateOf(false) }

            // Lottie animation progress
            val progress by animateLottieCompositionAsState(
                composition = composition,
                isPlaying = true,
                iterations = 1,
                speed = 2F
            )

            // Observe progress to detect completion
            LaunchedEffect(progress) {
                // The effect is keyed on progress, so it re-runs on every new animation value.
                // Once progress reaches 0.99, the flag is set and the overlay is removed.
                if (progress >= 0.99f) { // Animation is near completion
                    animationCompleted.value = true
                }
            }

            // The flag lives inside the age condition. If the condition turns false and later true
            // again, the flag is created anew and the animation plays once more. Speed 2F halves
            // its running time.
            if (!animationCompleted.value) {
                // Full-width animation with custom height
                LottieAnimation(
                    composition = composition,
                    progress = progress,
                    modifier = Modifier.graphicsLayer {
                        // The clip rectangle equals the layer bounds, so the Crop-scaled animation
                        // is cut to the full width and the 200dp height.
                        clip = true
                        // Custom shape using GenericShape to clip content
                        shape = GenericShape { size, _ ->
                            // Top-left corner
                            moveTo(0f, 0f)
                            // Top-right corner
                            lineTo(size.width, 0f)
                            // Bottom-right corner
                            lineTo(size.width, size.height)
                            // Bottom-left corner
                            lineTo(0f, size.height)
                            // Closing the path makes the clip outline an explicit rectangle
                            // matching the four corners above.
                            close()
                        }
                    }
                        .fillMaxWidth()
                        .height(200.dp),
                    contentScale = ContentScale.Crop
                )
            }
        }


    }
}

/**
 * Counts the displayed number from the chosen age to the skin age. Example: chosen age 28 and skin
 * age 32 give a 1000ms delay and then a 4 × 50 = 200ms tween through 29, 30 and 31 to 32. Neither
 * remember is keyed on the parameters, so later changes to them while the row stays composed do
 * not restart the count.
 */
@Composable
fun AgeAnimationRow(userSelectedAge: Int, skinAge: Int) {

    // targetAge starts at userSelectedAge and the LaunchedEffect below moves it to skinAge.
    // animateIntAsState starts at its first targetValue, so the displayed number counts from
    // userSelectedAge to skinAge.
    val targetAge = remember { mutableStateOf(userSelectedAge) }
    // Holds the value shown in the Text. It starts at the chosen age, so the first frame shows
    // that age before the delay elapses.
    val age = remember { mutableStateOf(userSelectedAge) } // No animation initially

    // The duration is computed from the current target. It is 0 on the first composition and
    // becomes |skinAge − userSelectedAge| × 50ms once the effect below moves the target.
    val animatedAge by animateIntAsState(
        targetValue = targetAge.value,
        animationSpec = tween(
            durationMillis = abs(targetAge.value - userSelectedAge) * 50,
            delayMillis = 1000
        )
    )

    // Sync the displayed age with animatedAge
    LaunchedEffect(animatedAge) {
        // This copy runs in an effect after each new animatedAge, so the Text shows the value one
        // frame after it is produced.
        age.value = animatedAge
    }

    // This runs once per entry into composition and starts the animation to skinAge.
    LaunchedEffect(Unit) {
        targetAge.value = skinAge
    }
    val TAG = "AnimationScreen"

    // Runs on every recomposition of this row, not only when the target changes.
    Log.d(TAG, "Animating from $userSelectedAge to ${targetAge.value}")

    // Keyed on animatedAge, so it logs each intermediate value of the count.
    LaunchedEffect(animatedAge) {
        Log.d(TAG, "animatedAge: $animatedAge")
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Shows the synced copy in age, not animatedAge itself.
        Text(
            text = "${age.value}",
            style = TextStyle(
                fontSize = 45.sp,
                lineHeight = 52.sp,
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                fontWeight = FontWeight(500),
                color = Color(0xFFF27521)
            )
        )

        Text(
            text = "Yrs",
            modifier = Modifier.padding(top = 36.dp, start = 8.dp),
            style = TextStyle(
                fontSize = 12.sp,
                lineHeight = 16.sp,
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                fontWeight = FontWeight(600),
                color = Color(0xFF000000)
            )
        )
    }
}


@Composable
fun WitnessMagicButton(openFixIt: () -> Unit) {
    // The width fills the screen minus 24dp on each side, matching the horizontal inset of the
    // photo card above it.
    Button(
        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp),
        onClick = openFixIt,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFF27521)
        ),
        content = {
            Text(
                text = "Witness Magic",
                style = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                    fontWeight = FontWeight(600),
                    color = Color.White,

                    textAlign = TextAlign.Center,
                ),
            )
        }
    )
}

@Composable
fun AnomaliesFound(anomaliesList: List<SkinAnalyseResponse.UniqueAbnormality>) {

    // Adds a 60dp gap above the list and a 24dp horizontal inset. Each row adds its own 24dp on
    // top of that.
    Column(
        modifier = Modifier.padding(start = 24.dp, top = 60.dp, end = 24.dp).fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        AnomaliesList(anomaliesList)
    }
}


@Composable
fun AnomaliesList(anomalies: List<SkinAnalyseResponse.UniqueAbnormality>) {
    Column(horizontalAlignment = Alignment.Start) {
        // Example: with three anomalies, only index 2 gets isLastItem = true, so dividers follow
        // the first two rows only.
        anomalies.forEachIndexed { index, anomaly ->
            val isLastItem = index == anomalies.size - 1
            AnomaliesRow(
                anomaly = anomaly,
                isLastItem = isLastItem,
                modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                    anomalies.size
                }
            )
        }
    }
}


@Composable
fun AnomaliesRow(
    anomaly: SkinAnalyseResponse.UniqueAbnormality,
    isLastItem: Boolean,
    modifier: Modifier = Modifier,
) {
    // The weighted spacer in this Row pushes the severity column to the right edge, however long
    // the name is.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left Text (Title)
        Text(
            text = anomaly.name,
            modifier = Modifier.padding(start = 24.dp),
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                fontWeight = FontWeight(500),
                lineHeight = 20.sp,
                color = Color(0xFF000000)
            )
        )
        // Spacer to push the right element
        Spacer(modifier = Modifier.weight(1f))

        // Right element: severity text with its indicator below
        Column(
            modifier = Modifier.padding(end = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The same severity string is both printed and passed to SeverityIndicator, which
            // decides the visual from it.
            Text(
                text = anomaly.severity,
                style = TextStyle(
                    fontSize = 11.sp,
                    lineHeight = 16.sp,
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                    fontWeight = FontWeight(500),
                    color = Color(0xFF000000)
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            SeverityIndicator(anomaly.severity)
        }
    }
    // The divider is emitted as a sibling after the Row, directly into the caller's Column, so
    // every row except the last is followed by a 1dp line with 17dp above and 22dp below.
    if (!isLastItem) { // Check if this is not the last item
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 17.dp, end = 24.dp, bottom = 22.dp),
            thickness = 1.dp,
            color = Color(0xFFF27521).copy(alpha = 0.2f),
        )
    }
}
