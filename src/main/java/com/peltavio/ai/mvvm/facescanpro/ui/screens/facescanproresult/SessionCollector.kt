/*
 * Filters each set of session pages the flow emits and publishes the result into the view model's
 * session state. Invoking it suspends for as long as the flow keeps emitting.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import android.util.Log
import androidx.paging.PagingData
import androidx.paging.filter
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

class SessionCollector(
    private val flow: Flow<PagingData<GetSessionListResponse.Session>>,
    private val viewModel: FaceScanProResultViewModel
) {
    suspend operator fun invoke() {
        flow.map { pagingData: PagingData<GetSessionListResponse.Session> ->
            pagingData.filter {
                // Sessions whose result is null are dropped, so a page may show fewer items than
                // were loaded.
                it.result != null
            }
        }.collectLatest { pagingData: PagingData<GetSessionListResponse.Session> ->
            Log.d("ViewModel", "Flow collected with filtered data") // Verify collection
            viewModel._sessionResponse.value = pagingData
        }
    }
}
