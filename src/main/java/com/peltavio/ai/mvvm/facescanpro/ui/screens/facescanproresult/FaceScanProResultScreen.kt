package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshDetection
import com.google.mlkit.vision.facemesh.FaceMeshPoint
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse
import com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit.TabText
import com.peltavio.ai.mvvm.utils.adjustPoint
import kotlinx.coroutines.launch

/**
 * Name of the whole-face tab. It has no mesh region, so it is left out of the part names the mesh
 * is split into.
 */
private const val OVERVIEW = "Overview"

/**
 * Detailed analysis: the photo with its face mesh (tap a part to select its tab), a tab per face
 * part after Overview, the selected tab's conditions (tap one for its sheet) and See my improved
 * skin, which opens Fix It.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FaceScanProResultScreen(
    viewModel: FaceScanProResultViewModel,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val photoPath = viewModel.photoPath.collectAsState()
    val selectedFacePart by viewModel.selectedFacePart.collectAsState()
    val faceParts = viewModel.facePartsAnomaliesList
    val bitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    val faceMeshes = remember { mutableStateOf<List<FaceMesh>>(emptyList()) }
    val clickCount = remember { mutableIntStateOf(0) }
    val shouldScroll = remember { mutableStateOf(false) }
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    val isBottomSheetVisible = remember(calculation = BottomSheetVisibleStateFactory)
    // The sheet opens straight to full height, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scrollState = rememberScrollState()
    // Y of the tab row in pixels within the scrolled content, the same unit animateScrollTo takes.
    // It is the scroll target after a face tap.
    var tabsTop by remember { mutableIntStateOf(0) }

    // Runs detection again whenever the photo path changes; changing the key cancels a run still
    // in progress.
    LaunchedEffect(photoPath.value) {
        detectMappedFaces(context, photoPath, bitmap, FaceMeshDetection.getClient(), viewModel, faceMeshes)
    }
    // A tap on the face selects the tab of the part it hit and brings the tabs into view.
    LaunchedEffect(selectedFacePart, clickCountOf(clickCount)) {
        // -1 when no tab's mapped name matches, and the current tab is then kept.
        val index = faceParts.indexOfFirst { it.facePartName.mapFacePartName() == selectedFacePart }
        if (index >= 0) selectedTabIndex.intValue = index
        if (shouldScroll.value) {
            // Cleared before the scroll, so a later run without a new tap does not scroll again.
            setShouldScroll(shouldScroll, false)
            scrollState.animateScrollTo(tabsTop)
        }
    }
    // The name is stored before the sheet expands, so ConditionSheet reads the condition just
    // tapped.
    val openConditionSheet: (String) -> Unit = { name ->
        viewModel.condition = name
        scope.launch { expandBottomSheet(sheetState, isBottomSheetVisible) }
    }

    Scaffold(
        containerColor = Color.White,
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth().background(Color.White),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBackPressed, modifier = Modifier.padding(start = 24.dp)) {
                    Icon(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = "Back",
                        tint = Color.Black
                    )
                }
                Text(
                    text = "Detailed Analysis",
                    modifier = Modifier.padding(start = 16.dp),
                    style = resultTextStyle(16, 600, 24)
                )
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(scrollState)
        ) {
            // The photo and mesh appear only once the bitmap has loaded; until then the tabs start
            // the column.
            bitmapOf(bitmap)?.let { image ->
                FaceMeshImage(
                    image = image,
                    faceMeshes = faceMeshes.value,
                    viewModel = viewModel,
                    partNames = faceParts.map { it.facePartName.mapFacePartName() }.filter { it != OVERVIEW },
                    selectedFacePart = selectedFacePart,
                    clickCount = clickCount,
                    shouldScroll = shouldScroll
                )
            }
            // Without parts there are no tabs or conditions. The guard also keeps coerceIn(0, -1)
            // from throwing.
            if (faceParts.isNotEmpty()) {
                // Clamped in case the list got shorter than the stored index: index 5 with 3 parts
                // shows part 2.
                val selected = selectedTabIndex.intValue.coerceIn(0, faceParts.size - 1)
                ScrollableTabRow(
                    selectedTabIndex = selected,
                    containerColor = Color.White,
                    edgePadding = 24.dp,
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .onGloballyPositioned { tabsTop = it.positionInParent().y.toInt() }
                ) {
                    faceParts.forEachIndexed { index, part ->
                        Tab(
                            selected = index == selected,
                            onClick = {
                                selectedTabIndex.intValue = index
                                viewModel.selectedFacePart.value = part.facePartName.mapFacePartName()
                            },
                            text = { TabText(part.facePartName, index == selected) }
                        )
                    }
                }
                val part = faceParts[selected]
                if (part.facePartName.mapFacePartName() == OVERVIEW) {
                    Box {
                        FaceOverviewScreen(
                            part.abnormalities,
                            photoPath,
                            viewModel,
                            openConditionSheet,
                            viewModel.anomaliesList
                        )
                    }
                } else {
                    PartConditions(part.abnormalities, openConditionSheet)
                }
            }
            Button(
                onClick = { viewModel.openFixIt() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 40.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF27521)),
                content = ComposableSingletonsFaceScanProResultScreen.seeMyImprovedSkinLabel
            )
        }
    }

    // The sheet is composed only while the flag is set; a swipe or outside tap clears it.
    if (isBottomSheetVisible.value) {
        ModalBottomSheet(
            onDismissRequest = { setBottomSheetVisible(isBottomSheetVisible, false) },
            sheetState = sheetState,
            containerColor = Color.White
        ) {
            // The hide animation runs first. BottomSheetHideCompletion is handed the flag once
            // that coroutine ends.
            ConditionSheet(viewModel) {
                scope.launch { hideBottomSheet(sheetState) }
                    .invokeOnCompletion(BottomSheetHideCompletion(isBottomSheetVisible))
            }
        }
    }
}

/**
 * The photo at its own aspect ratio with the mesh drawn over it: the selected part filled in
 * orange, the other parts outlined. A tap goes to FacePartTapListener.
 */
