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

/**
 * Entry point for the info screen. It shares the result view model, so the session list and the
 * result navigation come from the same state.
 */
@Composable
fun FaceScanProInfoScreen(
    viewModel: FaceScanProResultViewModel,
    onBackPressed: () -> Unit
) {

    // Collecting here ties the paging flow to this composition, so pages load only as the list
    // reads items, and collection stops when the screen leaves composition.
    val lazySessionItems: LazyPagingItems<GetSessionListResponse.Session> =
        viewModel.sessionResponse.collectAsLazyPagingItems()


    // The callback only delegates to the view model, which keeps the lower composables free of
    // navigation logic.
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
    TopAppBar(openFaceScanProResult = openFaceScanProResult, sessionItems, viewModel)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    openFaceScanProResult: () -> Unit, sessionItems: LazyPagingItems<GetSessionListResponse.Session>, viewModel: FaceScanProResultViewModel
) {
    val context = LocalContext.current
    // Pinned behavior keeps the bar fixed while content scrolls. The scroll state is remembered,
    // so it survives recomposition.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // The nested scroll modifier links content scrolling to the bar's scroll state. Without it the
    // scroll behavior never receives any events.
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
                // A single line with ellipsis keeps the bar's height fixed for long titles. Center
                // alignment only acts within the text's own width, because the text does not fill
                // the row.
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
                        color = Color(0xFFFFFFFF),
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
