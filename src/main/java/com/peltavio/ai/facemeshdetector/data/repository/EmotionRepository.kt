package com.peltavio.ai.facemeshdetector.data.repository

import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.facedetection.data.model.GetEmotionResponse
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedResponse
import javax.inject.Inject
import okhttp3.RequestBody

/**
 * The face-mesh screen's two backend calls: upload the photo for a presigned URL, then read the
 * emotion at that URL. Each outcome comes back as a Resource from safeApiCall.
 */
class EmotionRepository @Inject constructor(
    private val jiviHealthApiHelper: JiviHealthApiHelper
) : BaseRepository() {

    /**
     * First step: the upload returns the presigned URL that getEmotion needs.
     */
    suspend fun getPresigned(data: RequestBody): Resource<GetPresignedResponse> {
        return safeApiCall { jiviHealthApiHelper.getPreSigned(data) }
    }

    suspend fun getEmotion(presigned: String): Resource<GetEmotionResponse> {
        // Errors come back as Resource.Failure rather than as exceptions.
        return safeApiCall { jiviHealthApiHelper.getEmotions(preSigned = presigned) }
    }
}
