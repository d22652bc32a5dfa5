/*
 * Publishes navigation requests as Event-wrapped values on LiveData that the screen observes. Each
 * call replaces the previous value.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage

import androidx.lifecycle.MutableLiveData
import com.peltavio.ai.facedetection.mlkit.Event
import com.peltavio.ai.facedetection.mlkit.toEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EnterYourAgeViewModel @Inject constructor() : BaseViewModel() {

  val navigation = MutableLiveData<Event<EnterYourAgeNavigation>>()

  fun openFaceScanProResult(userAge: Int) {
    // Assigning value directly uses LiveData.setValue, which must run on the main thread.
    navigation.value =
      EnterYourAgeNavigation.OpenFaceScanProResult(userAge).toEvent()
  }

  fun goBack(){
    navigation.value = EnterYourAgeNavigation.Back.toEvent()
  }
}
