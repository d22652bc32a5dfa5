/*
 * Gson model for an order-start reply. Data and metrics default to empty objects, and every field
 * is nullable, so missing keys leave nulls rather than failing.
 */
package com.peltavio.ai.googleplaybilling.data

import com.google.gson.annotations.SerializedName

data class InitOrderResponse(
    @SerializedName("data")
    var data: Data? = Data(),
    @SerializedName("metrics")
    var metrics: Metrics? = Metrics()
){
    data class Data(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("createdAt")
        var createdAt: Int? = null
    )

    data class Metrics(
        @SerializedName("timeTaken")
        var timeTaken: Int? = null
    )
}
