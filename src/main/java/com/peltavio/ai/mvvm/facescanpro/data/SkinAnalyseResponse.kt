/*
 * Immutable holders for a skin analysis result, with no logic of their own: Data carries the skin
 * age, the skin score, the images and the findings, while Metrics carries the time taken.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class SkinAnalyseResponse(
    val data: Data,
    val metrics: Metrics
) {
    data class InputImage(
        val s3Uri: String,
    )
    data class Metrics(
        val timeTaken: Long
    )

    data class Data(
    val abnormalitiesByFacePart: List<AbnormalitiesByFacePart>,
    val uniqueAbnormalities: List<UniqueAbnormality>,
    val inputImages: List<InputImage>,
    val skinAge: Long,
    val skinScore: Double
)

/**
 * Groups the abnormalities listed under one face part, named by facePartName.
 */
data class AbnormalitiesByFacePart(
    val facePartName: String,
    val abnormalities: List<Abnormality>
)

/**
 * Severity is kept as a free-text string, not an enum.
 */
data class UniqueAbnormality(
    val name: String,
    val severity: String
)

data class Abnormality(
    val name: String,
    val information: String,
    val remedies: String
)
}
