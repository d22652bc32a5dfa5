/*
 * Exposes fix-it navigation requests and an image path that starts empty, for Hilt injection;
 * goBack and goToHome each set the navigation LiveData to a new Event-wrapped FixItNavigation
 * value.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import androidx.lifecycle.MutableLiveData

import com.peltavio.ai.facedetection.mlkit.Event
import com.peltavio.ai.facedetection.mlkit.toEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class FixItViewModel @Inject constructor() : BaseViewModel() {

    val navigation = MutableLiveData<Event<FixItNavigation>>()
    val imagePath = MutableStateFlow("")

    fun goBack() {
        // Assigning value directly, rather than posting it, must happen on the main thread.
        navigation.value = FixItNavigation.Back.toEvent()
    }

    fun goToHome() {
        navigation.value = FixItNavigation.GoToHome.toEvent()
    }
}
