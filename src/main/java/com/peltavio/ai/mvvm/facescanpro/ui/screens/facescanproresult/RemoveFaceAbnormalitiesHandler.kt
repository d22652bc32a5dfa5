/*
 * Applies the remove-abnormalities API result to the view model. A success logs the returned data
 * and publishes the cleaned image URL through afterImageUrl. A failure only logs the error, and
 * loading does nothing.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.mvvm.facescanpro.data.RemoveFaceAbnormalityResponse
import com.peltavio.ai.needs.objectToString

fun FaceScanProResultViewModel.handleRemoveFaceAbnormalities(removeFaceAbnormalitiesResponse: Resource<RemoveFaceAbnormalityResponse>) {
    when (removeFaceAbnormalitiesResponse) {
        is Resource.Success -> {

            // Any exception from serialising or logging the data is swallowed, so the image URL
            // below is still set.
            try {
                captureEvent(
                    BaseApplication.context,
                    Events.REMOVE_ABNORMALITIES_API_SUCCESS,
                    HashMap<String, Any>().apply {
                        put("data", removeFaceAbnormalitiesResponse.value.data.objectToString())
                    }
                )
            } catch (e: Exception) {
            }


            afterImageUrl.value =
                removeFaceAbnormalitiesResponse.value.data.skinAbnormalityRemovedUrl
        }

        Resource.Loading -> {}
        is Resource.Failure -> {
            // capture api error
            captureEvent(
                BaseApplication.context,
                Events.REMOVE_ABNORMALITIES_API_FAILED,
                HashMap<String, Any>().apply {
                    // A failure leaves afterImageUrl with its previous value and posts no retry
                    // screen.
                    put("error", removeFaceAbnormalitiesResponse.objectToString())
                }
            )
        }
    }
}
