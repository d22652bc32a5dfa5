/*
 * Applies the skin condition content result. A success stores the analysis list in conditionList
 * and passes the same list to updateConditionContent. A failure retries through
 * getSkinConditionInfo while skinConditionInfoRetry, which is kept on the view model, stays at
 * three or below.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.mvvm.facescanpro.data.SkinConditionInfoResponse
import com.peltavio.ai.needs.objectToString

suspend fun FaceScanProResultViewModel.handleSkinConditionInfo(skinConditionInfoResponse: Resource<SkinConditionInfoResponse>) {
    when (skinConditionInfoResponse) {
        is Resource.Success -> {
            try {
                captureEvent(
                    BaseApplication.context,
                    Events.GET_SKIN_CONDITION_CONTENT_API_SUCCESS,
                    HashMap<String, Any>().apply {
                        put("data", skinConditionInfoResponse.value.data.objectToString())
                    }
                )
            } catch (e: Exception) {
            }

            conditionList =
                skinConditionInfoResponse.value.data.analysis

            updateConditionContent(skinConditionInfoResponse.value.data.analysis)
        }

        Resource.Loading -> {}
        is Resource.Failure -> {

            // The count is raised before the check: failures one to three re-request, and from the
            // fourth on only the failed event is logged.
            skinConditionInfoRetry++
            if (skinConditionInfoRetry <= 3) {
                // auto retry
                captureEvent(
                    BaseApplication.context,
                    Events.GET_SKIN_CONDITION_CONTENT_API_AUTO_RETRY,
                    HashMap<String, Any>().apply {
                        put("error", skinConditionInfoResponse.objectToString())
                    }
                )
                getSkinConditionInfo()
            }
            // This event is logged on every failure, including those that just started an auto
            // retry, so a failure that retries records both events.
            captureEvent(
                BaseApplication.context,
                Events.GET_SKIN_CONDITION_CONTENT_API_FAILED,
                HashMap<String, Any>().apply {
                    put("error", skinConditionInfoResponse.objectToString())
                }
            )
        }
    }
}
