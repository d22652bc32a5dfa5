package com.peltavio.ai.googleplaybilling.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents a purchase record.
 *
 * @property purchaseToken Google's purchase token.
 * @property orderId Order ID, if any.
 * @property productId The product ID.
 * @property title Product title.
 * @property description Product description.
 * @property purchaseTime Epoch timestamp (ms) when the purchase was made.
 * @property purchaseState Raw purchase-state value.
 * @property quantity Number of units purchased.
 * @property isAcknowledged Whether the purchase has been acknowledged.
 * @property originalJson Full raw JSON of the purchase.
 * @property transactionDate Epoch timestamp (ms); defaults to the time this object is created.
 */
@Entity(tableName = "purchases")
data class PurchaseEntity(
    @PrimaryKey val purchaseToken: String,
    val orderId: String?,
    val productId: String,
    val title: String,
    val description: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val quantity: Int,
    @ColumnInfo(name = "acknowledged") val isAcknowledged: Boolean,
    val originalJson: String,
    val transactionDate: Long = System.currentTimeMillis()
)
