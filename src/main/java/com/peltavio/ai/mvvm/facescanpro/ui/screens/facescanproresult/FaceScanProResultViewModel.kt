/*
 * Runs the face scan result screens: it uploads a captured photo for skin analysis, holds the
 * analysis results, condition content and routines as observable state, and exposes a paged list
 * of past sessions. A fresh scan starts with init, which stores a session id in preferences. It
 * then calls getPresigned and callGetPresigned, which encode the photo and request upload details,
 * and finally runs getSkinAnalysis and removeFaceAbnormalities in parallel, each handing its
 * response to a handler on the main dispatcher. A past session enters through openRecentSession
 * instead, which loads the stored results and fetches condition info and routines. Failures post a
 * RetryAction to retryScreenData, screen changes go out through the navigation LiveData, and
 * clearViewModelData returns the state to its starting values.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import android.app.DownloadManager
import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.google.gson.Gson
import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshPoint
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication.Companion.context
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.facedetection.mlkit.Event
import com.peltavio.ai.facedetection.mlkit.toEvent
import com.peltavio.ai.mvvm.facescanpro.data.Doc
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedRequest
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse.Session
import com.peltavio.ai.mvvm.facescanpro.data.InitRequest
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse.AbnormalitiesByFacePart
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse.Abnormality
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse.UniqueAbnormality
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalysisRequest
import com.peltavio.ai.mvvm.facescanpro.data.SkinCareRoutineResponse.Remedy
import com.peltavio.ai.mvvm.facescanpro.data.SkinCareRoutineResponse.Routine
import com.peltavio.ai.mvvm.facescanpro.data.SkinConditionInfoResponse.Analysis
import com.peltavio.ai.mvvm.facescanpro.data.SkinContentRequest
import com.peltavio.ai.mvvm.facescanpro.repository.FaceScanProResultRepository
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo.SessionPagingSource
import com.peltavio.ai.mvvm.utils.adjustPoint
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.ImageUtils
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString
import java.io.File
import java.io.IOException
import java.util.Base64
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hilt supplies the repository and a first SessionPagingSource; after the first load, the pager's
 * factory replaces sessionPagingSource with each new source it builds.
 */
