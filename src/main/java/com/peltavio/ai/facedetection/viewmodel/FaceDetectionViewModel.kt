/*
 * Turns the captured image at imagePath into an emotion result and exposes it through one LiveData
 * the screen observes. getPresigned first tries to rotate the image upright and falls back to the
 * untouched file; callGetPresigned then encodes it as a base64 data URI on the IO dispatcher,
 * sends it as JSON to get a presigned URL, and passes that URL to getEmotions. Encoding failures,
 * presigned failures, the loading state and the emotion result all land in _getEmotionRes, and
 * imagePath must be set before getPresigned runs. Separately, the CameraX ProcessCameraProvider is
 * fetched once and cached in its own LiveData.
 */
package com.peltavio.ai.facedetection.viewmodel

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
import com.peltavio.ai.facedetection.data.repository.FaceDetectionRepository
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
import java.util.concurrent.ExecutionException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class FaceDetectionViewModel @Inject constructor(
    private val repository: FaceDetectionRepository) : ViewModel() {

    /**
     * Null until the first getProcessCameraProvider call, then reused, so the provider is
     * requested at most once per ViewModel.
     */
    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider>? = null
    private val _getEmotionRes = MutableLiveData<Resource<GetEmotionResponse>>()
    /**
     * Returns the same object as _getEmotionRes, which holds null after clearEmotionResponse, so
     * observers see null as well as Resource values.
     */
    val getEmotionResponse : MutableLiveData<Resource<GetEmotionResponse>>
        get() = _getEmotionRes
    /**
     * Parsed with Uri.parse for the orientation fix and with File for the fallback, so both
     * readings must point at the same image.
     */
    var imagePath: String = ""

    fun clearEmotionResponse() {
        // setValue must run on the main thread; clearing stops a re-attached observer from acting
        // on an old result.
        _getEmotionRes.value = null
    }

    fun getPresigned() {
        try {
            
            // Any exception from the rotation, including a bad path, sends control to the fallback
            // branch below.
            val adjustedImageFile = ImageUtils.adjustImageOrientation(Uri.parse(imagePath))
            val adjustImageOrientationSuccess = HashMap<String, Any?>()
            adjustImageOrientationSuccess["image_path"] = imagePath
            adjustImageOrientationSuccess["file_size"] = adjustedImageFile.length()
            captureEvent(
                BaseApplication.context,
                "image_orientation_adjustment_success",
                adjustImageOrientationSuccess
            )
            
            // callGetPresigned only launches a coroutine, so errors during encoding or upload
            // never reach this catch.
            callGetPresigned(adjustedImageFile)
        } catch (e: Exception) {
            
            val adjustImageOrientationFailed = HashMap<String, Any?>()
            adjustImageOrientationFailed["image_path"] = imagePath
            adjustImageOrientationFailed["error"] = e.message
            adjustImageOrientationFailed["error_type"] = e.javaClass.simpleName
            captureEvent(
                BaseApplication.context,
                "image_orientation_adjustment_failed",
                adjustImageOrientationFailed
            )
            
            Log.w("ImageUpload", "Failed to adjust image orientation, uploading original", e)
            try {
                
                val uploadOriginalImageFallback = HashMap<String, Any?>()
                uploadOriginalImageFallback["image_path"] = imagePath
                uploadOriginalImageFallback["original_error"] = e.message
                captureEvent(
                    BaseApplication.context,
                    "upload_original_image_fallback",
                    uploadOriginalImageFallback
                )
                
                // Sends the unrotated file at the raw path instead of the adjusted copy.
                callGetPresigned(File(imagePath))
            } catch (uploadException: Exception) {
                
                val uploadOriginalImageFailed = HashMap<String, Any?>()
                uploadOriginalImageFailed["image_path"] = imagePath
                uploadOriginalImageFailed["error"] = uploadException.message
                uploadOriginalImageFailed["error_type"] = uploadException.javaClass.simpleName
                captureEvent(
                    BaseApplication.context,
                    "upload_original_image_failed",
                    uploadOriginalImageFailed
                )
                // Nothing is posted to _getEmotionRes on this path, so the screen gets no failure,
                // only the log.
                Log.e("ImageUpload", "Failed to upload image", uploadException)
            }
        }
    }

    private fun callGetPresigned(file: File) {
        // Declared outside the try so the value assigned inside it is still usable after it.
        var docBase64 : String = ""
        viewModelScope.launch(Dispatchers.IO) {
            try
            {
                // For example, "photo.JPG" has extension "jpg" after lowercasing and becomes
                // "data:image/jpeg;base64,...".
                docBase64 = encodeImageToBase64(file.path)
            }
            catch (e: Exception) {
                e.printStackTrace()
                // An unreadable file or an unsupported format goes to the screen, and nothing is
                // uploaded.
                _getEmotionRes.postValue(Resource.Failure(false, null, null, e.toString()))
                // Ends this coroutine so no request is built from an empty string.
                return@launch
            }
            val request = createPresignedRequestBody(docBase64)
            val getPresignedRequest = request.toRequestBody("application/json".toMediaTypeOrNull())
            val response = repository.getPresigned(getPresignedRequest)

            val getPresignedApiCalled = HashMap<String, Any?>()
            getPresignedApiCalled["image path"] = imagePath
            captureEvent(
                BaseApplication.context,
                Events.GET_PRESIGNED_API_CALLED,
                getPresignedApiCalled
            )
            // Any other Resource value matches neither branch, and the screen is left without an
            // update.
            if (response is Resource.Success) {
                try {
                    val getPresignedApiSuccess = HashMap<String, Any?>()
                    // Kept inside its own try so a failure to serialize the analytics payload
                    // never blocks getEmotions.
                    getPresignedApiSuccess["data"] = response.value.objectToString()
                    captureEvent(
                        BaseApplication.context,
                        Events.GET_PRESIGNED_API_SUCCESS,
                        getPresignedApiSuccess
                    )
                } catch (_: Exception) {

                }
                // getEmotions starts a new coroutine on viewModelScope's main dispatcher, which is
                // why it can use value rather than postValue.
                getEmotions(response.value.data.uploadDetails.key.preSignedUrl)
            } else if (response is Resource.Failure) {
                val getPresignedApiFailed = HashMap<String, Any?>()
                getPresignedApiFailed["eror"] = response.objectToString()
                captureEvent(
                    BaseApplication.context,
                    Events.GET_PRESIGNED_API_FAILED,
                    getPresignedApiFailed
                )
                // The failure goes to the screen, whose retry starts the whole upload again
                _getEmotionRes.postValue(response)
            }
        }
    }

    /**
     * Wraps the data URI in a single Doc named "key" and adds the stored session id as text, then
     * serializes the request to JSON.
     */
    fun createPresignedRequestBody(docBase64: String) : String {
        val doc = Doc(
            "key",
            docBase64
        )
        val requestBody = GetPresignedRequest(
            "VITALS",
            "${Utilities.getPreference(BaseApplication.context, AppConstants.SESSION_ID)}",
            listOf(doc),
            "DERMA"
        )
        return Gson().toJson(requestBody)
    }

    /**
     * Reads the whole file into memory; base64 grows it by about a third, so a 3 MB image gives a
     * string of roughly 4 MB. Extensions other than the four listed throw
     * IllegalArgumentException.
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

        // The data URI prefix carries the MIME type chosen from the extension.
        return "data:$mimeType;base64," + Base64.getEncoder().encodeToString(bytes)
    }

    fun getEmotions(presigned: String): Job = viewModelScope.launch {
        // Set first so the screen can show progress while the repository call suspends.
        _getEmotionRes.value = Resource.Loading
        _getEmotionRes.value = repository.getEmotion(presigned)
    }

    fun getProcessCameraProvider(): LiveData<ProcessCameraProvider> {
        if (cameraProviderLiveData == null) {
            cameraProviderLiveData = MutableLiveData()
            val cameraProviderFuture = ProcessCameraProvider.getInstance(BaseApplication.context)
            // The listener runs on the main executor, which makes the setValue inside it legal.
            cameraProviderFuture.addListener(
                {
                    try {
                        // On ExecutionException or InterruptedException the LiveData is left empty
                        // and never emits.
                        cameraProviderLiveData!!.setValue(cameraProviderFuture.get())
                    } catch (e: ExecutionException) {
                    } catch (e: InterruptedException) {
                    }
                },
                ContextCompat.getMainExecutor(BaseApplication.context)
            )
        }
        // Always non-null here because the block above assigns it on the first call.
        return cameraProviderLiveData!!
    }
}
