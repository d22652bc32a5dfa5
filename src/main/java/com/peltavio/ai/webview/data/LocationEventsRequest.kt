/*
 * Defines the request body that sends a user's location events, along with nested types for
 * device, network and metadata payloads. Gson writes each field under its SerializedName key, so
 * the Kotlin property names can be renamed but those keys must stay fixed.
 */
package com.peltavio.ai.webview.data

import com.google.gson.annotations.SerializedName

data class LocationEventsRequest(
    @SerializedName("user_id") var userId: String,
    @SerializedName("source") var source: String = "android",
    @SerializedName("events") var events: List<Event>
) {
    data class Event(
        @SerializedName("type") var type: String,
        @SerializedName("data") var data: Any,
    )

    data class MetadataData(
        @SerializedName("test") var test: String? = null,
    )

    data class DeviceData(
        @SerializedName("deviceId") var deviceId: String? = null,
        @SerializedName("manufacturer") var manufacturer: String? = null,
        @SerializedName("model") var model: String? = null,
        @SerializedName("version") var version: String? = null,
        @SerializedName("versionCode") var versionCode: String? = null,
        @SerializedName("versionName") var versionName: String? = null,
        @SerializedName("os") var os: String? = "android",
        @SerializedName("os_version") var osVersion: String? = null,
        @SerializedName("ip_address") var ipAddress: String? = null,
    )

    data class NetworkData(
        @SerializedName("networkCarrier") var networkCarrier: String? = null
    )
}
