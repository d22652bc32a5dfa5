/*
 * Adapts a list-item call to SessionUI. Invoking an instance with an item scope and an index
 * passes the held paging items, that index and the result view model on to SessionUI.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel

internal class SessionItemContent(
    private val sessionItems: LazyPagingItems<GetSessionListResponse.Session>,
    private val viewModel: FaceScanProResultViewModel
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        SessionUI(sessionItems = sessionItems, index, viewModel)
    }
}
