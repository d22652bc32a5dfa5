/*
 * Exposes the face-scan network operations of JiviHealthApiHelper as suspend functions that return
 * Resource values. Each method hands its helper call to safeApiCall inherited from BaseRepository,
 * which produces the Resource. The repository adds no caching, mapping or shared state. Callers
 * build the request bodies or arguments themselves.
 */
package com.peltavio.ai.mvvm.facescanpro.repository

import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedResponse
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import com.peltavio.ai.mvvm.facescanpro.data.InitResponse
import com.peltavio.ai.mvvm.facescanpro.data.RemoveFaceAbnormalityResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinCareRoutineResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinConditionInfoResponse
import javax.inject.Inject
import okhttp3.RequestBody

/**
 * The helper arrives by constructor injection and is the class's only field.
 */
class FaceScanProResultRepository @Inject constructor(
    private val jiviHealthApiHelper: JiviHealthApiHelper
) : BaseRepository() {

    /**
     * The helper call is passed as a lambda, so safeApiCall decides when to run it and builds the
     * Resource from its outcome.
     */
    suspend fun getPresigned(data: RequestBody): Resource<GetPresignedResponse> =
        safeApiCall(apiCall = { jiviHealthApiHelper.getPreSigned(data) })

    suspend fun getSkinAnalysis(data: RequestBody): Resource<SkinAnalyseResponse> =
        safeApiCall(apiCall = { jiviHealthApiHelper.getSkinAnalysis(data) })

    suspend fun getSkinCareRoutine(data: RequestBody): Resource<SkinCareRoutineResponse> =
        safeApiCall(apiCall = { jiviHealthApiHelper.getSkinCareRoutine(data) })

    suspend fun getSkinConditionInfo(data: RequestBody): Resource<SkinConditionInfoResponse> =
        safeApiCall(apiCall = { jiviHealthApiHelper.getSkinConditionInfo(data) })

    /**
     * Unlike the body-based methods, this takes plain values and forwards both unchanged, in the
     * same order, to the helper.
     */
    suspend fun removeFaceAbnormalities(
        imageUrl: String,
        isAnnotationImageNeeded: Boolean
    ): Resource<RemoveFaceAbnormalityResponse> =
        safeApiCall(
            apiCall = {
                jiviHealthApiHelper.removeFaceAbnormalities(
                    imageUrl,
                    isAnnotationImageNeeded
                )
            }
        )

    suspend fun init(data: RequestBody): Resource<InitResponse> =
        safeApiCall(apiCall = { jiviHealthApiHelper.init(data) })

    /**
     * page and limit are forwarded without any range checks here.
     */
    suspend fun getSessionList(page: Int, limit: Int): Resource<GetSessionListResponse> =
        safeApiCall(apiCall = { jiviHealthApiHelper.getSessionList(page, limit) })
}
