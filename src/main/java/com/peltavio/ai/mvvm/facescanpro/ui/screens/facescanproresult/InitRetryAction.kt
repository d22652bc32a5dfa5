package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.mvvm.facescanpro.data.InitResponse
import com.peltavio.ai.needs.objectToString

/**
 * Used as the retry callback; it keeps the failed response so the click event can report the
 * original error.
 */
class InitRetryAction(
    private val model: FaceScanProResultViewModel,
    private val initResponse: Resource<InitResponse>,
) : () -> Unit {
    override fun invoke() {
        // The loading flag is set before init() is started, and posting null clears the retry
        // screen, so a quick answer from init() is not overwritten.
        model.isLoading.value = true
        model._retryScreenData.postValue(null)
        model.init()
        captureEvent(
            BaseApplication.context,
            Events.INIT_API_RETRY_CLICKED,
            HashMap<String, Any>().apply {
                put("error", initResponse.objectToString())
            }
        )
    }
}
