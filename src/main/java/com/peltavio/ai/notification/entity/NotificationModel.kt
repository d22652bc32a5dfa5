package com.peltavio.ai.notification.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One received push message in the app inbox (table "notifications"); timestamp is the receive
 * time in epoch milliseconds.
 */
@Entity(tableName = "notifications")
data class NotificationModel(
    @PrimaryKey val uuid: String,
    val title: String?,
    val body: String?,
    val actionUrl: String?,
    val actionType: String?,
    val timestamp: Long
)
