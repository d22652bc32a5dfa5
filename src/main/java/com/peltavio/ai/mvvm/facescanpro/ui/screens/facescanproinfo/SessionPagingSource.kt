/*
 * Loads face-scan sessions page by page for Paging 3 by asking the repository for one page per
 * call and turning its Resource result into a LoadResult. Keys are 1-based page numbers, and a
 * null key is treated as page 1. Each call sends an analytics event before the result is checked.
 * A failure sends a second event and becomes a LoadResult.Error, and a success sends a second
 * event and becomes a page with neighbouring keys.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse.Session
import com.peltavio.ai.mvvm.facescanpro.repository.FaceScanProResultRepository
import com.peltavio.ai.needs.objectToString
import java.util.HashMap
import javax.inject.Inject

class SessionPagingSource @Inject constructor(
    private val repository: FaceScanProResultRepository
) : PagingSource<Int, Session>() {

    override fun getRefreshKey(state: PagingState<Int, Session>): Int? {
        // The page holding the last viewed item: one after its previous page, or one before its next.
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { it.prevKey?.plus(1) ?: it.nextKey?.minus(1) }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Session> {
        // Page 1 is the first page, so it is the only one with a null prevKey further down.
        val page = params.key ?: 1

        Log.d("PagingSource", "load called with page: ${params.key ?: 1}")

        // params.loadSize is sent as the page size for this request.
        val result = repository.getSessionList(page, params.loadSize)

        val callData = HashMap<String, Any?>()
        callData["page"] = page
        callData["loadSize"] = params.loadSize
        captureEvent(context = BaseApplication.context, eventName = Events.GET_SESSION_API_CALLED, items = callData)

        return when (result) {
            is Resource.Failure -> {
                val data = HashMap<String, Any?>()
                data["error"] = objectToString(result)
                captureEvent(context = BaseApplication.context, eventName = Events.GET_SESSION_API_FAILED, items = data)

                // The repository's error message becomes the message of the exception that Paging
                // shows as the load error.
                LoadResult.Error(Exception(result.errorMessage))
            }

            is Resource.Loading -> {
                // Both keys are null, so an empty page here stops further loads in both directions
                // until the next refresh.
                LoadResult.Page(
                    data = emptyList(),
                    prevKey = null,
                    nextKey = null
                )
            }

            is Resource.Success -> {
                try {
                    val data = HashMap<String, Any?>()
                    data["data"] = objectToString(result.value.data)
                    captureEvent(context = BaseApplication.context, eventName = Events.GET_SESSION_API_SUCCESS, items = data)
                } catch (e: Exception) {
                    // Analytics failures must not break paging
                }
                // nextKey uses the page number the server reports. For example, a load of page 2
                // that returns page 2 of 3 gives prevKey 1 and nextKey 3, and page 3 of 3 gives a
                // null nextKey, which ends appends.
                LoadResult.Page(
                    data = result.value.data.sessions,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (result.value.data.page < result.value.data.totalPages) page + 1 else null
                )
            }

        }
    }
}
