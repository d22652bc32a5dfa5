/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, and turns each push into a stored
 * record, analytics events and, depending on actionType, a posted notification or a health-data
 * sync start. onMessageReceived resolves the title, body and image from several payload keys,
 * saves a NotificationModel through the injected repository on the IO dispatcher, then switches to
 * the main thread to log events, report CleverTap views and dispatch. OPEN_URL and REDIRECT go
 * through handleNotificationPayload, which posts a plain notification at once and reposts it under
 * the same id once an image has loaded. START_SERVICE stores the sync window, then starts the
 * health data service only when Health Connect is available and the service is stopped. Every
 * analytics event passes through logEvent.
 */
package com.peltavio.ai.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.health.connect.client.HealthConnectClient
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.appsflyer.AppsFlyerLib
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.BaseApplication.Companion.context
import com.peltavio.ai.mvvm.base.startHealthDataService
import com.peltavio.ai.mvvm.healthconnect.service.HealthDataTimeManager
import com.peltavio.ai.mvvm.healthconnect.service.ServerSyncTypes
import com.peltavio.ai.mvvm.healthconnect.service.ServiceState
import com.peltavio.ai.mvvm.healthconnect.service.getServiceState
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.getUuid
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.notification.entity.NotificationModel
import com.peltavio.ai.webview.repository.WebRepository
import com.peltavio.ai.webview.view.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends the Hilt-generated base class, which performs injection inside super.onCreate(), so
 * webRepository is set before any message callback runs.
 */
@AndroidEntryPoint(com.google.firebase.messaging.FirebaseMessagingService::class) // Required for Hilt DI
class  FirebaseMessagingService : Hilt_FirebaseMessagingService() {

    /**
     * Hilt fills this during super.onCreate(); reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var webRepository: WebRepository

    /**
     * Main-looper handler; onDestroy clears any callbacks still queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        Log.d("FCMService", "Firebase messaging service started")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The work runs in a new Default-dispatcher scope, so this callback returns at once; any
        // exception inside the block is caught below and only logged.
        CoroutineScope(Dispatchers.Default).launch {
            try {

                Log.d("FCMService", "onMessageReceived: $remoteMessage")

                // Handle both data message and notification payloads
                val title = remoteMessage.data["title"]
                    ?: remoteMessage.notification?.title
                    ?: remoteMessage.data["nt"]
                    ?: "Jivi.AI"

                // Each field takes the first non-null source in order, for example a data-only
                // message with "nm" = "Hi" and no "body" key gives body "Hi"; the title likewise
                // falls back to a fixed default, and the body to an empty string.
                val body = remoteMessage.data["body"]
                    ?: remoteMessage.notification?.body
                    ?: remoteMessage.data["nm"]
                    ?: ""

                // An empty result means no image, and handleNotificationPayload filters it out
                // before any network call.
                val imageUrl = remoteMessage.data["image"]
                    ?: remoteMessage.notification?.imageUrl?.toString()
                    ?: remoteMessage.data["wzrk_bp"]
                    ?: ""

                // Missing keys become "", and an empty actionType matches no branch of the when
                // below, so such a message is stored and logged but never shown.
                val actionUrl = remoteMessage.data["action"] ?: ""
                val actionType = remoteMessage.data["actionType"] ?: ""

                // Get current timestamp
                val currentTimeMillis = System.currentTimeMillis()

                Log.d("FCMService", "imageUrl: $imageUrl")
                Log.d("FCMService", "remoteMessage.data: ${objectToString(remoteMessage.data)}")

                // Each message gets a fresh uuid, so a repeated push is stored as a separate
                // record.
                val insertNotification = NotificationModel(
                    uuid = getUuid(),
                    title = title,
                    body = body,
                    actionUrl = actionUrl,
                    actionType = actionType,
                    timestamp = currentTimeMillis
                )

                // withContext suspends until the save finishes, so a save that throws skips every
                // event and any display.
                withContext(Dispatchers.IO) {
                    webRepository.saveNotification(insertNotification)
                }

                withContext(Dispatchers.Main) {
                    // The message fields as a Bundle, used for the CleverTap check and forwarded
                    // onto the WebViewActivity intent.
                    val extras = remoteMessage.toIntent().extras

                    val state = Utilities.isAppInForeground(this@FirebaseMessagingService).let {
                        if (it) "Foreground" else "Background"
                    }

                    val eventData = HashMap<String, Any?>()
                    eventData["State"] = state
                    eventData["action_url"] = actionUrl
                    eventData["data"] = objectToString(remoteMessage.data)

                    // Query parameters are written into the same map, so a parameter named
                    // "State", "action_url" or "data" replaces the value set just above.
                    parseActionUrl(actionUrl, eventData)

                    logEvent(Events.NOTIFICATION_RECEIVED, eventData)

                    // Clever Tap
                    if (extras != null && extras.containsKey("wzrk_pn")) {
                        // The CleverTap instance may be null, in which case no viewed event is
                        // sent.
                        val cleverTapAPI = BaseApplication.cleverTapDefaultInstance
                        cleverTapAPI?.pushNotificationViewedEvent(extras)
                    }

                    logEvent(Events.NOTIFICATION_ONMESSAGE_RECEIVED, eventData)

                    // Matching is exact and case-sensitive, so "open_url" falls into the empty
                    // else branch.
                    when (actionType) {
                        "OPEN_URL", "REDIRECT" -> {
                            handleOpenUrl(title, body, remoteMessage.data, extras, imageUrl)
                        }

                        "START_SERVICE" -> {
                            handleStartService(remoteMessage.data)
                        }
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                Log.e("FCM", "Error processing message", e)
            }
        }
    }

    /**
     * Splits the query on "&", then each pair on the first "=" only, so "?screen=home&a=b=c&flag"
     * yields screen to "home", a to "b=c" and flag to null; an empty URL or one without a query
     * leaves the map untouched, and any failure is reported as PARSED_URL_FAILED and swallowed.
     */
    fun parseActionUrl(actionUrl: String, eventData: HashMap<String, Any?>) {
        try {
            if (actionUrl.isNotEmpty()) {

                val uri = Uri.parse(actionUrl)
                val queryData = uri.query?.split("&")

                queryData?.forEach { pair ->
                    val keyValue = pair.split("=", limit = 2)
                    val key = Uri.decode(keyValue[0])
                    val value = if (keyValue.size > 1) Uri.decode(keyValue[1]) else null
                    eventData[key] = value
                }
            }
        } catch (e: Exception) {
            logEvent(Events.PARSED_URL_FAILED, hashMapOf("error" to objectToString(e)))
            Log.d("FCM", "Error parsing action URL: ${e.message}")
        }
    }

