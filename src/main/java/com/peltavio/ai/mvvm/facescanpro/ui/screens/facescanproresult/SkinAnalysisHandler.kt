/*
 * Applies the skin analysis result to the view model and, on success, starts the two content
 * fetches that follow it. A success fills the abnormality lists and the age and score values,
 * clears loading, then calls getSkinConditionInfo and getSkinCareRoutine in that order. A failure
 * clears loading and posts retry screen data whose action is a SkinAnalysisRetryClick bound to
 * this view model.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse
import com.peltavio.ai.needs.objectToString

suspend fun FaceScanProResultViewModel.handleSkinAnalysis(skinAnalysisResponse: Resource<SkinAnalyseResponse>) {
    when (skinAnalysisResponse) {
        is Resource.Success -> {
            try {
                captureEvent(
                    BaseApplication.context,
                    Events.GET_SKIN_ANALYSIS_API_SUCCESS,
                    HashMap<String, Any>().apply {
                        put("data", skinAnalysisResponse.value.data.objectToString())
                    }
                )
            } catch (e: Exception) {
            }
            anomaliesList =
                skinAnalysisResponse.value.data.uniqueAbnormalities
            facePartsAnomaliesList =
                skinAnalysisResponse.value.data.abnormalitiesByFacePart
            // An "Overview" entry with no abnormalities is put first only when some unique
            // abnormality exists; otherwise the face-part list stays as returned. For example, two
            // returned face parts become three entries, with Overview at index 0.
            if (anomaliesList.isNotEmpty()) {
                facePartsAnomaliesList =
                    listOf(
                        SkinAnalyseResponse.AbnormalitiesByFacePart(
                            "Overview",
                            listOf()
                        )
                    ) + facePartsAnomaliesList
            }
            skinAge.value =
                skinAnalysisResponse.value.data.skinAge.toInt()
            skinScore.value =
                skinAnalysisResponse.value.data.skinScore.toInt()

            // Loading is cleared before the content fetches below are started.
            isLoading.value = false

            getSkinConditionInfo()
            getSkinCareRoutine()
        }

        Resource.Loading -> {}
        is Resource.Failure -> {
            captureEvent(
                BaseApplication.context,
                Events.GET_SKIN_ANALYSIS_API_FAILED,
                HashMap<String, Any>().apply {
                    put("error", skinAnalysisResponse.objectToString())
                }
            )
            isLoading.value = false
            _retryScreenData.postValue(
                FaceScanProResultViewModel.RetryAction(
                    skinAnalysisResponse.errorMessage.toString(),
                    SkinAnalysisRetryClick(this)
                )
            )
        }
    }
}
