package com.peltavio.ai.googleplaybilling.data

/**
 * Request payload for purchase verification.
 */
data class VerifyPurchaseRequest(
    val purchaseToken: String,
    val orderId: String?,
    val productId: String,
    val purchaseState: Int,
    val purchaseTime: Long,
    val quantity: Int,
    val isAcknowledged: Boolean,
    val isAutoRenewing: Boolean,
    val originalJson: String,
    val status: String
)
