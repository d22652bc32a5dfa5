package com.peltavio.ai.faceabnormality.data

import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import javax.inject.Inject
import javax.inject.Named
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Sends a face photo to the backend's abnormality detection through the app's health Retrofit
 * client (its base URL, headers and response checks), and returns the detections as a Resource.
 */
class FaceAbnormalityRepository @Inject constructor(
    @Named("healthRetrofit") retrofit: Retrofit
) : BaseRepository() {

    /**
     * The proxy is made once per repository and uses the healthRetrofit client's settings.
     */
    private val api = retrofit.create(FaceAbnormalityApi::class.java)

    suspend fun getFaceAbnormality(
        imageFile: MultipartBody.Part,
        showImage: RequestBody
    ): Resource<FaceAbnormalityResponse> {
        // Network and HTTP errors come back as Resource.Failure, not as exceptions.
        return safeApiCall { api.getFaceAbnormality(imageFile, showImage) }
    }

    /**
     * The photo goes as the file part "image_file"; "show_image" says whether an annotated image
     * URL is wanted back.
     */
    interface FaceAbnormalityApi {
        @Multipart
        @POST("api/v1/image/face/abnormality")
        suspend fun getFaceAbnormality(
            @Part imageFile: MultipartBody.Part,
            @Part("show_image") showImage: RequestBody
        ): FaceAbnormalityResponse
    }
}
