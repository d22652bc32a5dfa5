package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel
import com.peltavio.ai.R

@Composable
fun Main(
    innerPadding: PaddingValues,
    openFaceScanProResult: () -> Unit,
    sessionItems: LazyPagingItems<GetSessionListResponse.Session>,
    viewModel: FaceScanProResultViewModel
) {
    // The whole screen scrolls vertically, and the session row scrolls horizontally inside it.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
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
    // The header is hidden while no sessions are loaded. That includes the first refresh, so it
    // appears only after at least one page has arrived. The LazyRow below is drawn regardless of
    // the count, so its loading or error item can still show under no header.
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
            // The weighted spacer takes up the rest of the row, which keeps the title pinned to
            // the start.
            Spacer(modifier = Modifier.weight(1f))
        }
    }

        LazyRow {
            // Each index is passed through with the paging items rather than as a session. Reading
            // an item by index in LazyPagingItems is what triggers loading the next page near the
            // end.
            items(sessionItems.itemCount) {
                recentAnalysisItem(sessionItems, viewModel, it)
            }

            // The spinner shows while either the first load or a next-page load is running, and it
            // takes priority over errors. So an error is shown only once neither load state is
            // Loading, and it is added as an item after any sessions already loaded.
            if (sessionItems.loadState.refresh is LoadState.Loading || sessionItems.loadState.append is LoadState.Loading) {
            item {
                loadingItem()
            }

            } else if (sessionItems.loadState.refresh is LoadState.Error || sessionItems.loadState.append is LoadState.Error) {
                item {
                    errorItem()
                }
            }
        }
}
