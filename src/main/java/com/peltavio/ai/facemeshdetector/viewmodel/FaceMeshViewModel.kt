/*
 * Runs the upload-and-analyse flow for one captured photo and also hands out a shared CameraX
 * provider. getPresigned turns the file at imagePath into a base64 data URI, preferring an
 * orientation-corrected copy, and posts it as JSON to the repository's presigned endpoint on an IO
 * coroutine. A successful reply stores the returned URL in presigned, and getEmotions then sends
 * that URL to the emotion endpoint. Every outcome, whether Loading, the emotion result or a
 * failure, reaches observers through the one LiveData exposed as getEmotionResponse. Analytics
 * events are recorded at each step.
 */
package com.peltavio.ai.facemeshdetector.viewmodel

import android.net.Uri
import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.facedetection.data.model.GetEmotionResponse
import com.peltavio.ai.facemeshdetector.data.repository.EmotionRepository
import com.peltavio.ai.mvvm.facescanpro.data.Doc
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedRequest
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.ImageUtils
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.IOException
import java.util.Base64
import java.util.HashMap
import java.util.concurrent.ExecutionException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class FaceMeshViewModel @Inject constructor(private val repository: EmotionRepository) : ViewModel() {

    /**
     * Stays null until the first getProcessCameraProvider call, which creates it once and keeps it
     * for the life of the ViewModel.
     */
    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider>? = null
    /**
     * Shared by every attempt of this ViewModel and raised only when the presigned call fails.
     */
    var retry = 0
    /**
     * Hands out the same MutableLiveData object as _getEmotionRes, so callers holding it can also
     * set values.
     */
    val getEmotionResponse: MutableLiveData<Resource<GetEmotionResponse>>
        get() = _getEmotionRes

    
    private val _getEmotionRes = MutableLiveData<Resource<GetEmotionResponse>>()
    /**
     * Must be set before getPresigned runs. The orientation step reads it as a Uri, while the
     * fallback and the encoder read it as a plain file path.
     */
    var imagePath: String = ""
    /**
     * Written only after a successful presigned call, and getEmotions reads it from here instead
     * of taking a parameter.
     */
    var presigned: String = ""

    /**
     * Observers then receive null, so they must handle a null Resource as well as the three
     * states.
     */
    fun clearEmotionResponse() {
        _getEmotionRes.value = null
    }

    /**
     * Any exception from the orientation step or its event logging leads to the raw-file fallback.
     * callGetPresigned only launches a coroutine and returns, so the inner catch sees only errors
     * raised before that launch.
     */
    fun getPresigned() {
        try {
            // Adjust image orientation based on EXIF data
            val adjustedImageFile: File = ImageUtils.adjustImageOrientation(Uri.parse(imagePath))

            // Log image adjustment
            val properties = HashMap<String, Any?>()
            properties["image_path"] = imagePath
            properties["file_size"] = adjustedImageFile.length()
            captureEvent(BaseApplication.context, "image_orientation_adjustment_success", properties)

            // Call getPresigned with the adjusted image
            callGetPresigned(adjustedImageFile)
        } catch (e: Exception) {
            val properties = HashMap<String, Any?>()
            properties["image_path"] = imagePath
            properties["error"] = e.message
            properties["error_type"] = e.javaClass.simpleName
            captureEvent(BaseApplication.context, "image_orientation_adjustment_failed", properties)
            Log.w("ImageUpload", "Failed to adjust image orientation, uploading original", e)
            try {
                val fallbackProperties = HashMap<String, Any?>()
                fallbackProperties["image_path"] = imagePath
                fallbackProperties["original_error"] = e.message
                captureEvent(BaseApplication.context, "upload_original_image_fallback", fallbackProperties)

                // Unlike the Uri.parse call above, this treats the string as a file path; if that
                // file is missing, the read in encodeImageToBase64 fails inside the coroutine and
                // a Failure is posted.
                val originalImageFile = File(imagePath)
                callGetPresigned(originalImageFile)
            } catch (uploadException: Exception) {
                val errorProperties = HashMap<String, Any?>()
                errorProperties["image_path"] = imagePath
                errorProperties["error"] = uploadException.message
                errorProperties["error_type"] = uploadException.javaClass.simpleName
                captureEvent(BaseApplication.context, "upload_original_image_failed", errorProperties)

                Log.e("ImageUpload", "Failed to upload image", uploadException)
            }
        }
    }

    private fun callGetPresigned(imageFile: File) {
        // Runs on IO because reading the whole file, encoding it and the network call all block.
        // Results from this coroutine therefore use postValue.
        viewModelScope.launch(Dispatchers.IO) {
            var docBase64 = ""
            try{
                docBase64 = encodeImageToBase64(imageFile.path)
            }catch(e: Exception){
                e.printStackTrace()
                // An unreadable file or an unsupported format goes to the screen, and nothing is
                // uploaded.
                _getEmotionRes.postValue(Resource.Failure(false, null, null, e.toString()))
                return@launch
            }
            val body = createPresignedRequestBody(docBase64)
            val requestBody = body.toRequestBody("application/json".toMediaTypeOrNull())
            val presignedApiResult = repository.getPresigned(requestBody)
            val presignedApiProps= HashMap<String,Any?>()
            presignedApiProps["image path"] = imagePath
            captureEvent(BaseApplication.context, Events.GET_PRESIGNED_API_CALLED, presignedApiProps)
            if (presignedApiResult is Resource.Success) {
                try{
                    val successProps = HashMap<String, Any?>()
                    successProps["data"] = objectToString(presignedApiResult.value)
                    captureEvent(BaseApplication.context, Events.GET_PRESIGNED_API_SUCCESS, successProps)
                    // Stored before getEmotions is called, because getEmotions reads this field.
                    presigned = presignedApiResult.value.data.uploadDetails.key.preSignedUrl
                    Log.d("presigned","getPresigned: $presigned")
                    // Starts a separate coroutine and returns at once, so the event below is
                    // logged before the emotion reply arrives.
                    getEmotions()
                    val getEmotionProps = HashMap<String, Any?>()
                    getEmotionProps["image path"] = presignedApiResult.value.data.uploadDetails.key.preSignedUrl
                    captureEvent(BaseApplication.context, Events.GET_EMOTION_API_CALLED, getEmotionProps)
                } catch (e: Exception) {
                    // For example a response without upload details: the screen gets the failure.
                    _getEmotionRes.postValue(Resource.Failure(false, null, null, e.toString()))
                }
            } else if (presignedApiResult is Resource.Failure) {
                val failureProps = HashMap<String, Any?>()
                failureProps["eror"] = objectToString(presignedApiResult)
                captureEvent(BaseApplication.context, Events.GET_PRESIGNED_API_FAILED, failureProps)
                // Nothing here resets retry, so after the first failure at most two more full
                // attempts run, each one redoing the orientation step; then the failure goes to
                // the screen.
                retry++
                if(retry<=2)
                // This retry runs on the IO thread and redoes the orientation step there.
                getPresigned()
                else _getEmotionRes.postValue(presignedApiResult)
            }

        }
    }

    /**
     * Builds a request holding one Doc named "key" with the data URI, the stored session id and
     * two fixed category strings, serialised with Gson.
     */
    fun createPresignedRequestBody(base64: String): String {
        val doc=Doc("key",base64)
        val sessionId = Utilities.getPreference(
            BaseApplication.context, AppConstants.SESSION_ID)?.toString()
        // When no session id is stored in preferences, the fixed literal is sent in its place.
        val request = GetPresignedRequest("VITALS", sessionId ?: "8a087b1d-11-8e50-c698bfbb543a", listOf(doc),"DERMA")
        return Gson().toJson(request)
    }


    /**
     * Reads the whole file into memory, and the encoded text is about a third larger. For example,
     * 3,000,000 bytes become 4 × ceil(3,000,000 / 3) = 4,000,000 base64 characters plus the
     * prefix.
     */
    @Throws(IOException::class)
    fun encodeImageToBase64(imagePath: String): String {
        val file = File(imagePath)
        val bytes = file.readBytes()
        // Lowercased so that, for example, "photo.JPG" gives "jpg" and the result
        // "data:image/jpeg;base64,…"; a file with no extension yields "" and throws.
        val extension = file.extension.lowercase()

        val mimeType = when (extension) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "bmp" -> "image/bmp"
            "gif" -> "image/gif"
            else -> throw IllegalArgumentException("Unsupported image format: $extension")
        }

        val base64Data = Base64.getEncoder().encodeToString(bytes)
        return "data:$mimeType;base64,$base64Data"
    }

    /**
     * viewModelScope uses the main dispatcher, so both assignments use value rather than
     * postValue, and Loading is emitted before the request starts. The returned Job lets callers
     * wait for or cancel the request.
     */
    fun getEmotions():Job{
        return viewModelScope.launch {
            _getEmotionRes.value = Resource.Loading
            _getEmotionRes.value = repository.getEmotion(presigned)
        }
    }

    /**
     * Registers a single listener on the first call; later calls return the same LiveData, which
     * gets a value only after the provider future completes.
     */
    fun getProcessCameraProvider(): LiveData<ProcessCameraProvider>? {
        if (cameraProviderLiveData == null) {
            cameraProviderLiveData = MutableLiveData()
            val cameraProviderFuture = ProcessCameraProvider.getInstance(BaseApplication.context)
            cameraProviderFuture.addListener(
                {
                    try {
                        // setValue is allowed here because the listener runs on the main executor.
                        // If get throws, the LiveData never receives a value.
                        cameraProviderLiveData!!.setValue(cameraProviderFuture.get())
                    } catch (e: ExecutionException) {
                        // Ignored; the provider stays unset.
                    } catch (e: InterruptedException) {
                    }
                },
                ContextCompat.getMainExecutor(BaseApplication.context)
            )
        }
        return cameraProviderLiveData
    }
}
