package com.peltavio.ai.googleplaybilling.data

/**
 * The top-level metrics type, separate from InitOrderResponse.Metrics; timeTaken is a Long here.
 */
data class Metrics(
    val timeTaken: Long // Time taken for the request
)