@HiltViewModel
class FaceScanProResultViewModel @Inject constructor(
    var repository: FaceScanProResultRepository,
    var sessionPagingSource: SessionPagingSource
) : ViewModel() {

    /**
     * Pairs the error text for the retry screen with the lambda that repeats the failed step:
     * InitRetryAction after a failed init, GetPresignedRetryClick after a failed file read or
     * presigned call.
     */
    data class RetryAction(
        val message: String,
        val action: () -> Unit
    )

    /**
     * Each navigation method wraps a destination in Event and assigns it through value, which
     * LiveData allows only on the main thread, so those methods must be called from it.
     */
    val navigation = MutableLiveData<Event<FaceScanProResultNavigation>>()

    /**
     * The six list holders below are Compose snapshot states, read and written only through the
     * matching public properties further down, so a composable that reads, say, anomaliesList
     * recomposes when a new list is assigned.
     */
    private val anomaliesListState =
        mutableStateOf<List<UniqueAbnormality>>(emptyList())
    private val facePartsAnomaliesListState =
        mutableStateOf<List<AbnormalitiesByFacePart>>(emptyList())
    private val conditionListState =
        mutableStateOf<List<Analysis>>(emptyList())
    private val remediesListState =
        mutableStateOf<List<Remedy>>(emptyList())
    private val morningRoutineState =
        mutableStateOf<List<Routine>>(emptyList())
    private val eveningRoutineState =
        mutableStateOf<List<Routine>>(emptyList())

    /**
     * Starts true so the result screen opens in its loading state; the failure branches of init
     * and callGetPresigned set it to false, and clearViewModelData sets it back to true.
     */
    val isLoading = MutableStateFlow(true)
    val isErrorOccurs = MutableStateFlow(false)
    var skinAge = MutableStateFlow<Int>(0)
    val userSelectedAge = MutableStateFlow<Int>(0)
    var skinScore = MutableStateFlow<Int>(0)
    /**
     * Local path of the captured photo for a fresh scan, read by getPresigned; openRecentSession
     * puts the stored before image URL here instead.
     */
    val photoPath = MutableStateFlow("")
    /**
     * These three values come from the presigned response in callGetPresigned and must be set
     * before getSkinAnalysis and removeFaceAbnormalities run, since both read them.
     */
    val preSignedUrl = MutableStateFlow("")
    val s3Uri = MutableStateFlow("")
    val uploadReferenceId = MutableStateFlow("")
    val showConditionInfo = MutableStateFlow(false)
    /**
     * Holds the local file path while the upload is prepared and the presigned URL once the
     * presigned call succeeds; for a past session it holds the stored before image URL.
     */
    var beforeImagePath = ""
    var afterImageUrl = MutableStateFlow("")
    var condition = ""
    /**
     * Null means no retry screen; each failure handled here posts a RetryAction, and
     * clearViewModelData posts null to dismiss it.
     */
    internal val _retryScreenData = MutableLiveData<RetryAction?>(null)
    val retryScreenData: LiveData<RetryAction?> get() = _retryScreenData

    /**
     * Holds empty paging data until the pager started from init emits its first page.
     */
    internal val _sessionResponse = MutableStateFlow<PagingData<Session>>(PagingData.empty())
    val sessionResponse: StateFlow<PagingData<Session>> = _sessionResponse.asStateFlow()

    /**
     * Session paging starts as soon as the view model is built, before any screen collects
     * sessionResponse.
     */
    init {
        getSession()
    }

    private fun getSession(){
        // cachedIn keeps loaded pages across collectors for the life of viewModelScope. The
        // factory builds a new SessionPagingSource on every call (Paging needs one per refresh)
        // and keeps it in sessionPagingSource, so invalidating that one refreshes the list.
        val pager = Pager(
            config = PagingConfig(pageSize = 20, initialLoadSize = 20, enablePlaceholders = true),
            pagingSourceFactory = { SessionPagingSource(repository).also { sessionPagingSource = it } }
        ).flow
            .cachedIn(viewModelScope)

        viewModelScope.launch {
            pager.collect { pagingData ->
                _sessionResponse.value = pagingData
            }
        }
    }

    /**
     * Each list property below is a plain view over its snapshot state: the getter reads it and
     * the setter replaces the whole list. The states hold read-only List values, so change a list
     * by assigning a new one.
     */
    var anomaliesList: List<UniqueAbnormality>
        get() = anomaliesListState.value
        set(value) {
            anomaliesListState.value = value
        }

    var facePartsAnomaliesList: List<AbnormalitiesByFacePart>
        get() = facePartsAnomaliesListState.value
        set(value) {
            facePartsAnomaliesListState.value = value
        }

    var conditionList: List<Analysis>
        get() = conditionListState.value
        set(value) {
            conditionListState.value = value
        }

    var remediesList: List<Remedy>
        get() = remediesListState.value
        set(value) {
            remediesListState.value = value
        }

    var morningRoutine: List<Routine>
        get() = morningRoutineState.value
        set(value) {
            morningRoutineState.value = value
        }

    var eveningRoutine: List<Routine>
        get() = eveningRoutineState.value
        set(value) {
            eveningRoutineState.value = value
        }

    /**
     * Loads a stored session into the same state that a fresh scan fills, so the result screens
     * work the same way for both.
     */
    fun openRecentSession(
        uniqueAbnormalities: List<UniqueAbnormality>,
        abnormalitiesByFacePart: List<AbnormalitiesByFacePart>,
        sessionSkinScore: Double,
        sessionSkinAge: Long,
        sessionBeforeImageUrl: String,
        sessionAfterImageUrl: String
    ) {
        beforeImagePath = sessionBeforeImageUrl
        photoPath.value = sessionBeforeImageUrl
        afterImageUrl.value = sessionAfterImageUrl
        anomaliesList = uniqueAbnormalities
        facePartsAnomaliesList = abnormalitiesByFacePart
        // The Overview entry is added only when there are unique abnormalities, so three face
        // parts become four with Overview first, while an empty result stays empty.
        if(anomaliesList.isNotEmpty()){
            // Add "Overview" part at the beginning
            facePartsAnomaliesList = listOf(AbnormalitiesByFacePart("Overview", listOf())) + facePartsAnomaliesList
        }
        // toInt truncates toward zero, so a stored score of 72.9 becomes 72; the age narrows from
        // Long to Int.
        skinScore.value = sessionSkinScore.toInt()
        skinAge.value = sessionSkinAge.toInt()
        // The list state is set above before this launch because getSkinConditionInfo and
        // getSkinCareRoutine build their requests from facePartsAnomaliesList; the two calls run
        // one after the other in the same IO coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            getSkinConditionInfo()
            getSkinCareRoutine()
        }
        // Navigation is requested at once on the calling thread, without waiting for the content
        // calls, whose results arrive later through their main-dispatcher handlers.
        navigation.value = FaceScanProResultNavigation.OpenRecentSession.toEvent()
    }

    fun openFaceScanProResult() {
        navigation.value = FaceScanProResultNavigation.OpenFaceScanProResult.toEvent()
    }

    /**
     * Only requests the DownloadImage navigation; the DownloadManager work is in downloadImageNew.
     */
    fun downloadImage() {
       navigation.value =  FaceScanProResultNavigation.DownloadImage.toEvent()
    }

    fun openFixIt() {
        navigation.value = Event(FaceScanProResultNavigation.OpenFixIt)
    }

    fun openDetailedAnalysis() {
        navigation.value = Event(FaceScanProResultNavigation.OpenDetailAnalysis)
    }

    fun goBack() {
        navigation.value = FaceScanProResultNavigation.Back.toEvent()
    }

    fun goToHome() {
        navigation.value = FaceScanProResultNavigation.GoToHome.toEvent()
    }

    /**
     * Back icon of the analysis screen's top bar; a tap goes back through goBack().
     */
    @Composable
    fun topBarIcon() = TopAppBarBackIcon(this)

    /**
     * Reads the whole file into memory and returns a data URL whose MIME type comes from the
     * extension, matched without regard to case: /x/face.JPG gives data:image/jpeg;base64,... A
     * missing or unreadable file throws IOException, and any other extension, including none,
     * throws IllegalArgumentException.
     */
    @Throws(IOException::class)
    fun encodeImageToBase64(imagePath: String): String {
        val file = File(imagePath)
        val bytes = file.readBytes()
        val extension = file.extension.lowercase()
        val mimeType = when (extension) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "bmp" -> "image/bmp"
            else -> throw IllegalArgumentException("Unsupported image format: $extension")
        }
        // The basic java.util.Base64 encoder inserts no line breaks, so the data URL stays a
        // single unbroken string.
        val base64String = Base64.getEncoder().encodeToString(bytes)
        return "data:$mimeType;base64,$base64String"
    }

    /**
     * Builds the JSON for the presigned call with one document keyed key; callGetPresigned later
     * reads the upload details from uploadDetails.key of the response. The session id is read from
     * preferences, so init must have saved it first.
     */
    private fun createPresignedRequestBody(docBase64: String): String {
        val doc = Doc(
            key = "key",
            doc = docBase64
        )

        val request = GetPresignedRequest(
            type = "VITALS",
            sessionId = Utilities.getPreference(context, AppConstants.SESSION_ID).toString(),
            docs = listOf(doc),
            imageAnalysisType = "DERMA"
        )

        return Gson().toJson(request)
    }

    /**
     * Builds the skin analysis JSON from the three upload values returned by the presigned call,
     * plus the session id that init stored in preferences.
     */
    private fun createSkinAnalysisRequestBody(
        preSignedUrl: String,
        uploadReferenceId: String,
        s3Uri: String,
        ): String {
        val s3ImageUrl = SkinAnalysisRequest.S3ImageUrl(
            preSignedUrl = preSignedUrl,
            s3Uri = s3Uri,
            uploadReferenceId = uploadReferenceId
        )
        val request = SkinAnalysisRequest(
            sessionId = Utilities.getPreference(context, AppConstants.SESSION_ID).toString(),
            s3ImageUrls = listOf(s3ImageUrl),
            imageAnalysisType = "DERMA"
        )
        return Gson().toJson(request)
    }

    /**
     * Starts a fresh scan. The session id from the init call is saved to preferences before
     * getPresigned runs, since both request builders read it from there; the called event is
     * captured after the call returns, whatever the outcome.
     */
    fun init() {
        viewModelScope.launch(Dispatchers.IO) {
            val requestBody = InitRequest(
                product = "FACE_SCAN"
            )
            val request =
                (Gson().toJson(requestBody)).toRequestBody("application/json; charset=utf-8".toMediaType())
            val initResponse = repository.init(request)
            captureEvent(context, Events.INIT_API_CALLED, hashMapOf<String, Any?>())
            if (initResponse is Resource.Success) {
                // Failures while serializing the response for analytics are swallowed so they
                // cannot stop the upload chain.
                try {
                    captureEvent(context, Events.INIT_API_SUCCESS, hashMapOf<String, Any?>().apply {
                        this["data"] = objectToString(
                            initResponse.value
                        )
                    })
                } catch (e: Exception) {
                }
                val response = initResponse.value
                Utilities.savePreference(context, AppConstants.SESSION_ID, response.data.sessionId)
                // getPresigned runs here inside the IO coroutine, so its file work and orientation
                // adjustment stay off the main thread.
                getPresigned()
            } else if (initResponse is Resource.Failure) {
                captureEvent(context, Events.INIT_API_FAILED, hashMapOf<String, Any?>().apply {
                    this["error"] = objectToString(
                        initResponse
                    )
                })
                Log.d("Resource.Failure", "init: ${initResponse.errorMessage}")
                isLoading.value = false
                // postValue is used because this code runs on Dispatchers.IO. The retry lambda
                // captures the failed response so InitRetryAction can inspect it.
                _retryScreenData.postValue(
                    RetryAction(initResponse.errorMessage.toString()) {
                        InitRetryAction(
                            this@FaceScanProResultViewModel,
                            initResponse
                        )()
                    }
                )
            }
        }
    }

    var retryCount = 0
    /**
     * Orientation adjustment is best effort: an exception from FileProvider, which needs the photo
     * inside a path the provider shares, or from ImageUtils.adjustImageOrientation is logged as an
     * event and the original file is uploaded instead.
     */
    internal fun getPresigned() {
        try {
            // First, ensure correct orientation
            val originalFile = File(photoPath.value)
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                originalFile
            )

            val adjustedFile = ImageUtils.adjustImageOrientation(uri)
            captureEvent(context, "image_orientation_adjustment_success", hashMapOf<String, Any?>().apply {
                this["image_path"] = photoPath.value
                this["file_size"] = adjustedFile.length()
            })

            // Now proceed with the presigned URL request
            callGetPresigned(adjustedFile)

        } catch (e: Exception) {
            captureEvent(context, "image_orientation_adjustment_failed", hashMapOf<String, Any?>().apply {
                this["image_path"] = photoPath.value
                this["error"] = e.message
                this["error_type"] = e.javaClass.simpleName
            })

            // If orientation adjustment fails, proceed with original file
            Log.w("ImageUpload", "Failed to adjust image orientation, uploading original", e)
            callGetPresigned(File(photoPath.value))
        }
    }

    /**
     * Encodes the image, requests upload details and stores them, then runs skin analysis and
     * abnormality removal at the same time as children of this launch. Both awaits return once the
     * network calls finish; the handlers run afterwards in separate main-dispatcher launches.
     */
    private fun callGetPresigned(
        imageFile: File
    ) {
        var base64String: String = ""
        viewModelScope.launch(Dispatchers.IO) {
            // On failure this stays the local path; a successful presigned call replaces it with
            // the presigned URL.
            beforeImagePath = imageFile.path
            try {
                // If reading the file fails, the retry screen is shown and no presigned request is
                // sent. An unsupported extension throws IllegalArgumentException, which this catch
                // does not handle, so the whole coroutine fails.
                base64String = encodeImageToBase64(imageFile.path)
            } catch (e: IOException) {
                e.printStackTrace()
                isLoading.value = false
                _retryScreenData.postValue(RetryAction(e.message.toString()) {
                    GetPresignedRetryClick(Resource.Failure(false, null, e.message), this@FaceScanProResultViewModel)()
                })
                return@launch
            }

            val request = createPresignedRequestBody(
                docBase64 = base64String
            ).toRequestBody("application/json".toMediaTypeOrNull())
            Log.d("requestBody", "requestBody: ${objectToString(request)}")
            val response = repository.getPresigned(request)
            captureEvent(context, Events.GET_PRESIGNED_API_CALLED, hashMapOf<String, Any?>().apply {
                this["image path"] = photoPath.value
            })
            if (response is Resource.Success) {
                try {
                    captureEvent(context, Events.GET_PRESIGNED_API_SUCCESS, hashMapOf<String, Any?>().apply {
                        this["data"] = objectToString(response.value)
                    })
                } catch (e: Exception) {
                }
                // All three values are written before the async calls start, because
                // getSkinAnalysis and removeFaceAbnormalities read them when building their
                // requests.
                preSignedUrl.value =
                    response.value.data.uploadDetails.key.preSignedUrl
                s3Uri.value =
                    response.value.data.uploadDetails.key.s3Uri
                uploadReferenceId.value =
                    response.value.data.uploadDetails.key.uploadReferenceId
                beforeImagePath = response.value.data.uploadDetails.key.preSignedUrl
                // Both async blocks start before either await, so the two requests overlap; if one
                // throws, structured concurrency cancels its sibling and fails this launch.
                val skinAnalysisAsyncTask = async {
                    getSkinAnalysis()
                }
                val removeAbnormalitiesTask = async {
                    removeFaceAbnormalities()
                }
                skinAnalysisAsyncTask.await()
                removeAbnormalitiesTask.await()
            } else if (response is Resource.Failure) {
                captureEvent(context, Events.GET_PRESIGNED_API_FAILED, hashMapOf<String, Any?>().apply {
                    this["eror"] = objectToString(response)
                })
                // Loading stops so the retry screen can take over; the posted lambda passes this
                // failed response to GetPresignedRetryClick.
                isLoading.value = false
                _retryScreenData.postValue(
                    RetryAction(response.errorMessage.toString()) {
                        GetPresignedRetryClick(
                            response,
                            this@FaceScanProResultViewModel
                        )()
                    }
                )
            }
        }
    }

    /**
     * Sends the presigned URL to the removal call, then hands the response to
     * handleRemoveFaceAbnormalities in a new main-dispatcher launch, so this function returns
     * before the handler runs.
     */
    internal suspend fun removeFaceAbnormalities() {
        val dummyData = "dummy data".toByteArray()
        val requestBody = dummyData.toRequestBody("image/*".toMediaTypeOrNull())

        val filePart = MultipartBody.Part.createFormData(
            "file",
            "dummy.txt", // Dummy filename
            requestBody
        )


        val response = repository.removeFaceAbnormalities(preSignedUrl.value, false)
        captureEvent(context, Events.REMOVE_ABNORMALITIES_API_CALLED, hashMapOf<String, Any?>().apply {
            this["presigned"] = preSignedUrl.value
        })
        viewModelScope.launch(Dispatchers.Main) {
            handleRemoveFaceAbnormalities(
                response,
            )
        }
    }

    /**
     * Builds its request from the current upload values, so it must run after callGetPresigned has
     * stored them; the response goes to handleSkinAnalysis in a separate main-dispatcher launch.
     */
    suspend fun getSkinAnalysis() {
        val request = createSkinAnalysisRequestBody(
            preSignedUrl = preSignedUrl.value,
            uploadReferenceId = uploadReferenceId.value,
            s3Uri = s3Uri.value
        ).toRequestBody("application/json".toMediaTypeOrNull())
        val response = repository.getSkinAnalysis(
            request
        )
        captureEvent(context, Events.GET_SKIN_ANALYSIS_API_CALLED, hashMapOf<String, Any?>().apply {
            this["upload_reference_id"] = uploadReferenceId.value
            this["s3_uri"] = s3Uri.value
            this["presigned"] = preSignedUrl.value
        })
        viewModelScope.launch(Dispatchers.Main) {
            handleSkinAnalysis(
                response,
            )
        }
    }

    /**
     * Flattens every part's abnormalities and keeps each name once, in first-seen order: parts
     * [Overview: none], [Forehead: acne], [Cheeks: acne, redness] give [acne, redness]. The
     * Overview part added by openRecentSession has no abnormalities, so it adds nothing.
     */
    private fun getUniqueAbnormalityNames(): List<String> {
        val allAbnormalities = mutableListOf<Abnormality>()
        facePartsAnomaliesList.forEach { partData ->
            allAbnormalities.addAll(partData.abnormalities)
        }
        return allAbnormalities.map { it.name }.distinct()
    }


    /**
     * Tests a tap against mesh triangles: each triangle's mesh points are first passed through
     * adjustPoint with the image and displayed sizes, and the tap point is compared with the
     * results unchanged. Returns true at the first triangle containing the point, and false for an
     * empty list.
     */
    fun isPointInTriangles(
        triangles: List<Triangle<FaceMeshPoint>>,
        point: Offset,
        imageWidth: Int,
        imageHeight: Int,
        displayedImageWidth: Int,
        displayedImageHeight: Int
    ): Boolean {

        for (triangle in triangles) {
            val trianglePoints = triangle.allPoints.map { point ->
                adjustPoint(
                    PointF(point.position.x, point.position.y),
                    imageWidth,
                    imageHeight,
                    displayedImageWidth,
                    displayedImageHeight
                )
            }
            // Reads the first three adjusted points, since a face mesh triangle has three
            // vertices.
            if (pointInTriangle(
                    point,
                    trianglePoints[0],
                    trianglePoints[1],
                    trianglePoints[2]
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * A point is inside when it lies on the same side of all three edges: all three signs
     * negative, or all non-negative, so either vertex order works. With v1 (0,0), v2 (10,0), v3
     * (0,10), pt (2,2) gives 20, 60, 20 and is inside, while pt (20,20) gives 200 then -300 and is
     * outside. A zero counts as non-negative, so a point exactly on an edge is inside only when
     * the other two signs are non-negative.
     */
    private fun pointInTriangle(pt: Offset, v1: PointF, v2: PointF, v3: PointF): Boolean {
        val d1 = sign(pt, v1, v2)
        val b1 = d1 < 0
        val d2 = sign(pt, v2, v3)
        val b2 = d2 < 0
        val d3 = sign(pt, v3, v1)
        val b3 = d3 < 0

        // Inside when the point lies on the same side of all three edges
        return b1 == b2 && b2 == b3
    }

    /**
     * 2D cross product of p1-p3 and p2-p3: positive on one side of the line through p2 and p3,
     * negative on the other side, and zero on the line.
     */
    private fun sign(p1: Offset, p2: PointF, p3: PointF): Float {
        return ((p1.x - p3.x) * (p2.y - p3.y)) - ((p2.x - p3.x) * (p1.y - p3.y))
    }

    /**
     * Maps a face part name to a mesh point position in the mesh's own coordinates, without
     * adjustPoint; it is a plain map, so writes notify no observer.
     */
    val facePartCenters = mutableMapOf<String, PointF>()
    var selectedFacePart = MutableStateFlow("")

    /**
     * Finds the point by its mesh index, not by list position; an index missing from the mesh
     * leaves the map unchanged, and a repeated partName overwrites the earlier center.
     */
    fun setFacePartCenter(pointIndex: Int, mesh: FaceMesh, partName: String) {
        val point = mesh.allPoints.find { it.index == pointIndex }
        point?.let {
            facePartCenters[partName] = PointF(it.position.x, it.position.y)
        }
    }

    var skinConditionInfoRetry = 0

    /**
     * Requests condition info text for every unique abnormality name in facePartsAnomaliesList, so
     * that list must be filled first; the response goes to handleSkinConditionInfo in a separate
     * main-dispatcher launch.
     */
    internal suspend fun getSkinConditionInfo() {
        val requestBody = SkinContentRequest(
            information_type = "CONDITION_INFO",
            abnormalities = getUniqueAbnormalityNames()
        )
        val request = (Gson().toJson(requestBody))
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val response = repository.getSkinConditionInfo(
            request
        )
        captureEvent(context, Events.GET_SKIN_CONDITION_CONTENT_API_CALLED, hashMapOf<String, Any?>().apply {
            this["abnormalities"] = objectToString(getUniqueAbnormalityNames())
        })
        viewModelScope.launch(Dispatchers.Main) {
            handleSkinConditionInfo(
                response,
            )
        }
    }

    /**
     * Follows the same pattern with information_type SKIN_ROUTINE, again needing
     * facePartsAnomaliesList filled first; its response goes to handleSkinCareRoutine.
     */
    internal suspend fun getSkinCareRoutine() {
        val requestBody = SkinContentRequest(
            information_type = "SKIN_ROUTINE",
            abnormalities = getUniqueAbnormalityNames()
        )
        val request = (Gson().toJson(requestBody))
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val response = repository.getSkinCareRoutine(
            request
        )
        captureEvent(context, Events.GET_SKIN_CARE_ROUTINE_CONTENT_API_CALLED, hashMapOf<String, Any?>().apply {
            this["abnormalities"] = objectToString(getUniqueAbnormalityNames())
        })
        viewModelScope.launch(Dispatchers.Main) {
            handleSkinCareRoutine(
                response,
            )
        }
    }

    var skinCareRoutineRetry = 0

    /**
     * Joins condition content into the face parts by abnormality name; associateBy keeps the last
     * analysis for a repeated name. Abnormalities with no matching analysis are dropped, while the
     * parts themselves are kept even when left empty. Information Red spots with description
     * Linked to heat gives Red spots Linked to heat. Each call appends again, so a second run on
     * the same list repeats the description.
     */
    internal fun updateConditionContent(analysisItems: List<Analysis>) {
        val analysisMap = analysisItems.associateBy { it.name }

        val updatedParts = facePartsAnomaliesList.map { part ->
            val updatedAbnormalities = part.abnormalities.mapNotNull { abnormality ->
                analysisMap[abnormality.name]?.let { analysis ->
                    Abnormality(
                        name = abnormality.name,
                        information = "${abnormality.information} ${analysis.description}",
                        remedies = abnormality.remedies
                    )
                }
            }
            AbnormalitiesByFacePart(part.facePartName, updatedAbnormalities)
        }

        facePartsAnomaliesList = updatedParts

    }

    /**
     * Fetches page 1 with 10 sessions and only logs the data on success; nothing is stored, and
     * the paged list is served through sessionResponse instead.
     */
    fun getSessionList() {
        viewModelScope.launch(Dispatchers.IO) {
            val sessionListResponse = repository.getSessionList(1, 10)
            if (sessionListResponse is Resource.Success) {
                Log.d(
                    "getSessionListResponse",
                    "getSessionList: ${
                        objectToString(
                            sessionListResponse.value.data
                        )
                    }"
                )
            } else if (sessionListResponse is Resource.Failure) {

            }
        }
    }

    /**
     * Returns the fields reset below to their starting values, with isLoading set back to true for
     * the next scan. showConditionInfo, condition, selectedFacePart, facePartCenters, navigation,
     * the retry counters and the session paging are left as they are.
     */
    fun clearViewModelData() {
        isLoading.value = true
        anomaliesList = listOf()
        facePartsAnomaliesList = listOf()
        conditionList = listOf()
        skinAge.value = 0
        skinScore.value = 0
        userSelectedAge.value = 0
        photoPath.value = ""
        beforeImagePath = ""
        afterImageUrl.value = ""
        preSignedUrl.value = ""
        s3Uri.value = ""
        uploadReferenceId.value = ""
        eveningRoutine = listOf()
        morningRoutine = listOf()
        remediesList = listOf()
        // postValue is used for the retry state so this reset also works when called off the main
        // thread.
        _retryScreenData.postValue(null)
    }

    /**
     * Hands the download to the system DownloadManager over Wi-Fi or mobile data but not while
     * roaming. The file is saved as filename plus .jpg in the public Pictures folder, with a
     * notification that stays after completion. The toast only reports that the request was
     * queued, not that the file arrived.
     */
    fun downloadImageNew(filename: String, downloadUrlOfImage: String) {
        try {
            val dm =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadUri = Uri.parse(downloadUrlOfImage)
            val request = DownloadManager.Request(downloadUri)
            request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            )
                .setAllowedOverRoaming(false).setTitle(filename)
                .setMimeType(
                    "image/jpeg"
                )
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_PICTURES,
                    "$filename.jpg"
                )
            dm.enqueue(request)
            // Toasts are posted to the main executor so this method works from any thread.
            ContextCompat.getMainExecutor(context).execute {
                Toast.makeText(context, "Image download started...", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Any exception while building or queuing the request, such as a URL that
            // DownloadManager rejects, shows the failure toast instead.
            ContextCompat.getMainExecutor(context).execute {
                Toast.makeText(context, "Image download failed.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
