/*
 * Collects device, network and, when coarse location permission is granted, location details, and
 * sends them to a backend through WebRepository, either with the stored FCM token or as a list of
 * typed events. Analytics events are recorded around each call. Both senders run in viewModelScope
 * on Dispatchers.IO and build a JSON body with Gson. On a Failure result they relaunch themselves
 * while one shared retry counter allows it. The class also reads remote configuration from the
 * Firebase Realtime Database "prod_v1" node and hands the parsed values to caller callbacks,
 * writes user details to Firebase, subscribes to messaging topics, starts the SMS Retriever,
 * exposes a posted SMS message as LiveData and passes notification reads and deletes through to
 * the repository.
 */
package com.peltavio.ai.webview.viewmodel

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.notification.entity.NotificationModel
import com.peltavio.ai.webview.data.LocationEventsRequest
import com.peltavio.ai.webview.data.SendFcmRequest
import com.peltavio.ai.webview.data.User
import com.peltavio.ai.webview.inappupdate.data.UpdateSettings
import com.peltavio.ai.webview.repository.WebRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.tasks.await

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hilt supplies WebRepository through the injected constructor. The device fields below read
 * BaseApplication.context during construction, so that context must already be set when this view
 * model is created.
 */
@HiltViewModel
class WebViewModel @Inject constructor(
    private val webRepository: WebRepository
) : ViewModel() {

    /**
     * Shared by sendFcmToken and sendUserLocation and only ever incremented, so failures of both
     * calls count against one budget. After increments 1, 2 and 3 a retry runs, and from the
     * fourth failure on none does for the life of this view model.
     */
    private var retryCount = 0

    val phoneNumber = MutableLiveData<String>()
    /**
     * Read once when the view model is built, then sent as deviceId in every DeviceData.
     */
    val deviceId = Settings.Secure.getString(
        BaseApplication.context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val version = Build.VERSION.SDK_INT
    /**
     * Fixed strings sent as versionCode and versionName in DeviceData; they are not read from the
     * package manager.
     */
    val versionCode = "240"
    val versionName = "1.3.65"
    /**
     * Looked up once at construction, so a carrier change while this view model lives is not
     * reflected in NetworkData.
     */
    val networkCarrier: String = Utilities.getNetworkName(BaseApplication.context)

    /**
     * Notifications starts
     */
    suspend fun getAllNotifications(): List<NotificationModel> {
        // Suspends the caller until the repository returns; unlike the delete methods it does not
        // launch its own coroutine.
        return webRepository.getAllNotifications()
    }

    /**
     * Returns the launched Job so a caller can join it and be sure the delete finished before
     * reloading with getAllNotifications. The job is cancelled if the view model is cleared first.
     */
    fun deleteNotificationByActionUrl(actionUrl: String): Job {
        return viewModelScope.launch {
            webRepository.deleteNotificationByActionUrl(actionUrl)
        }
    }

    /**
     * Same pattern as deleteNotificationByActionUrl: join the returned Job to wait for the delete.
     */
    fun deleteAllNotifications(): Job {
        return viewModelScope.launch {
            webRepository.deleteAllNotifications()
        }
    }

    /**
     * Gathers location, network, device and metadata, then posts them with the stored FCM token.
     * It runs on Dispatchers.IO because getLocationData blocks. An exception thrown anywhere in
     * this block, including from serialisation or the repository, is only logged and does not
     * count toward or trigger a retry.
     */
    fun sendFcmToken() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null result, from missing permission, no cached location or an error, still
                // lets the request go out with location left null.
                val locationData = getLocationData()
                val networkData = getNetworkData()
                val deviceData = getDeviceData()
                val metaData = getMetadataData()

                // Analytics event - request attempt
                val params = hashMapOf<String, Any?>(
                    "fcm" to Utilities.getPreference(BaseApplication.context, AppConstants.FCM_TOKEN),
                    "location" to locationData?.toString(),
                    "device" to deviceData?.toString(),
                    "metaData" to metaData?.toString(),
                    "network" to networkData?.toString(),
                )
                // Recorded before the request is built, so an attempt is logged even if the call
                // later throws.
                captureEvent(BaseApplication.context, Events.SEND_FCM_API_CALLED, params)

                val fcmRequest = SendFcmRequest(
                    fcm = SendFcmRequest.Fcm(
                        Utilities.getPreference(BaseApplication.context, AppConstants.FCM_TOKEN)
                    ),
                    location = locationData,
                    device = deviceData,
                    network = networkData,
                    metaData = metaData,
                )

                // Serialised into a JSON RequestBody here, so the repository sends exactly the
                // Gson output of SendFcmRequest.
                val json = Gson().toJson(fcmRequest)
                val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

                val result = webRepository.sendFCMToken(requestBody)

                // Any Resource case other than Success and Failure is ignored.
                when (result) {
                    is Resource.Success -> {
                        val response = result.value

                        // Success Analytics event
                        val params = hashMapOf<String, Any?>(
                            "response" to response.data?.objectToString()
                        )
                        captureEvent(BaseApplication.context, Events.SEND_FCM_API_SUCCESS, params)

                        Log.d("FCM", "token: ${response.data?.objectToString()} ")
                    }

                    is Resource.Failure -> {
                        // Failure event
                        val params = hashMapOf<String, Any?>(
                            "error" to result.objectToString()
                        )

                        captureEvent(BaseApplication.context, Events.SEND_FCM_API_FAILED, params)


                        Log.d("FCM", "token: ${result.errorMessage} ")

                        // Each retry is a fresh launch that gathers location and device data
                        // again; it does not resend this body.
                        retryCount++
                        if (retryCount <= 3) {
                            sendFcmToken()
                        }
                    }
                    else -> Unit
                }

            } catch (e: Exception) {
                Log.e("FCM", "Error sending FCM token with location: ${e.message}")
            }
        }
    }

    /**
     * Runs on Dispatchers.IO because Tasks.await blocks and throws if called on the main thread,
     * and the geocoder lookup blocks too. Returns null without coarse location permission and when
     * the provider has no last known location.
     */
    suspend fun getLocationData(): SendFcmRequest.LocationData? {
        return withContext(Dispatchers.IO) {
            try {
                if (ContextCompat.checkSelfPermission(
                        BaseApplication.context,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    val fusedLocationClient =
                        LocationServices.getFusedLocationProviderClient(BaseApplication.context)
                    // Takes the cached last location rather than requesting a new fix, so the
                    // value can be old; it is null when nothing is cached.
                    val location = Tasks.await(fusedLocationClient.lastLocation)

                    location?.let {
                        val geocoder = Geocoder(BaseApplication.context, Locale.getDefault())
                        val addresses = geocoder.getFromLocation(it.latitude, it.longitude, 1)
                        // Only the locality of the first match is kept. City is null when the
                        // geocoder finds nothing or the address has no locality.
                        val address = addresses?.firstOrNull()?.locality

                        SendFcmRequest.LocationData(
                            latitude = it.latitude,
                            longitude = it.longitude,
                            accuracy = it.accuracy,
                            provider = it.provider,
                            timestamp = it.time,
                            city = address,
                            ipAddress = Utilities.getPublicIPAddress()
                        )
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                // Failure event
                val params = hashMapOf<String, Any?>(
                    "exception" to "Error sending FCM token with location",
                    "data" to e.objectToString()
                )
                // Any failure, including geocoder I/O errors, is recorded and turned into null so
                // that callers still send their other data.
                captureEvent(BaseApplication.context, "error_in_getting_location", params)
                Log.e("LocationData", "Error getting location: ${e.message}")
                null
            }
        }
    }

    /**
     * Writes one record under the "users" node, keyed by Utilities.getUuid() and not by userId.
     * The call returns before the write completes, and its outcome is only logged.
     */
    fun saveUserDetails(
        username: String,
        userId: String,
        mobile: String,
        auth: String
    ) {
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")

        val userDetails = User(
            userName = username,
            mobile = mobile,
            userId = userId,
            appName = BaseApplication.context.getString(R.string.app_name),
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL
        )
        usersRef.child(Utilities.getUuid())
            .setValue(userDetails)
            .addOnSuccessListener {
                Log.d("Firebase", "User details saved successfully!")
            }
            .addOnFailureListener { exception ->
                Log.d("Firebase", "Failed to save user details: ${exception.message}")
            }
    }

    /**
     * An analytics event is recorded only when the subscription fails; success produces no event
     * or log.
     */
    fun subscribeToTopic(topic: String) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    val params = hashMapOf<String, Any?>(
                        "topic" to topic
                    )
                    captureEvent(BaseApplication.context, "subscribe_to_topic_fcm", params)
                }
            }
    }

    private val _smsMessage = MutableLiveData<String>()
    val smsMessage: LiveData<String> = _smsMessage

    /**
     * Starts the SMS Retriever for this context. The received message does not arrive through this
     * method: smsMessage changes only when setSmsMessage is called.
     */
    fun startSmsRetriever(context: Context) {
        val client = SmsRetriever.getClient(context)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
            // API started successfully
        }.addOnFailureListener {
            // API failed to start
        }
    }

    /**
     * postValue lets this be called from any thread. If several values are posted before the main
     * thread runs, observers see only the last one.
     */
    fun setSmsMessage(message: String) {
        _smsMessage.postValue(message)
    }

    /**
     * Location tracking starts here
     */
    fun sendUserLocation() {
        // Follows the same gather, record, send and retry flow as sendFcmToken. Here each piece
        // becomes a typed event, and the USER_ID preference is sent in place of the FCM token.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val locationData = getLocationData()
                val networkData = getNetworkData()
                val deviceData = getDeviceData()
                val metadata = getMetadataData()
                // Only non-null pieces become events. Network, device and metadata are always
                // built, so without location permission the list is NETWORK, DEVICE, METADATA.
                // When a location is found, LOCATION comes first.
                val events = mutableListOf<LocationEventsRequest.Event>()

                locationData?.let {
                    events.add(
                        LocationEventsRequest.Event(
                            type = "LOCATION",
                            data = it
                        )
                    )
                }
                networkData?.let {
                    events.add(
                        LocationEventsRequest.Event(
                            type = "NETWORK",
                            data = it
                        )
                    )
                }
                deviceData?.let {
                    events.add(
                        LocationEventsRequest.Event(
                            type = "DEVICE",
                            data = it
                        )
                    )
                }
                metadata?.let {
                    events.add(
                        LocationEventsRequest.Event(
                            type = "METADATA",
                            data = it
                        )
                    )
                }

                val eventRequest = LocationEventsRequest(
                    userId = Utilities.getPreference(BaseApplication.context, AppConstants.USER_ID).toString(),
                    events = events
                )
                val params = hashMapOf<String, Any?>(
                    "request" to eventRequest.toString()
                )
                // Recorded with the whole request text before sending, so the attempt is logged
                // even if serialisation or the call fails.
                captureEvent(BaseApplication.context, "send_user_location_api_called", params)

                val json = Gson().toJson(eventRequest)
                val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

                val result = webRepository.sendUserLocation(requestBody)

                when (result) {
                    is Resource.Success -> {
                        val response = result.value

                        // Success Analytics event
                        val params = hashMapOf<String, Any?>(
                            "response" to response.data?.objectToString()
                        )
                        captureEvent(BaseApplication.context, "location_sent_to_webapp", params)

                        Log.d("UserEvents", "Success: ${response.data?.objectToString()}")
                    }

                    is Resource.Failure -> {
                        // Failure event
                        val params = hashMapOf<String, Any?>(
                            "error" to result.objectToString()
                        )

                        captureEvent(BaseApplication.context, "send_user_location_api_failed", params)
                        Log.d("UserEvents", "Failed: ${result.errorMessage}")

                        // The counter is shared with sendFcmToken, so earlier FCM failures reduce
                        // the retries left here. For example, after two FCM failures only one
                        // location retry remains.
                        retryCount++
                        if (retryCount <= 3) {
                            sendUserLocation()
                        }
                    }
                    else -> Unit
                }

            } catch (e: Exception) {
                Log.e("UserEvents", "Error sending user events: ${e.message}")
            }
        }
    }

    /**
     * Built from the carrier name cached at construction.
     */
    private fun getNetworkData(): LocationEventsRequest.NetworkData {
        return LocationEventsRequest.NetworkData(
            networkCarrier = networkCarrier
        )
    }

    /**
     * Called only from the two senders, both on Dispatchers.IO, so the public IP lookup runs off
     * the main thread. Version carries the SDK integer as text, while osVersion carries the
     * release string.
     */
    private fun getDeviceData(): LocationEventsRequest.DeviceData {
        return LocationEventsRequest.DeviceData(
            deviceId = deviceId,
            manufacturer = manufacturer,
            model = model,
            version = version.toString(),
            versionCode = versionCode,
            versionName = versionName,
            os = "android",
            osVersion = Build.VERSION.RELEASE,
            ipAddress = Utilities.getPublicIPAddress()

        )
    }

    /**
     * Returns the same fixed value on every call.
     */
    private fun getMetadataData(): LocationEventsRequest.MetadataData {
        return LocationEventsRequest.MetadataData(
            test = "android"
        )
    }

    /** End **/

    /** Remote variable **/
    fun fetchConfiguration(
        onSuccess: (String?, String?, String, UpdateSettings?) -> Unit,
        onFailure: () -> Unit
    ) {
        viewModelScope.launch {
            // Resolves to null if the "prod_v1" read fails or takes longer than 10 seconds, and
            // onFailure runs instead of onSuccess. The timeout cancels the wait, but a read that is
            // already in flight may still finish later and is ignored. The launch uses the default
            // dispatcher of viewModelScope, so both callbacks run on the main thread.
            val snapshot = withTimeoutOrNull(10000L) {
                runCatching { Firebase.database.reference.child("prod_v1").get().await() }.getOrNull()
            }
            if (snapshot == null) {
                onFailure()
                return@launch
            }
            // Missing keys or values of another type become null here, and onSuccess still runs
            // with them.
            val webappUrl = snapshot.child("webapp_url").value as? String
            val topic = snapshot.child("notification_topic").value as? String

            val updateNode = snapshot.child("in_app_update")
            // The database returns whole numbers as Long; a missing or non-numeric value gives 0.
            val priority = (updateNode.child("minimum_priority").value as? Number)?.toInt() ?: 0
            val priorityCheckEnabled =
                (updateNode.child("priority_check_enabled").value as? Boolean) ?: false
            val triggerUpdate = (updateNode.child("trigger_update").value as? Boolean) ?: false
            // Reads from the same in_app_update node as updateNode; null or any other string is
            // left to mapUpdateType.
            val updateType = snapshot.child("in_app_update").child("update_type").value as? String
            // Any stored type is turned into text, so a stored number 30 arrives as "30", and a
            // missing key gives an empty string.
            val repeatInterval =
                snapshot.child("repeat_interval").value?.toString() ?: ""

            // Settings are passed only when trigger_update is true; otherwise onSuccess gets null
            // even if the other update fields are set. For example, trigger_update true,
            // update_type "immediate", minimum_priority 2 and no priority_check_enabled give
            // IMMEDIATE, 2 and false.
            val updateSettings = if (triggerUpdate) {
                UpdateSettings(
                    updateType = mapUpdateType(updateType),
                    minimumPriority = priority,
                    priorityCheckEnabled = priorityCheckEnabled
                )
            } else null

            onSuccess(webappUrl, topic, repeatInterval, updateSettings)
        }
    }

    /**
     * Turns the configured text into the AppUpdateType constant stored in
     * UpdateSettings.updateType.
     */
    private fun mapUpdateType(updateType: String?): Int {
        // Any value other than "IMMEDIATE" ignoring case, including null or an unknown string,
        // maps to FLEXIBLE. Uppercasing uses the root locale, so the match holds in every locale.
        return when (updateType?.uppercase(Locale.ROOT)) {
            "IMMEDIATE" -> AppUpdateType.IMMEDIATE
            "FLEXIBLE" -> AppUpdateType.FLEXIBLE
            else -> AppUpdateType.FLEXIBLE
        }
    }
    /** End **/

}
