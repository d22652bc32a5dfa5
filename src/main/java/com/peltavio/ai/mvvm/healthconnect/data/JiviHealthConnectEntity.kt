package com.peltavio.ai.mvvm.healthconnect.data

/**
 * isUploaded starts false and retryCount starts at zero unless the caller passes other values.
 */
data class JiviHealthConnectEntity (
    val uuid: String,val data:String,val isUploaded:Boolean = false
    ,val retryCount:Int = 0,val metadata:Metadata

) {
    /**
     * Copies the uuid, upload flag, retry count and metadata but has no data field, and so carries
     * no record payload.
     */
    data class JiviHealthConnectEntityWithoutData(
        val uuid: String,val isUploaded:Boolean
        ,val retryCount:Int,val metadata: Metadata

    )

    data class Metadata(val uuid: String, val type: String,
                        val source: String,
                        val startTime: String,
                        val endTime: String,
                        val platform: String = "android",
                        val syncPosition: String="")

}
