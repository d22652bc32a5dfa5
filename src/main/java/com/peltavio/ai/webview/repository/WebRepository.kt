/*
 * Gives callers one injected entry point to two sources. Notification calls go straight to
 * NotificationDao. The FCM token and user location are sent through JiviHealthApiHelper inside
 * safeApiCall, and its Resource result is returned unchanged. The class keeps no state beyond its
 * two injected dependencies.
 */
package com.peltavio.ai.webview.repository

import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import com.peltavio.ai.notification.dao.NotificationDao
import com.peltavio.ai.notification.entity.NotificationModel
import com.peltavio.ai.webview.data.LocationEventsResponse
import com.peltavio.ai.webview.data.SendFcmResponse

import javax.inject.Inject

import okhttp3.RequestBody

class WebRepository @Inject constructor(
    private val jiviHealthApiHelper: JiviHealthApiHelper,
    private val notificationDao: NotificationDao,
) : BaseRepository() {
    suspend fun saveNotification(notification: NotificationModel) {
        notificationDao.insert(notification)
    }

    suspend fun getAllNotifications(): List<NotificationModel> {
        return notificationDao.getAll()
    }

    /**
     * The token comes in already built as a RequestBody, so the caller owns how it is encoded.
     */
    suspend fun sendFCMToken(fcmToken: RequestBody): Resource<SendFcmResponse> {
        return safeApiCall { jiviHealthApiHelper.sendFCM(fcmToken) }
    }

    /**
     * Deletion is keyed by actionUrl rather than the whole model, so callers need only the URL.
     */
    suspend fun deleteNotificationByActionUrl(actionUrl: String) {
        notificationDao.deleteByActionUrl(actionUrl)
    }

    suspend fun deleteAllNotifications() {
        notificationDao.deleteAll()
    }
    suspend fun sendUserLocation(data: RequestBody): Resource<LocationEventsResponse> {
        return safeApiCall { jiviHealthApiHelper.sendUserLocation(data) }
    }

}
