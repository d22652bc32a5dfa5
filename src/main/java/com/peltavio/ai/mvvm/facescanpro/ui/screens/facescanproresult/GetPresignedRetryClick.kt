package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedResponse
import com.peltavio.ai.needs.objectToString

/**
 * Retry action for a failed presigned request; the failed response is logged as a string with the
 * analytics event before the request is repeated.
 */
class GetPresignedRetryClick(
    private val response: Resource<GetPresignedResponse>,
    private val viewModel: FaceScanProResultViewModel
) : () -> Unit {

    override fun invoke() {
        val params = HashMap<String, Any>()
        params["eror"] = response.objectToString()
        captureEvent(BaseApplication.context, Events.GET_PRESIGNED_API_RETRY_CLICKED, params)
        viewModel.isLoading.value = true
        // Clearing retry data with postValue lands asynchronously, so the retry screen may briefly
        // remain after loading starts; both are done before the request, so its answer wins.
        viewModel._retryScreenData.postValue(null)
        viewModel.getPresigned()
    }
}
