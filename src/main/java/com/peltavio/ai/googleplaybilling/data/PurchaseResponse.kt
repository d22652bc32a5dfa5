/*
 * Wraps PurchaseData with Metrics; unlike InitOrderResponse, neither may be null.
 */
package com.peltavio.ai.googleplaybilling.data

data class PurchaseResponse(
    val data: PurchaseData,
    val metrics: Metrics
)