    /**
     * The deep-link event carries a copy of the raw data map, not the enriched eventData built in
     * onMessageReceived.
     */
    fun handleOpenUrl(title: String?, body: String?, data: Map<String, String>, extras: Bundle?, imageUrl: String?) {
        // Handle the notification with image support
        handleNotificationPayload(title, body, data, extras, imageUrl)
        // Log deep link opening from notification
        logEvent(Events.NOTIFICATION_OPEN_DEEP_LINK, HashMap(data))
    }


            /**
             * Saves startTime and endTime only when present and non-empty, for example {startTime:
             * "100", endTime: ""} updates START_TIME and leaves the stored END_TIME as it was; it
             * then runs the no-argument overload and logs the resulting state.
             */
            fun handleStartService(data: Map<String, String>) {

        try {
            Log.d("FCMService", "handleStartService called with data: ${objectToString(data)}")

            // Try to extract start and end time from the data
            val startTime = data["startTime"].takeIf { !it.isNullOrEmpty() }
            val endTime = data["endTime"].takeIf { !it.isNullOrEmpty() }

            // Save the times to preferences
            if (startTime != null) {
                Utilities.savePreference(context, AppConstants.START_TIME, startTime)
                Log.d("FCMService", "Saved START_TIME preference: ${Utilities.getPreference(context, AppConstants.START_TIME)}")
            }

            if (endTime != null) {
                Utilities.savePreference(context, AppConstants.END_TIME, endTime)
                Log.d("FCMService", "Saved endTime preference: ${Utilities.getPreference(context, AppConstants.END_TIME)}")
            }

            Log.d("FCMService", "startTime ${startTime}")
            Log.d("FCMService", "endtime ${endTime}")

            handleStartService()
            // Read after the start attempt, so the logged state reflects that attempt; a null
            // state is logged as null.
            var state = getServiceState(context)

            val eventData = HashMap<String, Any?>()
            eventData["data"] = objectToString(data)
            eventData["startTime"] = startTime
            eventData["endTime"] = endTime
            eventData["service_state"] = state?.name


            logEvent(Events.NOTIFICATION_START_SERVICE, eventData)

        } catch (e: Exception) {
            // This also catches failures from the no-argument overload and from preference writes,
            // reporting them as a failed start event.
            Log.e("FCMService", "Error starting service", e)

            logEvent(Events.NOTIFICATION_START_SERVICE_FAILED, hashMapOf("error" to objectToString(e)))
        }
    }

