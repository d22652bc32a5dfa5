/*
 * Declares the suspend calls the rest of the app makes to the health service, matching
 * JiviHealthApi methods by name. It leaves out the token header and most defaulted query values,
 * so callers pass only bodies, URLs and paging numbers. Callers depend on this interface instead
 * of the Retrofit one, so the implementing class decides how each call is forwarded and which
 * values fill the omitted parameters.
 */
package com.peltavio.ai.heartbeat.network

import com.peltavio.ai.facedetection.data.model.GetEmotionResponse
import com.peltavio.ai.googleplaybilling.data.InitOrderResponse
import com.peltavio.ai.heartbeat.data.HeartBeatResponse
import com.peltavio.ai.heartbeat.data.SendHealthConnectDataResponse
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedResponse
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import com.peltavio.ai.mvvm.facescanpro.data.InitResponse
import com.peltavio.ai.mvvm.facescanpro.data.RemoveFaceAbnormalityResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinCareRoutineResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinConditionInfoResponse
import com.peltavio.ai.webview.data.LocationEventsResponse
import com.peltavio.ai.webview.data.SendFcmResponse
import okhttp3.RequestBody

interface JiviHealthApiHelper {

    suspend fun sendHealthConnectData(
        payload: RequestBody
    ): SendHealthConnectDataResponse

    suspend fun sendUserLocation(
        payload: RequestBody
    ): LocationEventsResponse

    suspend fun sendFCM(
        payload: RequestBody
    ): SendFcmResponse

    suspend fun sendHeartBeatData(
        payload: RequestBody
    ): HeartBeatResponse

    /**
     * Only the parameter name differs from JiviHealthApi.getEmotions, whose single string
     * parameter is imageUrl.
     */
    suspend fun getEmotions(
        preSigned: String
    ): GetEmotionResponse

    suspend fun getPreSigned(
        payload: RequestBody
    ): GetPresignedResponse

    suspend fun getSkinAnalysis(
        payload: RequestBody
    ): SkinAnalyseResponse

    /**
     * Exposes only the two required values. The API's conditionsToRemove, model, sessionId and
     * token parameters have no counterpart here, so callers of this contract cannot choose them.
     */
    suspend fun removeFaceAbnormalities(
        imageUrl: String,
        isAnnotationImageNeeded: Boolean
    ): RemoveFaceAbnormalityResponse

    suspend fun getSkinConditionInfo(
        payload: RequestBody
    ): SkinConditionInfoResponse

    suspend fun getSkinCareRoutine(
        payload: RequestBody
    ): SkinCareRoutineResponse

    suspend fun init(
        payload: RequestBody
    ): InitResponse

    /**
     * Paging only: unlike the API method there is no sessionType parameter, so callers cannot pick
     * a session type through this contract.
     */
    suspend fun getSessionList(
        page: Int,
        limit: Int,
    ): GetSessionListResponse

    suspend fun initOrder(
        payload: RequestBody
    ): InitOrderResponse

    suspend fun verifyOrder(
        payload: RequestBody
    ): InitOrderResponse
}
