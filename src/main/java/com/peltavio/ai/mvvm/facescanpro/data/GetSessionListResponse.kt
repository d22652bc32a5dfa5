/*
 * Holds a reply for one page of scan sessions: Data carries the Session records with page and
 * total counters, and Metrics carries the time taken. Each Session may carry a Result that links
 * input and output images and reuses abnormality types from SkinAnalyseResponse.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class GetSessionListResponse(
    val `data`: Data,
    val metrics: Metrics
) {
    data class Data(
        val sessions: List<Session>,
        val page: Long,
        val totalPages: Long,
        val totalRecordCount: Long
    )

    data class Metrics(
        val timeTaken: Long
    )

    /**
     * result is nullable, so a Session can exist without any Result.
     */
    data class Session(
        val name: String,
        val userId: String,
        val createdAt: String,
        val sessionId: String,
        val speciality: String,
        val displayCode: String,
        val sessionType: String,
        val feedbacks: List<Any>,
        val result: Result?
    )

    data class Abnormality(
        val name: String,
        val remedies: String,
        val information: String
    )

    data class InputImage(
        val preSignedUrl: String,
        val s3Uri: String,
        val uploadReferenceId: String
    )

    data class OutputImage(
        val preSignedUrl: String,
        val s3Uri: String,
        val uploadReferenceId: String
    )

    /**
     * The abnormality lists use the nested types of SkinAnalyseResponse, not the Abnormality class
     * declared in this file.
     */
    data class Result(
        val skinAge: Long,
        val skinScore: Double,
        val inputImages: List<InputImage>,
        val outputImages: List<OutputImage>,
        val uniqueAbnormalities: List<SkinAnalyseResponse.UniqueAbnormality>,
        val abnormalitiesByFacePart: List<SkinAnalyseResponse.AbnormalitiesByFacePart>
    )
}
