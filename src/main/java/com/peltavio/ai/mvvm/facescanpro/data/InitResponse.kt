/*
 * Holds a reply carrying a session ID, display code and time-taken metric.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class InitResponse(
    val `data`: Data,
    val metrics: Metrics
) {
    data class Data(
        val sessionId: String,
        val displayCode: String
    )

    data class Metrics(
        val timeTaken: Long
    )
}
