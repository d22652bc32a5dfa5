/*
 * Immutable record of an id, a status string and a Long creation time.
 */
package com.peltavio.ai.googleplaybilling.data

data class PurchaseData(
    val id: String,
    val status: String,
    val createdAt: Long
)
