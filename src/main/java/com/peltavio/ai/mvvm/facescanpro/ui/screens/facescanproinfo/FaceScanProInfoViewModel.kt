/*
 * Exposes navigation requests as LiveData. openFaceScanProResult sets the value to
 * OpenFaceScanProResult wrapped by toEvent, for observers to react to. The value is assigned
 * directly, so the call must happen on the main thread.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.lifecycle.MutableLiveData
import com.peltavio.ai.facedetection.mlkit.Event
import com.peltavio.ai.facedetection.mlkit.toEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FaceScanProInfoViewModel @Inject constructor(
): BaseViewModel() {

    val navigation = MutableLiveData<Event<FaceScanProInfoNavigation>>()

    fun openFaceScanProResult() {
        navigation.value = FaceScanProInfoNavigation.OpenFaceScanProResult.toEvent()

    }

}
