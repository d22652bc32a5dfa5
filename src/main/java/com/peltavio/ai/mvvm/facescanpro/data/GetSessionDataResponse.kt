/*
 * Holds a session response as nested immutable values: session Data plus Metrics, where Data's
 * Result carries the scores, the input image references, and the abnormalities in two forms, a
 * flat list with severities and a per-face-part grouping with remedies and information.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class GetSessionDataResponse(
    val data: Data,
    val metrics: Metrics
) {

    /**
     * Each face part name maps to its own list of full abnormality records.
     */
    data class AbnormalitiesByFacePart(
        val facePartName: String,
        val abnormalities: List<Abnormality>
    )

    data class Abnormality(
        val name: String,
        val remedies: String,
        val information: String
    )

    data class Data(
        val name: String,
        val userId: String,
        val createdAt: String,
        val sessionId: String,
        val speciality: String,
        val displayCode: String,
        val sessionType: String,
        val feedbacks: List<Any>,
        val result: Result
    )

    data class InputImage(
        val s3Uri: String
    )

    data class Metrics(
        val timeTaken: Long
    )

    data class Result(
        val skinAge: Long,
        val skinScore: Double,
        val inputImages: List<InputImage>,
        val uniqueAbnormalities: List<UniqueAbnormality>,
        val abnormalitiesByFacePart: List<AbnormalitiesByFacePart>
    )

    /**
     * Lists abnormalities by name with a severity string, without remedies or information.
     */
    data class UniqueAbnormality(
        val name: String,
        val severity: String
    )
}
