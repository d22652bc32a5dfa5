/*
 * Models a reply that lists detections found on and removed from a face, with a result image URL,
 * status text and timings.
 */
package com.peltavio.ai.mvvm.facescanpro.data

import com.google.gson.annotations.SerializedName

data class RemoveFaceAbnormalityResponse(
    val `data`: Data,
    val metrics: Metrics
) {
    data class Data(
        val status: String,
        val message: String,
        val detections: List<Detection>,
        @SerializedName("detections_removed")
        val detectionsRemoved: List<DetectionsRemoved>,
        @SerializedName("detection_url")
        val detectionUrl: Any?,
        @SerializedName("skin_abnormality_removed_url")
        val skinAbnormalityRemovedUrl: String,
        @SerializedName("time_taken")
        val timeTaken: Double
    )

    data class Detection(
        @SerializedName("class")
        val className: String,
        @SerializedName("bbox_coords")
        val bboxCoords: List<Double>
    )

    /**
     * Same fields as Detection, kept as a separate type for the removed list.
     */
    data class DetectionsRemoved(
        @SerializedName("class")
        val className: String,
        @SerializedName("bbox_coords")
        val bboxCoords: List<Double>
    )

    data class Metrics(
        val timeTaken: Long
    )
}
