/*
 * Renders the overview tab of a face scan result. FaceOverviewScreen passes overviewList down
 * through OverviewFound and OverviewList, which emit one OverviewRow per entry. Each row shows the
 * abnormality name at the left and its severity text above a SeverityIndicator at the right, with
 * a tinted divider between consecutive rows.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse

@Composable
fun FaceOverviewScreen(abnormalitiesList: List<SkinAnalyseResponse.Abnormality>,photoPath: State<String>,viewModel: FaceScanProResultViewModel,onOpenBottomSheet: (String) -> Unit,overviewList:List<SkinAnalyseResponse.UniqueAbnormality>) {
    val faceScanProResult = viewModel.photoPath.collectAsState().value
    val showConditionInfo = viewModel.showConditionInfo.collectAsState()
    val selectCondition = viewModel.selectedFacePart.collectAsState()

    // The Box has no children and only paints a white full-size background. The Column below is
    // emitted after it as a sibling, so how the two overlap depends on the layout that calls this
    // screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OverviewFound(overviewList)
    }
}

@Composable
fun OverviewFound(anomaliesList: List<SkinAnalyseResponse.UniqueAbnormality>) {
    // This 24dp horizontal padding adds to the 24dp each row applies to its own text. Row content
    // therefore sits 48dp in from the screen edges.
    Column(
        modifier = Modifier
            .padding(start = 24.dp, top = 40.dp, end = 24.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OverviewList(anomaliesList)
    }
}

@Composable
fun OverviewList(anomalies: List<SkinAnalyseResponse.UniqueAbnormality>) {
    Column {
        // isLastItem is true only for the final index. With three entries, indices 0 and 1 get a
        // divider and index 2 does not. An empty list emits nothing.
        anomalies.forEachIndexed { index, overview ->
            OverviewRow(
                anomaly = overview,
                isLastItem = index == anomalies.size - 1
            )
        }
    }
}

@Composable
fun OverviewRow(
    anomaly: SkinAnalyseResponse.UniqueAbnormality,
    isLastItem: Boolean,
    modifier: Modifier = Modifier
) {
    // The Row fills the full width so that the weighted Spacer has space left over to absorb.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = anomaly.name,
            modifier = Modifier.padding(start = 24.dp), style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                fontWeight = FontWeight(500),
                color = Color.Black,
                lineHeight = 20.sp,
            )
        )

        // The weight-1 Spacer takes all width the name text does not use. This pushes the severity
        // column against the right edge, whatever the length of the name.
        Spacer(modifier = Modifier.weight(1f))

        Column(
            modifier = Modifier.padding(end = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The severity string is shown exactly as received, with no mapping or formatting.
            Text(
                text = anomaly.severity,
                style = TextStyle(
                    fontSize = 11.sp,
                    fontFamily = FontFamily(
                        Font(R.font.noto_sans_variable_font)
                    ),
                    fontWeight = FontWeight(500),
                    color = Color.Black,
                    lineHeight = 16.sp
                )
            )

            Spacer(modifier = Modifier.height(4.dp))

            // SeverityIndicator receives the same severity string as the label above it.
            SeverityIndicator(severity = anomaly.severity)
        }
    }

    // Add divider only if not the last item
    if (!isLastItem) {
        // The divider is emitted after the Row, so the caller's Column stacks it below the row.
        // Its 17dp top and 22dp bottom padding set the gap between entries.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 17.dp, end = 24.dp, bottom = 22.dp),
            thickness = 1.dp,
            color = Color(0xFFF27521).copy(alpha = 0.2f)
        )
    }
}
