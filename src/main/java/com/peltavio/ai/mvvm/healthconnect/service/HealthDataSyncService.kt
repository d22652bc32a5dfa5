/*
 * Runs a Health Connect data sync as a foreground service and keeps the user informed through one
 * notification. onCreate registers a connectivity receiver, takes a partial wake lock with a
 * timeout, and promotes the service with the ongoing notification. onStartCommand reads the time
 * range and action from the intent; for START with SYNC_HEALTH_DATA it records an analytics event
 * and hands the work to HealthDataSyncManager. The DataSyncListener callbacks redraw the same
 * notification, and once allDataSynced is true, onCompleted calls stopService after a delay.
 * stopService advances the saved sync window, releases the wake lock and ends the service.
 */
package com.peltavio.ai.mvvm.healthconnect.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ComponentName
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.mvvm.base.allDataSynced
import com.peltavio.ai.mvvm.healthconnect.repository.JiviHealthConnectRepository
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.getUuid
import com.peltavio.ai.needs.isInternetActive
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import javax.inject.Inject

@AndroidEntryPoint(Service::class)
class HealthDataSyncService : Hilt_HealthDataSyncService(), DataSyncListener {

    /**
     * Injected by Hilt during super.onCreate, so it is set before onStartCommand can pass it to
     * HealthDataSyncManager.
     */
    @Inject
    lateinit var repository: JiviHealthConnectRepository
    /**
     * The foreground notification and every progress update share this id, so each notify replaces
     * the one visible notification instead of adding another.
     */
    private var notificationId = 100
    private val notificationChannelId = "SYNC HEALTH DATA SERVICE CHANNEL"
    private lateinit var channel: NotificationChannel
    lateinit var builder: Notification.Builder
    /**
     * Kept so stopService can release it; it is acquired with a timeout, so it may already have
     * been released by then.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var notificationManager: NotificationManager
    /**
     * Held so onDestroy can unregister the same instance that onCreate registered.
     */
    private var receiver: InternetConnectionReceiver? = null
    private var serviceStartedBy: String? = null
    /**
     * Set from intent extras on every non-null onStartCommand, including STOP, and passed to
     * HealthDataSyncManager on the next START.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Stays null until the first START, so the connectivity receiver's flag updates are skipped
     * through the safe call until then.
     */
    private var healthDataSyncManager: HealthDataSyncManager? = null

    companion object {
        private const val TAG = "HealthDataSyncService"
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate called")

        // The state is marked STARTED here and set back to STOPPED only at the end of stopService.
        setServiceState(this, ServiceState.STARTED)

        receiver = InternetConnectionReceiver()

        val filter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // The CONNECTIVITY_ACTION broadcast is registered in code, and the receiver lives only as
        // long as this service.
        registerReceiver(receiver, filter)

        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        val lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ProcessService::lock")
        // The timeout is 1 * 60 * 1000 = 60000 ms, so the CPU is kept awake for at most one minute
        // even if the sync keeps running.
        lock.acquire(1 * 60 * 1000L)
        wakeLock = lock

        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // This must follow the notificationManager assignment, because createOngoingNotification
        // posts through it.
        fetchDataAndStartService()
    }

    private fun fetchDataAndStartService() {
        Log.d(TAG, "fetchDataAndStartService called")
        createOngoingNotification()
    }

    /**
     * Returning null means clients cannot bind; the service runs only when started with an intent.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "Service connected")
        }

        // On disconnect the shared service state is reset to STOPPED through the application
        // context.
        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "Service disconnected")
            setServiceState(BaseApplication.context, ServiceState.STOPPED)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(
            TAG,
            "onStartCommand called with intent: $intent, flags: $flags, startId: $startId"
        )

        // The system redelivers a sticky service with a null intent. The call then returns early
        // and leaves the stored time range and starter unchanged.
        if (intent == null) {
            return START_STICKY
        }

        // These extras are read before the action is checked, so a STOP intent also overwrites
        // them, with null when an extra is absent.
        startTime = intent.getStringExtra(AppConstants.START_TIME)
        endTime = intent.getStringExtra(AppConstants.END_TIME)

        Log.d(TAG, "Time range from intent - startTime: $startTime, endTime: $endTime")

        // "START" begins a sync and "STOP" ends one. Any other action, including none, throws
        // IllegalStateException through error().
        when (intent.action) {
            "START" -> {
                serviceStartedBy = intent.getStringExtra(AppConstants.SERVICE_STARTED_BY)
                Log.d(TAG, "Service started by: $serviceStartedBy")

                Log.d("HealthData", "HealthDataSyncService Service started: ${Instant.now()}")


                // A fresh UUID is saved on each START, so the started event here and the stopped
                // event in stopService carry the same uuid for one run.
                Utilities.savePreference(this, AppConstants.HEALTH_DATA_UUID, getUuid())
                // Only SYNC_HEALTH_DATA starts work; when the SYNC_TYPE extra is missing, the null
                // branch does nothing and the service stays in the foreground.
                when (intent.getSerializableExtra(AppConstants.SYNC_TYPE)) {
                    ServerSyncTypes.SYNC_HEALTH_DATA -> {
                        val map = hashMapOf<String, Any?>().apply {
                            put("service_state", "Started")
                            put("medium", "Sync health connect data service started")
                            put("uuid", Utilities.getPreference(this@HealthDataSyncService,AppConstants.HEALTH_DATA_UUID))
                            put("start_time", Instant.now())
                        }
                        captureEvent(this,Events.SYNC_HEALTH_DATA_SERVICE_STARTED,map)
                        resumeSyncHealthData("onStartCommand")
                    }
                    null -> {}
                }
            }

            "STOP" -> stopService()
            else -> error("No action in the received intent")
        }

        return START_STICKY
    }

    /**
     * Replaces the manager reference with the instance that getInstance returns for this service,
     * repository, listener and time range, then starts its sync and passes the caller tag and the
     * starter.
     */
    private fun resumeSyncHealthData(type: String) {
        Log.d(TAG, "resumeSyncHealthData called with type: $type")
        healthDataSyncManager = HealthDataSyncManager.getInstance(
            this,
            repository,
            this,
            this.startTime,
            this.endTime
        )
        // Pass the type to the sync method
        healthDataSyncManager?.syncHealthData(type, this.serviceStartedBy)
    }