@Composable
private fun FaceMeshImage(
    image: ImageBitmap,
    faceMeshes: List<FaceMesh>,
    viewModel: FaceScanProResultViewModel,
    partNames: List<String>,
    selectedFacePart: String,
    clickCount: MutableState<Int>,
    shouldScroll: MutableState<Boolean>
) {
    // Displayed size in pixels, zero until the first layout.
    var displayed by remember { mutableStateOf(IntSize.Zero) }
    // Regrouped only when the meshes or names change, not on each tap or redraw.
    val partTriangles = remember(faceMeshes, partNames) {
        trianglesByPart(faceMeshes, viewModel.facePartCenters, partNames)
    }
    Box(
        modifier = Modifier
            .padding(start = 24.dp, top = 16.dp, end = 24.dp)
            .fillMaxWidth()
            .aspectRatio(image.width.toFloat() / image.height)
            .onSizeChanged { displayed = it }
            .pointerInput(partTriangles, displayed) {
                detectTapGestures(
                    onTap = FacePartTapListener(
                        partTriangles, viewModel, image.width, image.height,
                        displayed.width, displayed.height, clickCount, shouldScroll
                    )
                )
            }
    ) {
        Image(
            bitmap = image,
            contentDescription = "Your photo",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Canvas(modifier = Modifier.fillMaxSize()) {
            partTriangles.forEach { (part, triangles) ->
                val selected = part == selectedFacePart
                triangles.forEach { triangle ->
                    val path = Path()
                    triangle.allPoints.forEachIndexed { i, point ->
                        val p = adjustPoint(
                            PointF(point.position.x, point.position.y),
                            image.width, image.height, size.width.toInt(), size.height.toInt()
                        )
                        // The first vertex starts the outline and the rest extend it; close()
                        // joins the last vertex back to the first.
                        if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
                    }
                    path.close()
                    // The fill is drawn before the stroke so the outline stays on top. 0x66 alpha
                    // is about 40%, 0x59 about 35%.
                    if (selected) drawPath(path, Color(0x66F27521))
                    drawPath(path, Color(0x59FFFFFF), style = Stroke(width = 1f))
                }
            }
        }
    }
}

/**
 * The first face's mesh triangles grouped by face part: each triangle goes to the part whose centre
 * (see FaceMeshResultHandler) is nearest to the triangle's centre, among the parts named.
 */
private fun trianglesByPart(
    faceMeshes: List<FaceMesh>,
    centers: Map<String, PointF>,
    partNames: List<String>
): Map<String, List<Triangle<FaceMeshPoint>>> {
    // Only the first face is used. With no face the map is empty, so nothing is drawn or tappable.
    val mesh = faceMeshes.firstOrNull() ?: return emptyMap()
    // Centres of parts not in partNames are dropped, so Overview never gets triangles.
    val parts = centers.filterKeys { it in partNames }
    // minBy throws on an empty map.
    if (parts.isEmpty()) return emptyMap()
    return mesh.allTriangles.groupBy { triangle ->
        val x = triangle.allPoints.map { it.position.x }.average().toFloat()
        val y = triangle.allPoints.map { it.position.y }.average().toFloat()
        // Squared distance ranks the same as distance without a square root. Centre (10,10) to
        // (13,14) gives 25 and to (10,0) gives 100, so the first part wins; a tie goes to the
        // first part in map order.
        parts.minBy { (_, c) -> (c.x - x) * (c.x - x) + (c.y - y) * (c.y - y) }.key
    }
}

/**
 * The conditions found on one face part, each opening its condition sheet when tapped.
 */
@Composable
private fun PartConditions(
    abnormalities: List<SkinAnalyseResponse.Abnormality>,
    onOpenBottomSheet: (String) -> Unit
) {
    Column(modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp)) {
        abnormalities.forEachIndexed { index, abnormality ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onOpenBottomSheet(abnormality.name) }
                    .padding(vertical = 12.dp)
            ) {
                Text(text = abnormality.name, style = resultTextStyle(14, 600, 20))
                Text(
                    text = abnormality.information,
                    modifier = Modifier.padding(top = 4.dp),
                    style = resultTextStyle(14, 400, 20)
                )
            }
            // A divider goes between items only, so a single condition has none.
            if (index < abnormalities.size - 1) {
                HorizontalDivider(thickness = 1.dp, color = Color(0xFFF27521).copy(alpha = 0.2f))
            }
        }
    }
}

