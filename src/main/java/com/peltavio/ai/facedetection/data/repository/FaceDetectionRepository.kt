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
     * The result is wrapped by safeApiCall in a Resource rather than returned raw, and the
     * response inside may itself be null. A null presigned value is passed on unchanged.
     */
    suspend fun getEmotion(presigned: String?): Resource<GetEmotionResponse?> {
        return safeApiCall {
            jiviHealthApiHelper.getEmotions(
                presigned = presigned
            )
        }
    }

    /**
     * A null body is forwarded as is; safeApiCall wraps the result in a Resource, whose response
     * may be null.
     */
    suspend fun getPresigned(data: RequestBody?): Resource<GetPresignedResponse?> {
        return safeApiCall { jiviHealthApiHelper.getPreSigned(data) }
    }
}
