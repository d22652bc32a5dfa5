/*
 * Holds the two multipart parts of an emotion upload: the file and an annotate_face body.
 */
package com.peltavio.ai.facedetection.data.model

import com.google.gson.annotations.SerializedName

import okhttp3.MultipartBody
import okhttp3.RequestBody

data class GetEmotionRequest(
    val file: MultipartBody.Part,
    @SerializedName("annotate_face")
    val annotateFace: RequestBody,

    )
