/*
 * Models a Gson-mapped response: upload details sit under data.uploadDetails.key, beside a timing
 * metric.
 */
package com.peltavio.ai.mvvm.facescanpro.data

import com.google.gson.annotations.SerializedName

data class GetPresignedResponse(
    val data : Data,
    val metrics : Metrics,
    val isLoading: Boolean=false
) {
    data class Data(
        val uploadDetails: UploadDetails
    )

    data class UploadDetails(
        @SerializedName("key")
        val key : Key
    )

    /**
     * Holds the reference id, storage URI, pre-signed URL, document type and creation time, all as
     * raw strings.
     */
    data class Key(
        val uploadReferenceId : String,
        val s3Uri : String,
        val preSignedUrl : String,
        val docType : String,
        val createdAt : String
    )



    data class Metrics(
        val timeTaken : Long
    )
}
