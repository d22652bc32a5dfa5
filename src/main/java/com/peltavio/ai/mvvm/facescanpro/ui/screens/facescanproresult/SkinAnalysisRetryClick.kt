package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.lifecycle.viewModelScope
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SkinAnalysisRetryClick(
    private val viewModel: FaceScanProResultViewModel
) : () -> Unit {
    override fun invoke() {
        val params = HashMap<String, Any>()

        captureEvent(BaseApplication.context, Events.GET_SKIN_ANALYSIS_RETRY_CLICKED, params)
        // Loading is set and the retry screen cleared before launch, so a quick answer from the
        // relaunched analysis is not overwritten by them.
        viewModel.isLoading.value = true
        viewModel._retryScreenData.postValue(null)
        // Skin analysis runs on the IO dispatcher inside the view model scope, so it is cancelled
        // with the view model.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.getSkinAnalysis()
        }
    }
}
