/*
 * Nests a request ID under data and a timeTaken under metrics.
 */
package com.peltavio.ai.heartbeat.data

data class SendHealthConnectDataResponse(
    val data: Data,
    val metrics: Metrics
) {
    data class Data(
        val requestId: String
    )

    data class Metrics(
        val timeTaken: Long
    )
}
