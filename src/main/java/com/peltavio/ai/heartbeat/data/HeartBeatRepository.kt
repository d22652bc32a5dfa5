/*
 * Posts a heartbeat request body to the health API through the injected helper. It returns the
 * decoded HeartBeatResponse inside a Resource, which is built by the inherited safeApiCall.
 */
package com.peltavio.ai.heartbeat.data

import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import javax.inject.Inject
import okhttp3.RequestBody

class HeartBeatRepository @Inject constructor(private val jiviHealthApiHelper: JiviHealthApiHelper) :
    BaseRepository() {

    suspend fun sendHeartBeat(data: RequestBody): Resource<HeartBeatResponse> {
        return safeApiCall {
            jiviHealthApiHelper.sendHeartBeatData(data)
        }
    }
}
