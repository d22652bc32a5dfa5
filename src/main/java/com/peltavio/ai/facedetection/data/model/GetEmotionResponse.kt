/*
 * Gson maps an emotion reply into nested result data and metrics.
 */
package com.peltavio.ai.facedetection.data.model

import com.google.gson.annotations.SerializedName

data class GetEmotionResponse(
    val data: Data,
    val metrics: Metrics
) {
    data class Data(
        val status: String,
        val message: String,
        val emotion: String,
        @SerializedName("time_taken")
        val timeTaken: Double
    )

    /**
     * With no SerializedName here, Gson reads timeTaken from a key spelled exactly timeTaken.
     */
    data class Metrics(
        val timeTaken: Long
    )
}