    /**
     * Delegates the move of the saved window to HealthDataTimeManager, then logs the preferences
     * it wrote.
     */
    private fun updateSyncTimeAfterCompletion() {
        val now = Instant.now()

        HealthDataTimeManager.updateSyncTimeAfterSuccess(this)

        Log.d(
            TAG,
            "Updated sync time range after completion: StartTime=${
                Utilities.getPreference(BaseApplication.context, AppConstants.START_TIME)
            }, EndTime=${Utilities.getPreference(BaseApplication.context, AppConstants.END_TIME)}"
        )
    }

    /**
     * Only the receiver is released here; the wake lock and notifications are handled in
     * stopService.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy called")
        receiver?.let {
            unregisterReceiver(it)
        }
    }

    /**
     * Posts the notification first and then makes it the foreground notification under the same
     * id.
     */
    private fun createOngoingNotification() {
        Log.d(TAG, "createOngoingNotification called")
        val title = getString(R.string.app_name)
        val text = getString(R.string.sync_health_data_in_progress)
        val notification = createNotification(title, text, true)
        notificationManager.notify(notificationId, notification)
        // On API 34 and above startForeground is posted to the main looper instead of being called
        // inline, and names the data-sync type the manifest declares, which that level requires;
        // the notification is already shown by notify just above.
        if (Build.VERSION.SDK_INT >= 34) {
            Handler(Looper.getMainLooper()).post {
                this.startForeground(
                    notificationId,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            }
        } else {
            this.startForeground(notificationId, notification)
        }
    }

    /**
     * Each call rebuilds the channel and the builder field. createNotificationChannel with an
     * existing id does not create a second channel. isOngoing is false only for the final "synced"
     * notification, so the user can dismiss it.
     */
    private fun createNotification(title: String, text: String, isOngoing: Boolean): Notification {
        Log.d(
            TAG,
            "createNotification called with title: $title, text: $text, isOngoing: $isOngoing"
        )
        channel = NotificationChannel(
            notificationChannelId,
            "Sync Health Data Service notifications channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = "Sync Health Data Service channel"
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(false)
        notificationManager.createNotificationChannel(channel)

        builder = Notification.Builder(this, notificationChannelId)
        val notification =
            builder.setSmallIcon(R.drawable.ic_app_logo).setContentTitle(title).setContentText(
                text
            )
                .setOngoing(isOngoing).setAutoCancel(false).setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .build()
        return notification
    }

    /**
     * This overload takes no arguments and only logs; the listener callback with a title and type
     * is a separate method further down.
     */
    fun onConnectionLost() {
        Log.d(TAG, "onConnectionLost called")
    }

    private fun stopService() {
        Log.d(TAG, "stopService called")
        try {
            // The range is moved forward first, so the next sync starts at this sync's end even if
            // a later step throws.
            updateSyncTimeAfterCompletion()

            // The isHeld check avoids releasing a lock whose one-minute timeout has already
            // expired.
            wakeLock?.let { if (it.isHeld) it.release() }
            stopForeground(true)
            stopSelf()
            // Two seconds later, cancelAll clears every notification this app still shows,
            // including any posted after stopForeground.
            Handler(Looper.getMainLooper()).postDelayed({
                notificationManager.cancelAll()
            }, 2000)

            val map = hashMapOf<String, Any?>().apply {
                put("service_state", "Stopping")
                put("uuid", Utilities.getPreference(this@HealthDataSyncService,AppConstants.HEALTH_DATA_UUID))
                put("end_time", Instant.now())
            }
            captureEvent(this,Events.HEALTH_CONNECT_SERVICE_STOPPED,map)
        } catch (e: Exception) {
            val map = hashMapOf<String, Any?>().apply {
                put("type", e::class.java.simpleName)
                put("error", e.message)
            }
            captureEvent(
                this,
                Events.HEALTH_CONNECT_SERVICE_STOPPED_EXCEPTION,
                map
            )
            Log.e(TAG, "Exception in stopService: ${e.message}")
        }

        // This runs whether or not the try block failed, so the state always ends as STOPPED.
        setServiceState(this, ServiceState.STOPPED)
        Log.d("HealthData", "HealthDataSyncService stopService: ${Instant.now()}")
    }

    override fun inProgress(title: String, syncingType: ServerSyncTypes) {
        Log.d(TAG, "inProgress called with title: $title, type: $syncingType")
        // The lock on the service serializes the notification rebuilds from the listener
        // callbacks, which share the channel and builder fields.
        synchronized(this) {
            val notification = createNotification(
                title,
                "${getString(R.string.innter_connection_label)}${getString(if (isInternetActive(this)) R.string.active else R.string.disconnected)}",
                true
            )
            notificationManager.notify(notificationId, notification)
        }

        // The analytics event is sent outside the lock, for every progress report.
        val map = hashMapOf<String, Any?>().apply {
            put("title", title)
            put("sync_type", syncingType.name)
            put("status", "In Progress")
        }
        captureEvent(
            this,
            Events.HEALTH_CONNECT_SERVICE_SYNC_IN_PROGRESS,
            map
        )
    }

    override fun onCompleted(title: String, syncingType: ServerSyncTypes) {
        Log.d(TAG, "onCompleted called with title: $title, type: $syncingType")
        synchronized(this) {
            val notification = createNotification(
                title,
                "${getString(R.string.innter_connection_label)}${getString(if (isInternetActive(this)) R.string.active else R.string.disconnected)}",
                true
            )
            notificationManager.notify(notificationId, notification)

            // Only when allDataSynced is true does this completion end the run; otherwise it only
            // refreshes the progress notification.
            if (allDataSynced(this)) {
                // After 5000 ms the service posts a dismissible "synced" notification with an
                // empty body under the same id, then stops.
                Handler(Looper.getMainLooper()).postDelayed({
                    val title = getString(R.string.health_connect_data_synced)
                    val text = "${
                        getString(
                            if (isInternetActive(this)) R.string.active else R.string.disconnected
                        )
                    }"
                    val notification = createNotification(title, "", false)
                    notificationManager.notify(notificationId, notification)
                    stopService()
                }, 5000L)

                // The COMPLETED event is recorded once per final completion, not for every partial
                // one.
                val map = hashMapOf<String, Any?>().apply {
                    put("title", title)
                    put("sync_type", syncingType.name)
                    put("status", "Completed")
                }
                captureEvent(
                    this,
                    Events.HEALTH_CONNECT_SERVICE_SYNC_COMPLETED,
                    map
                )
            }
        }
    }

    override fun onConnectionLost(title: String, syncingType: ServerSyncTypes) {
        Log.d(TAG, "onConnectionLost called with title: $title, type: $syncingType")
        synchronized(this) {
            // Records INTERNET_DISCONNECTED with medium "Service", then redraws the notification
            // with the current connection status.
            captureEvent(this, Events.INTERNET_DISCONNECTED, hashMapOf<String, Any?>()
                .apply { put("medium", "Service") })
            val notification = createNotification(
                title,
                "${getString(R.string.innter_connection_label)}${getString(if (isInternetActive(this)) R.string.active else R.string.disconnected)}",
                true
            )
            notificationManager.notify(notificationId, notification)
        }
    }

    inner class InternetConnectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d(TAG, "InternetConnectionReceiver onReceive called with intent: $intent")
            // A null context gives null. Because the checks compare with == true, null counts as
            // disconnected: it sends INTERNET_DISCONNECTED and sets connectionLost to true.
            val isInternetConnected = context?.let { isInternetActive(it) }
            val analyticsMap = hashMapOf<String, Any?>().apply {
                put("internet_connected", isInternetConnected)
                put("source", "Service")
            }
            captureEvent(
                this@HealthDataSyncService,
                if (isInternetConnected == true) Events.INTERNET_CONNECTED else Events.INTERNET_DISCONNECTED,
                analyticsMap
            )

            // Sets the manager's connectionLost flag to match each connectivity broadcast, so the
            // manager can see connection changes.
            if (isInternetConnected == true) {
                healthDataSyncManager?.connectionLost = false
            } else {
                healthDataSyncManager?.connectionLost = true
            }
        }
    }
}
