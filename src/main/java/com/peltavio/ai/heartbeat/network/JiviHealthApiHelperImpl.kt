/*
 * Gives the heart-beat screens one injectable entry point to the Jivi health API. Each override
 * hands its arguments unchanged to the injected JiviHealthApi and returns that call's response. No
 * caching, mapping or error handling sits in between, so any exception from the API call reaches
 * the caller.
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
import javax.inject.Inject
import okhttp3.RequestBody

/**
 * Hilt builds this class with the JiviHealthApi instance. No shared state is kept here, so calls
 * can run in any order.
 */
class JiviHealthApiHelperImpl @Inject constructor(val jiviHealthApi: JiviHealthApi): JiviHealthApiHelper {
    override suspend fun sendHeartBeatData(payload: RequestBody): HeartBeatResponse = jiviHealthApi.sendHeartBeatData(payload)

    override suspend fun sendFCM(payload: RequestBody): SendFcmResponse= jiviHealthApi.sendFCM(payload)

    override suspend fun getPreSigned(payload: RequestBody): GetPresignedResponse = jiviHealthApi.getPreSigned(payload)

    override suspend fun getSkinAnalysis(payload: RequestBody): SkinAnalyseResponse = jiviHealthApi.getSkinAnalysis(payload)
    override suspend fun getSkinCareRoutine(payload: RequestBody): SkinCareRoutineResponse = jiviHealthApi.getSkinCareRoutine(payload)
    override suspend fun getSkinConditionInfo(payload: RequestBody): SkinConditionInfoResponse = jiviHealthApi.getSkinConditionInfo(payload)
    /**
     * Unlike most calls here, this one takes plain values instead of a prebuilt RequestBody. Both
     * values are passed through as given.
     */
    override suspend fun removeFaceAbnormalities(
        imageUrl: String,
        isAnnotationImageNeeded: Boolean
    ): RemoveFaceAbnormalityResponse = jiviHealthApi.removeFaceAbnormalities(imageUrl, isAnnotationImageNeeded)

    override suspend fun init(payload: RequestBody): InitResponse = jiviHealthApi.init(payload)

    /**
     * The page and limit values go to the API unchecked, so paging rules come from the API side.
     */
    override suspend fun getSessionList(page: Int, limit: Int): GetSessionListResponse
            = jiviHealthApi.getSessionList(page, limit)

    override suspend fun getEmotions(preSigned: String): GetEmotionResponse = jiviHealthApi.getEmotions(preSigned)
    override suspend fun sendHealthConnectData(payload: RequestBody): SendHealthConnectDataResponse = jiviHealthApi.sendHealthConnectData(payload)


    override suspend fun initOrder(payload: RequestBody): InitOrderResponse = jiviHealthApi.initOrder(payload)

    /**
     * Uses the same response type as initOrder, so callers read a verify result with the same
     * model as an init result.
     */
    override suspend fun verifyOrder(payload: RequestBody): InitOrderResponse = jiviHealthApi.verifyOrder(payload)

    override suspend fun sendUserLocation(payload: RequestBody): LocationEventsResponse = jiviHealthApi.sendUserLocation(payload)
}
