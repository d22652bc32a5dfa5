/*
 * Collects heart-rate readings in memory and derives a trimmed mean and median from them, and
 * separately uploads redness data as JSON through the repository. Each addRednessData call builds
 * a request body and launches sendRednessData on the IO dispatcher, which posts the repository's
 * Resource to sendHeartBeatData for observers. getMean and getMedian cover every reading added
 * since the last clearHeartRates.
 */
package com.peltavio.ai.heartbeat.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.heartbeat.data.HeartBeatRepository
import com.peltavio.ai.heartbeat.data.HeartBeatResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray

@HiltViewModel
class HeartBeatViewModel @Inject constructor(private val repository: HeartBeatRepository): ViewModel() {

    val sendHeartBeatData: MutableLiveData<Resource<HeartBeatResponse>> = MutableLiveData()
    val heartRates = mutableListOf<Int>()
    var rednessDataList: List<JSONArray> = mutableListOf()
    var measureAgain: MutableLiveData<Boolean> = MutableLiveData()
    var startHeartBeat: MutableLiveData<Boolean> = MutableLiveData()

    fun addRednessData(data: JSONArray) {
        Log.d("addHeartRate", data.toString())
        // The whole array is serialized into the body before launching, and the coroutine is
        // cancelled with viewModelScope when the ViewModel is cleared.
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), data.toString())
        viewModelScope.launch(Dispatchers.IO) {
            sendRednessData(requestBody)
        }
    }

    fun addHeartRate(rate: Int) {
        heartRates.add(rate)
    }

    fun clearHeartRates() {
        heartRates.clear()
    }

    // The first reading is left out whenever more than one is available.
    fun getMean(): Int {
        // For example [50, 70, 80] becomes [70, 80] with mean 75; an empty list gives 0, and toInt
        // truncates fractional averages.
        val trimmed = if (heartRates.size > 1) heartRates.drop(1) else heartRates
        return trimmed.takeIf { it.isNotEmpty() }?.average()?.toInt() ?: 0
    }

    // The lowest reading is left out whenever more than one is available.
    fun getMedian(): Int {
        if (heartRates.isEmpty()) return 0
        val sorted = heartRates.sorted()
        // For example [70, 80, 60, 90] sorts and trims to [70, 80, 90], giving 80; [60, 70, 80]
        // trims to [70, 80], giving 75.
        val trimmed = if (sorted.size > 1) sorted.drop(1) else sorted
        return if (trimmed.size % 2 == 1)
            trimmed[trimmed.size / 2]
        else
            ((trimmed[trimmed.size / 2 - 1] + trimmed[trimmed.size / 2]) / 2.0).toInt()
    }

    suspend fun sendRednessData(rednessData: RequestBody) {
        val result = repository.sendHeartBeat(rednessData)
        // postValue is used because this runs on an IO thread rather than the main thread.
        sendHeartBeatData.postValue(result)
        when(result) {
            is Resource.Success -> { }
            is Resource.Failure -> { }
            is Resource.Loading -> { }

        }
    }

}
