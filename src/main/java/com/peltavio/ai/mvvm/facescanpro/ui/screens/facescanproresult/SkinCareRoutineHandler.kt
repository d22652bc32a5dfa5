/*
 * Applies the skin care routine result. A success stores the remedies and picks the morning and
 * evening routines out of the returned list. A failure re-requests through getSkinCareRoutine a
 * limited number of times. The count lives in skinCareRoutineRetry on the view model, so it
 * carries over from one call to the next.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.mvvm.facescanpro.data.SkinCareRoutineResponse
import com.peltavio.ai.needs.objectToString

suspend fun FaceScanProResultViewModel.handleSkinCareRoutine(skinCareRoutineResponse: Resource<SkinCareRoutineResponse>) {
    when (skinCareRoutineResponse) {
        is Resource.Success -> {
            try {
                captureEvent(
                    BaseApplication.context,
                    Events.GET_SKIN_CARE_ROUTINE_CONTENT_API_SUCCESS,
                    HashMap<String, Any>().apply {
                        put("data", skinCareRoutineResponse.objectToString())
                    }
                )
            } catch (e: Exception) {
            }


            remediesList =
                skinCareRoutineResponse.value.data.remedies

            for (routine in skinCareRoutineResponse.value.data.skinCareRoutines) {
                // Matching ignores case, so "Morning" and "MORNING" both match. Other values are
                // skipped, and a later entry for the same time replaces an earlier one.
                when (routine.timeOfDay.lowercase()) {
                    "morning" -> {
                        morningRoutine = routine.routine
                    }

                    "evening" -> {
                        eveningRoutine = routine.routine
                    }
                }
            }
        }

        Resource.Loading -> {}
        is Resource.Failure -> {

            // The count is raised before the check, so the first three failures each retry and the
            // fourth and later ones only log. This code does not reset it on success.
            skinCareRoutineRetry++
            if (skinCareRoutineRetry <= 3) {
                // auto retry
                captureEvent(
                    BaseApplication.context,
                    Events.GET_SKIN_CARE_ROUTINE_CONTENT_API_AUTO_RETRY,
                    HashMap<String, Any>().apply {
                        put("error", skinCareRoutineResponse.objectToString())
                    }
                )
                getSkinCareRoutine()
            }
            captureEvent(
                BaseApplication.context,
                Events.GET_SKIN_CARE_ROUTINE_CONTENT_API_FAILED,
                HashMap<String, Any>().apply {
                    put("error", skinCareRoutineResponse.objectToString())
                }
            )
        }
    }
}
