/*
 * Gson model of the heartbeat reply. Status, message and timing sit on top, with heart-rate
 * statistics nested in Result, each mapped from its snake_case JSON key.
 */
package com.peltavio.ai.heartbeat.data

import com.google.gson.annotations.SerializedName

data class HeartBeatResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: Result,
    @SerializedName("time_taken")
    val time_taken: Double
) {
    /**
     * avg_hb, avg_hb_interval and median_hb decode as whole numbers, while sdnn and rmsdnn decode
     * as decimals.
     */
    data class Result(
        @SerializedName("avg_hb")
        val avg_hb: Int,
        @SerializedName("avg_hb_interval")
        val avg_hb_interval: Int,
        @SerializedName("median_hb")
        val median_hb: Int,
        @SerializedName("sdnn")
        val sdnn: Double,
        @SerializedName("rmsdnn")
        val rmsdnn: Double
    )
}
