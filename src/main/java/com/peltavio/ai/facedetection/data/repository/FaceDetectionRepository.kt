package com.peltavio.ai.facedetection.data.repository

import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.facedetection.data.model.GetEmotionResponse
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedResponse

import javax.inject.Inject

import okhttp3.RequestBody

class FaceDetectionRepository @Inject constructor(
    private val jiviHealthApiHelper: JiviHealthApiHelper
) : BaseRepository() {
    /**
     * The result is wrapped by safeApiCall in a Resource rather than returned raw.
     */
    suspend fun getEmotion(presigned: String): Resource<GetEmotionResponse> {
        return safeApiCall {
            jiviHealthApiHelper.getEmotions(
                preSigned = presigned
            )
        }
    }

    /**
     * safeApiCall wraps the result in a Resource.
     */
    suspend fun getPresigned(data: RequestBody): Resource<GetPresignedResponse> {
        return safeApiCall { jiviHealthApiHelper.getPreSigned(data) }
    }
}
