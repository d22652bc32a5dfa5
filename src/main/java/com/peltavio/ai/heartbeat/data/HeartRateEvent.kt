/*
 * Immutable value holding one heart-rate URL string, compared by value.
 */
package com.peltavio.ai.heartbeat.data

data class HeartRateEvent(
    val heartRateUrl: String
)
