package com.peltavio.ai.notification.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.peltavio.ai.notification.entity.NotificationModel

@Dao
interface NotificationDao {
    /**
     * With Room's default conflict rule, inserting a uuid already stored throws.
     */
    @Insert
    fun insert(notification: NotificationModel)

    /**
     * Removes every row with this URL. Rows with a null actionUrl never match '='.
     */
    @Query("DELETE FROM notifications WHERE actionUrl = :actionUrl")
    suspend fun deleteByActionUrl(actionUrl: String)

    @Query("DELETE FROM notifications")
    suspend fun deleteAll()

    /** Newest first. */
    @Query("SELECT * FROM notifications ORDER BY timestamp DESC")
    fun getAll(): List<NotificationModel>
}
