/*
 * Nests a summary and named analyses, each with image and description text, beside a timeTaken
 * metric.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class SkinConditionInfoResponse(
    val data: Data,
    val metrics: Metrics
) {
    data class Data(
        val summary: String,
        val analysis: List<Analysis>
    )

    data class Analysis(
        val name: String,
        val image: String,
        val description: String
    )

    data class Metrics(
        val timeTaken: Long
    )
}
