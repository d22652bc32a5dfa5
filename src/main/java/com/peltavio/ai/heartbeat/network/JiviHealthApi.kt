/*
 * Declares the Retrofit endpoints the app calls for vitals, location and push-token uploads, image
 * emotion and skin analysis, chat sessions, session history and orders. Retrofit builds the
 * implementation and turns each suspend method into one HTTP request. The method returns the
 * decoded body, or the failure is thrown to the caller. Each method sends a token header whose
 * default is read from stored preferences under AUTH_KEY. Request bodies arrive as prebuilt
 * RequestBody values, so callers own the JSON encoding.
 */
package com.peltavio.ai.heartbeat.network

import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.facedetection.data.model.GetEmotionResponse
import com.peltavio.ai.googleplaybilling.data.InitOrderResponse
import com.peltavio.ai.heartbeat.data.HeartBeatResponse
import com.peltavio.ai.heartbeat.data.SendHealthConnectDataResponse
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedResponse
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionDataResponse
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import com.peltavio.ai.mvvm.facescanpro.data.InitResponse
import com.peltavio.ai.mvvm.facescanpro.data.RemoveFaceAbnormalityResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinCareRoutineResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinConditionInfoResponse
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.webview.data.LocationEventsResponse
import com.peltavio.ai.webview.data.SendFcmResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths are relative, so the base URL given to the Retrofit builder decides the host, and it must
 * end in a slash for these paths to resolve beneath it.
 */
interface JiviHealthApi {

    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/vitals"
    )
    /**
     * The token default is computed again on each call that leaves it out, so a key changed in
     * preferences applies to the next request, and passing authKey explicitly overrides it.
     */
    suspend fun sendHealthConnectData(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): SendHealthConnectDataResponse

    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "ds/api/features/v1/user_events"
    )
    /**
     * Unlike the other paths, this one sits outside api/v1, so it has to be served under the same
     * base URL as the rest.
     */
    suspend fun sendUserLocation(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): LocationEventsResponse

    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/metadata"
    )
    suspend fun sendFCM(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): SendFcmResponse

    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/vitals/heartbeat/analyse"
    )
    suspend fun sendHeartBeatData(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): HeartBeatResponse

    /// Get Image Emotions
    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/image/emotions"
    )
    /**
     * A POST that carries the image address only as a URL-encoded query parameter, so Retrofit
     * sends an empty body.
     */
    suspend fun getEmotions(
        @Query("imageUrl") imageUrl: String,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): GetEmotionResponse

    ///FaceScanPro
    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/docs/upload"
    )
    suspend fun getPreSigned(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): GetPresignedResponse

    ///getSkinAnalysis
    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/image/agent/analyse"
    )
    suspend fun getSkinAnalysis(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): SkinAnalyseResponse


    ///removeFaceAbnormalities
    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/image/skin/clean"
    )
    /**
     * Only imageUrl and isAnnotationImageNeeded are required, and the other parameters fall back
     * to defaults, with sessionId read from preferences under SESSION_ID at call time. For
     * example, calling with an image URL and false sends conditionsToRemove=default, model=yolo
     * and the stored session id.
     */
    suspend fun removeFaceAbnormalities(
        @Query("imageUrl") imageUrl: String,
        @Query("isAnnotationImageNeeded") isAnnotationImageNeeded: Boolean,
        @Query("conditionsToRemove") conditionsToRemove: String = "default",
        @Query("model") model: String = "yolo",
        @Query("sessionId") sessionId: String = Utilities.getPreference(BaseApplication.context, AppConstants.SESSION_ID).toString(),
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): RemoveFaceAbnormalityResponse

    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/content/skin"
    )
    /**
     * Shares its path with getSkinCareRoutine. Only the payload the caller builds and the type the
     * reply is decoded into tell the two apart.
     */
    suspend fun getSkinConditionInfo(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): SkinConditionInfoResponse

    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/content/skin"
    )
    suspend fun getSkinCareRoutine(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): SkinCareRoutineResponse

    /// Chat Bot

    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/chat/init"
    )
    suspend fun init(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): InitResponse

    /// Get Session List
    @Headers(
        "Content-Type: application/json"
    )
    @GET(
        "api/v1/user/sessions"
    )
    /**
     * The query values follow parameter order and sessionType defaults to FACE_SCAN, so
     * getSessionList(1, 10) requests ?page=1&limit=10&sessionType=FACE_SCAN.
     */
    suspend fun getSessionList(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("sessionType") sessionType: String = "FACE_SCAN",
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): GetSessionListResponse

    /// Get Session Data
    @Headers(
        "Content-Type: application/json"
    )
    @GET(
        "api/v1/session/{sessionId}"
    )
    /**
     * The id is URL-encoded into the {sessionId} path segment.
     */
    suspend fun getSessionData(
        @Path("sessionId") sessionId: String,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): GetSessionDataResponse

    /// Init order
    @Headers(
        "Content-Type: application/json"
    )
    @POST(
        "api/v1/user/orders"
    )
    suspend fun initOrder(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): InitOrderResponse

    /// Verify Order
    @Headers(
        "Content-Type: application/json"
    )
    @PUT(
        "api/v1/user/orders"
    )
    /**
     * Uses PUT on the same orders path that initOrder POSTs to, and decodes into the same
     * InitOrderResponse type.
     */
    suspend fun verifyOrder(
        @Body payload: RequestBody,
        @Header("token") authKey: String = Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY).toString()
    ): InitOrderResponse

}
