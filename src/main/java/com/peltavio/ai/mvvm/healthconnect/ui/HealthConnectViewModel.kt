/*
 * Holds the health screen's state and turns user actions into navigation requests, wrapped in
 * Event and posted on a LiveData that the screen observes. Records shown in the UI live in a
 * Compose state list, which is replaced rather than mutated on each change. fetchHealthConnectData
 * reads the stored data for the last synced row on the IO dispatcher and turns it into
 * pretty-printed JSON. It then switches to the main thread, publishes the text to displayData and
 * emits a copy request carrying the same text.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.facedetection.mlkit.Event
import com.peltavio.ai.facedetection.mlkit.toEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel
import com.peltavio.ai.mvvm.healthconnect.data.HealthData
import com.peltavio.ai.mvvm.healthconnect.data.JiviHealthConnectEntity
import com.peltavio.ai.mvvm.healthconnect.repository.JiviHealthConnectRepository
import com.peltavio.ai.mvvm.healthconnect.service.HealthDataSyncManager
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
open class HealthConnectViewModel @Inject constructor(
    val jiviHealthConnectRepository: JiviHealthConnectRepository
): BaseViewModel() {
    /**
     * Each navigation method assigns value directly, so it must be called on the main thread.
     * fetchHealthConnectData switches to Dispatchers.Main before calling one.
     */
    val navigation = MutableLiveData<Event<HealthConnectNavigation>>()

    /**
     * Compose tracks this by reference, so every update assigns a new list.
     */
    open var healthData by mutableStateOf<List<HealthData>>(emptyList())
    val displayData = MutableLiveData<String>()

    fun setupHealthConnect() {
        navigation.value = HealthConnectNavigation.SetupHealthConnect.toEvent()
    }

    fun copyHealthConnectData(category: String, data: String) {
        navigation.value = HealthConnectNavigation.CopyHealthConnectData(category, data).toEvent()
    }

    fun goBack() {
        navigation.value = HealthConnectNavigation.GoBack.toEvent()
    }

    fun goToSyncingDoneFragment() {
        navigation.value = HealthConnectNavigation.GoToSyncingDoneFragment.toEvent()

    }

    /**
     * Builds a new list with the record appended. The arguments reach HealthData in the order
     * data, then type.
     */
    fun addHealthData(type: String, data: String) {
        healthData = healthData + HealthData(data, type)
    }

    fun clearHealthData() {
        healthData = emptyList()
    }

    /**
     * Suspends the caller until the repository insert returns. It chooses no dispatcher, so it
     * runs in the caller's context.
     */
    suspend fun insertHealthConnectData(jiviHealthConnectEntity: JiviHealthConnectEntity) {
        jiviHealthConnectRepository.insertHealthConnectData(jiviHealthConnectEntity)
    }

    /**
     * Launched on the IO dispatcher in viewModelScope, so the delete can be cancelled if the view
     * model is cleared first.
     */
    fun deleteHealthConnectData() {
        viewModelScope.launch(Dispatchers.IO) {
            jiviHealthConnectRepository.deleteUploadedData()
        }
    }

    fun fetchHealthConnectData() {
        Log.d("SyncingDoneFragment", "fetchHealthConnectData: Starting data fetch")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Log.d("SyncingDoneFragment", "fetchHealthConnectData: Calling repository")
                // The uuid of the last row the sync stored goes through toString, so a missing
                // preference becomes the text "null" and is still passed to the repository.
                val uuid = Utilities.getPreference(BaseApplication.context, HealthDataSyncManager.LAST_STORED_ROW_UUID).toString()
                // A null result falls back to a fixed message instead of JSON.
                val data = jiviHealthConnectRepository.getHealthConnectDataToDisplay(uuid)
                Log.d("SyncingDoneFragment", "fetchHealthConnectData: Data received, data null? ${data == null}")
                // serializeNulls keeps null fields in the output as null instead of dropping them.
                val displayText = data?.let {
                    GsonBuilder()
                        .serializeNulls()
                        .setPrettyPrinting()
                        .create()
                        .toJson(data)
                } ?: "No health connect data available"

                // Update LiveData on main thread
                Log.d("SyncingDoneFragment", "fetchHealthConnectData: JSON converted, length: ${displayText.length}")
                // The same text goes to displayData and to the copy request.
                viewModelScope.launch(Dispatchers.Main) {
                    displayData.value = displayText
                    Log.d("SyncingDoneFragment", "fetchHealthConnectData: Triggering copyHealthConnectData")
                    copyHealthConnectData("Health Connect Data", displayText)
                }
            } catch (e: Exception) {
                // Any exception from the preference read, the repository or the JSON conversion
                // ends up here. The error text is shown and copied under its own category, so
                // success and failure can be told apart.
                Log.e("SyncingDoneFragment", "fetchHealthConnectData: Error", e)
                val errorText = "Error loading data: ${e.message}"
                viewModelScope.launch(Dispatchers.Main) {
                    displayData.value = errorText
                    copyHealthConnectData("Health Connect Data Error", errorText)
                }
            }
        }
    }
}
