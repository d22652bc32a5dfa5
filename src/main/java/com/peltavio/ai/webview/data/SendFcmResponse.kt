/*
 * Models a Gson-read reply nesting web and android strings under data.fcm.
 */
package com.peltavio.ai.webview.data

import com.google.gson.annotations.SerializedName

/**
 * Nested groups default to empty objects; only the two strings start null.
 */
data class SendFcmResponse(

    @SerializedName("data")
    var data: Data? = Data()

) {

    data class Data(
        @SerializedName("fcm")
        var fcm: Fcm? = Fcm()
    )

    data class Fcm(
        @SerializedName("web")
        var web: String? = null,

        @SerializedName("android")
        var android: String? = null
    )

}