/**
 * The sheet of the condition in viewModel.condition: its content description (or the analysis'
 * own information when no content came) and Close.
 */
@Composable
private fun ConditionSheet(viewModel: FaceScanProResultViewModel, onClose: () -> Unit) {
    val name = viewModel.condition
    // The content description wins. Otherwise the analysis' own information is used, and an empty
    // string when neither has the name.
    val description = viewModel.conditionList.firstOrNull { it.name == name }?.description
        ?: viewModel.facePartsAnomaliesList.flatMap { it.abnormalities }
            .firstOrNull { it.name == name }?.information.orEmpty()
    Column(modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp)) {
        Text(text = name, style = resultTextStyle(18, 600, 24))
        Text(
            text = description,
            modifier = Modifier.padding(top = 12.dp),
            style = resultTextStyle(14, 400, 20)
        )
        Button(
            onClick = onClose,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF27521)),
            content = ComposableSingletonsFaceScanProResultScreen.closeLabel
        )
    }
}

/**
 * Three bars under a severity: one filled for LOW (green), two for MEDIUM (amber), three for HIGH
 * (red); none for any other value.
 */
@Composable
fun SeverityIndicator(severity: String) {
    // Upper-cased so "low" and "Low" match LOW too.
    val (level, color) = when (severity.uppercase()) {
        "LOW" -> 1 to Color(0xFF2E7D32)
        "MEDIUM" -> 2 to Color(0xFFF9A825)
        "HIGH" -> 3 to Color(0xFFC62828)
        else -> 0 to Color.Transparent
    }
    Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
        // A bar is filled when its number is at most the level, so level 0 leaves all three grey.
        for (bar in 1..3) {
            Spacer(
                modifier = Modifier
                    .size(width = 10.dp, height = 4.dp)
                    .background(
                        if (bar <= level) color else Color(0xFFDADDE1),
                        RoundedCornerShape(2.dp)
                    )
            )
        }
    }
}

/**
 * Size and line height are taken in sp.
 */
private fun resultTextStyle(size: Int, weight: Int, lineHeight: Int) = TextStyle(
    fontSize = size.sp,
    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
    fontWeight = FontWeight(weight),
    color = Color.Black,
    lineHeight = lineHeight.sp
)

internal fun setFaceMeshes(state: MutableState<List<FaceMesh>>, faceMeshes: List<FaceMesh>) {
    state.value = faceMeshes
}

internal fun setBitmap(state: MutableState<ImageBitmap?>, bitmap: ImageBitmap?) {
    state.value = bitmap
}

internal fun bitmapOf(state: MutableState<ImageBitmap?>): ImageBitmap? = state.value

internal fun setClickCount(state: MutableState<Int>, count: Int) {
    state.value = count
}

internal fun clickCountOf(state: MutableState<Int>): Int = state.value

internal fun setShouldScroll(state: MutableState<Boolean>, shouldScroll: Boolean) {
    state.value = shouldScroll
}

internal fun setBottomSheetVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}