    /**
     * Builds a notification whose tap opens WebViewActivity on the action URL, posts it if
     * permitted, and starts an independent image load that may repost it with a big picture.
     */
    private fun handleNotificationPayload(
        title: String?,
        body: String?,
        data: Map<String, String>,
        extras: Bundle?,
        imageUrl: String?
    ) {

        // toInt() keeps the low 32 bits of the millisecond clock, so the id can be negative; it
        // doubles as the PendingIntent request code, and two messages handled in the same
        // millisecond share both.
        val notificationId = System.currentTimeMillis().toInt()

        // Get action URL and action type from data payload
        val actionUrl = data["action"] ?: ""
        val actionType = data["actionType"] ?: ""

        Log.d("FCM", "Action URL: $actionUrl")

        // Create notification channel
        val channelId = "111"
        // Must exist before posting on Android 8.0+; recreating an existing id updates only its
        // name and description.
        createNotificationChannel(channelId)

        Log.d("FCMService", "actionType: $actionType")

        // Create intent for navigation
        val intent = if (actionUrl.isNotEmpty()) {
            // NEW_TASK is required to start an activity from a service context; message extras are
            // added last, so a payload key named "URL" or "redirect" overrides the values set
            // here.
            Intent(this, WebViewActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("URL", actionUrl)
                putExtra("isNotification", true)
                putExtra("fromSplash", true)

                // If action type is "REDIRECT", set the redirect flag
                if (actionType == "REDIRECT") {
                    putExtra("redirect", true)
                }

                extras?.let { putExtras(it) }
            }
        } else {
            // With no action URL the notification has no content intent, so tapping it only
            // dismisses it.
            null
        }

        // Create PendingIntent for navigation
        val pendingIntent = intent?.let {
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12+; UPDATE_CURRENT only
            // matters when two notifications share a request code.
            PendingIntent.getActivity(
                this,
                notificationId,
                it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // Build the basic notification
        val notificationBuilder = NotificationCompat.Builder(this, channelId).apply {
            // The builder stays mutable because the image path later adds a style to it and
            // reposts.
            setSmallIcon(R.drawable.ic_app_icon)
            setContentTitle(title ?: "Jivi AI")
            setContentText(body ?: "")
            priority = NotificationCompat.PRIORITY_HIGH
            setAutoCancel(true)
            pendingIntent?.let { setContentIntent(it) }
        }
            // Check if there's an image URL in the data payload
            val imageUrlPath = imageUrl?.takeIf { it.isNotEmpty() }

            // The load is launched on its own IO scope and this function continues, so the plain
            // notification is posted first; the outer try only covers launching the coroutine,
            // while loading errors are caught inside it.
            imageUrlPath?.let { urlString ->
                Log.d("FCM", "Attempting to load image from: $urlString")
                try {
                    // Load image in background thread using coroutines
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // Load image as bitmap
                            val bitmap = withContext(Dispatchers.IO) {
                                val url = URL(urlString)
                                val connection = url.openConnection() as HttpURLConnection
                                connection.doInput = true
                                // Caps the wait at 10 s to connect and 15 s to read, after which
                                // the exception is logged and the plain notification stays.
                                connection.connectTimeout = 10000 // 10 seconds connection timeout
                                connection.readTimeout = 15000 // 15 seconds read timeout
                                connection.connect()
                                val input = connection.inputStream
                                // inSampleSize 2 halves each side, so a 1200x800 image decodes to
                                // 600x400, and RGB_565 uses 2 bytes per pixel: 480,000 bytes
                                // against 3,840,000 for a full ARGB_8888 decode.
                                val options = BitmapFactory.Options().apply {
                                    // Use inSampleSize to avoid loading too large images
                                    inSampleSize = 2 // Scale down by 2x
                                    inPreferredConfig = Bitmap.Config.RGB_565 // Use less memory
                                }
                                // use closes the stream; decodeStream returns null for undecodable
                                // data, which skips the image update.
                                input.use { BitmapFactory.decodeStream(it, null, options) }
                                    .also { connection.disconnect() }
                            }

                            // Since we're already in a coroutine context, we can work directly with bitmap
                            if (bitmap != null) {
                                Log.d("FCM", "Successfully loaded image bitmap")

                                // Update notification with image on the main thread
                                withContext(Dispatchers.Main) {
                                    // The picture post reuses notificationId, so it replaces the
                                    // plain notification rather than adding a second one; it
                                    // checks the permission on its own and logs no displayed
                                    // event.
                                    with(notificationBuilder) {
                                        // Use BigPictureStyle with the loaded bitmap
                                        setStyle(
                                            NotificationCompat.BigPictureStyle()
                                                .bigPicture(bitmap)
                                                .setBigContentTitle(title)
                                                .setSummaryText(body)
                                        )
                                        build()

                                        // Display the final notification with image
                                        if (ActivityCompat.checkSelfPermission(
                                                this@FirebaseMessagingService,
                                                Manifest.permission.POST_NOTIFICATIONS
                                            ) == PackageManager.PERMISSION_GRANTED
                                        ) {
                                            NotificationManagerCompat.from(this@FirebaseMessagingService)
                                                .notify(notificationId, notification)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("FCM", "Error loading image", e)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("FCM", "Error starting image load", e)
                    // No need for fallback since the base notification is already set
                }
            }

            // Display initial notification or notification without image
            if (ActivityCompat.checkSelfPermission(
                    this@FirebaseMessagingService,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Only this first post is logged as displayed.
                NotificationManagerCompat.from(this@FirebaseMessagingService)
                    .notify(notificationId, notificationBuilder.build())

                // Log when notification is displayed
                logEvent(Events.NOTIFICATION_DISPLAYED, hashMapOf(
                    "notification_id" to notificationId,
                    "action_url" to actionUrl
                ))
            } else {
                // Without the permission nothing is posted, and the failure is logged under the
                // deep-link-failed event.
                Log.d("FCM", "No permission to post notifications")
                logEvent(Events.NOTIFICATION_OPEN_DEEP_LINK_FAILED, hashMapOf("action_url" to actionUrl))
        }
    }

    /**
     * Uses IMPORTANCE_HIGH, which is fixed once the channel exists, because later creations cannot
     * change an existing channel's importance.
     */
    private fun createNotificationChannel(channelId: String) {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(channelId, "General Channel", importance).apply {
            description = ""
            lightColor = Color.BLACK
            enableLights(true)
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The token is saved to preferences first, then handed to CleverTap (if initialised) and
     * AppsFlyer; only the local broadcast is guarded, so an exception from the SDK calls ends the
     * method before broadcasting.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Log.d("FCM", "onNewToken: $token")
        Utilities.savePreference(context, AppConstants.FCM_TOKEN, token)

        BaseApplication.cleverTapDefaultInstance?.pushFcmRegistrationId(token, true)

        AppsFlyerLib.getInstance().updateServerUninstallToken(this, token)
        try {
            val intent = Intent("com.peltavio.ai.NEW_TOKEN")
            intent.putExtra("token", token)
            // A local broadcast reaches only receivers registered in this process under the same
            // action string.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e("FCM", "Broadcast failed: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Starts a health-data sync only when Health Connect can be created and the service reports
     * STOPPED; any other state, including null, does nothing.
     */
    private fun handleStartService() {
        Log.d("FCMService", "handleStartService 12345")

        // First, check that Health Connect is available.
        try {
            // getOrCreate throws IllegalStateException when Health Connect is unavailable, which
            // is used here purely as an availability probe.
            HealthConnectClient.getOrCreate(context)
        } catch (e: IllegalStateException) {
            Log.e("FCMService", "Health Connect is not available on this device", e)
            logEvent("health_connect_not_available_on_silent_notification", hashMapOf("error" to (e.message ?: "Service not available")))
            return
        }

        when(getServiceState(context)) {

            ServiceState.STOPPED -> {
                Log.d("FCMService", "handleStartService 54321")
                // The pair's first and second values are passed as strings for the start and end
                // of the sync window.
                val syncTimeRange = HealthDataTimeManager.getSyncTimeRange(context)


                // The caller tag is the simple name of the Firebase base class, not a name taken
                // from this subclass.
                startHealthDataService(
                    BaseApplication.context,
                    com.google.firebase.messaging.FirebaseMessagingService::class.java.simpleName,
                    ServerSyncTypes.SYNC_HEALTH_DATA,
                    syncTimeRange.first.toString(),
                    syncTimeRange.second.toString()
                )
            }
            else -> {
                // Service is not stopped; nothing to do.
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Every event in this class is written to logcat, then forwarded to captureEvent with the
     * application context.
     */
    fun logEvent(event: String, data: HashMap<String, Any?>) {
        Log.d("FCM", "$event: $data")
        captureEvent(context, event, data)
    }
}
