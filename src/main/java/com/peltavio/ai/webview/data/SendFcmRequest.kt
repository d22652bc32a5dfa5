/*
 * Builds an outgoing Gson body that pairs an Android string under "fcm" with optional location,
 * device, network and metadata sections, the last three reusing nested types from
 * LocationEventsRequest.
 */
package com.peltavio.ai.webview.data

import com.google.gson.annotations.SerializedName

/**
 * Only fcm starts as an empty object; the other sections stay null unless set. The Kotlin name
 * device maps to the JSON key deviceInfo.
 */
data class SendFcmRequest(

    @SerializedName("fcm")
    var fcm: Fcm? = Fcm(),

    @SerializedName("location")
    var location: LocationData? = null,

    @SerializedName("deviceInfo")
    var device: LocationEventsRequest.DeviceData? = null,

    @SerializedName("network")
    var network: LocationEventsRequest.NetworkData? = null,

    @SerializedName("metaData")
    var metaData: LocationEventsRequest.MetadataData? = null

) {

    data class Fcm(
        @SerializedName("android")
        var android: String? = null
    )

    /**
     * Each field is nullable and independent, so any subset may be filled; ipAddress maps to the
     * key ip_address.
     */
    data class LocationData(
        @SerializedName("latitude")
        var latitude: Double? = null,

        @SerializedName("longitude")
        var longitude: Double? = null,

        @SerializedName("accuracy")
        var accuracy: Float? = null,

        @SerializedName("provider")
        var provider: String? = null,

        @SerializedName("timestamp")
        var timestamp: Long? = null,

        @SerializedName("city")
        var city: String? = null,

        @SerializedName("ip_address")
        var ipAddress: String? = null
    )

}
