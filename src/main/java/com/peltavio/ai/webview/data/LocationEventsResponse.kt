/*
 * Models a Gson-read reply carrying a processed flag and an integer time taken.
 */
package com.peltavio.ai.webview.data

import com.google.gson.annotations.SerializedName

/**
 * Groups default to empty objects; their own fields default to null.
 */
data class LocationEventsResponse(

    @SerializedName("data")
    var data: Data? = Data(),

    @SerializedName("metrics")
    var metrics: Metrics? = Metrics()

)
{

    data class Data(
        @SerializedName("is_processed")
        var isProcessed: Boolean? = null
    )

    data class Metrics(
        @SerializedName("timeTaken")
        var timeTaken: Int? = null
    )

}
