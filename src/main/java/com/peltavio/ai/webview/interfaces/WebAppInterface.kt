/*
 * Connects the web app running in the WebView to native features. Each @JavascriptInterface method
 * is called from page script and does native work, such as opening a scan activity, asking for
 * permissions, starting a Health Connect sync or recording analytics. Many of these methods also
 * push a result back by evaluating a window.* JavaScript function. Bridge calls arrive on a
 * background thread, so every evaluateJavascript call is posted with runOnUiThread. String
 * payloads go through JSONObject.quote, so the page receives one JavaScript string literal and
 * must parse it itself. Methods share state through preferences (auth token, user id, one-link
 * data, Health Connect flag, sync times), so writes made by userDetails, connectHealthConnect or
 * logout are what later calls such as sendDeviceDetailsToWebApp and syncHealthConnectData read.
 */
package com.peltavio.ai.webview.interfaces

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.health.connect.client.HealthConnectClient
import androidx.lifecycle.lifecycleScope
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.analytics.captureFailureEvent
import com.peltavio.ai.analytics.captureIdentity
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.facedetection.view.FaceDetectionActivity
import com.peltavio.ai.facemeshdetector.view.FaceMeshDetectionActivity
import com.peltavio.ai.googleplaybilling.viewmodel.BillingViewModel
import com.peltavio.ai.heartbeat.view.HeartBeatActivity
import com.peltavio.ai.inappreview.ReviewManagerHelper
import com.peltavio.ai.mvvm.base.startHealthDataService
import com.peltavio.ai.mvvm.facescanpro.ui.main.FaceScanProActivity
import com.peltavio.ai.mvvm.healthconnect.PrivacyPolicyActivity
import com.peltavio.ai.mvvm.healthconnect.service.HealthDataTimeManager
import com.peltavio.ai.mvvm.healthconnect.service.ServerSyncTypes
import com.peltavio.ai.mvvm.healthconnect.service.ServiceState
import com.peltavio.ai.mvvm.healthconnect.service.getServiceState
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.Utilities.getBool
import com.peltavio.ai.needs.Utilities.getPreference
import com.peltavio.ai.needs.Utilities.handleDeepLinkParams
import com.peltavio.ai.needs.Utilities.saveBool
import com.peltavio.ai.needs.Utilities.savePreference
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.webview.data.AnalyticsAppTrackEvent
import com.peltavio.ai.webview.data.AnalyticsData
import com.peltavio.ai.webview.data.SyncAnalyticsUser
import com.peltavio.ai.webview.data.UserData
import com.peltavio.ai.webview.inappupdate.UpdateManager
import com.peltavio.ai.webview.inappupdate.data.UpdateSettings
import com.peltavio.ai.webview.view.WebViewActivity
import com.peltavio.ai.webview.viewmodel.WebViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.util.HashMap
import java.util.Locale

class WebAppInterface(
    private val context: Context,
    private val activity: AppCompatActivity,
    private val updateManager: UpdateManager,
    private val reviewManagerHelper: ReviewManagerHelper,
    private val viewModel: WebViewModel,
    private val webView: WebView,
    private val billingViewModel: BillingViewModel
) {

    /**
     * Request codes passed to startActivityForResult, which the hosting activity's
     * onActivityResult uses to tell results apart. faceDetectionRequestCode is used by both the
     * emotion scan and the abnormality scan, so the code alone does not say which scan returned.
     */
    private val heartRateRequestCode = 1
    private val faceMeshRequestCode = 2
    private val faceDetectionRequestCode = 3
    private val healthConnectRequestCode = 4
    /**
     * Public and only ever appended to by requestRuntimePermissions, so entries from earlier calls
     * are still in the list when a later call passes it to requestPermissions.
     */
    val permissionsNeeded = mutableListOf<String>()

    /**
     * registerForActivityResult must run before the activity reaches STARTED, or it throws. This
     * class therefore has to be constructed early, for example during onCreate. The callback feeds
     * the page through sendFinalHeartRate on both success and failure.
     */
    private val heartRateLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A RESULT_OK result without a "heartRate" extra is reported to the page as "--"
            // rather than as an error.
            val heartRate = result.data?.getStringExtra("heartRate") ?: "--"
            Log.d("WebAppInterface", "Received heart rate: $heartRate")
            sendFinalHeartRate(heartRate)
        } else {
            Log.e("WebAppInterface", "Heart rate measurement failed or was canceled")
            // Cancellation and any result code other than RESULT_OK both reach the page as the
            // literal string "Error".
            sendFinalHeartRate("Error")
        }
    }

    /**
     * Posts to the UI thread because the review flow needs the activity, and bridge calls arrive
     * on a background thread.
     */
    @JavascriptInterface
    fun triggerInAppReview() {
        activity.runOnUiThread {
            reviewManagerHelper.triggerReviewFlow()
        }
    }

    @JavascriptInterface
    fun triggerPlayStoreReview() {
        activity.runOnUiThread {
            activity.runOnUiThread {
                try {
                    // Targets the Play Store app directly. If no activity can handle the market
                    // intent, the catch falls back to the web listing in a browser.
                    val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.peltavio.ai")).apply {
                        setPackage("com.android.vending")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    activity.startActivity(marketIntent)
                } catch (e: ActivityNotFoundException) {
                    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.peltavio.ai")).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    activity.startActivity(webIntent)
                }
                // Recorded after whichever intent was started. If the web fallback also throws,
                // the exception leaves before this event is captured.
                captureEvent(
                    context = BaseApplication.context,
                    eventName = "play_store_review_trigger_called",
                )
            }
        }
    }

    @JavascriptInterface
    fun startHeartRateMonitor() {
        startHeartRateMonitor(null)
    }

    @JavascriptInterface
    fun requestAndroidPermissions() {
        requestRuntimePermissions()
    }

    /**
     * Records the opening event with the url, or an empty string when there is none. It then
     * starts the heart-rate screen through heartRateLauncher, so the result comes back to this
     * class rather than to the activity.
     */
    @JavascriptInterface
    fun startHeartRateMonitor(url: String?) {
        captureEvent(
            context = context,
            eventName = Events.HEART_RATE_MONITOR_OPENED,
            items = hashMapOf("url" to (url ?: ""))
        )
        val intent = Intent(activity, HeartBeatActivity::class.java)
        url?.let {
            intent.putExtra("url", it)
        }
        // The url extra is added only when non-null, so HeartBeatActivity sees no "url" key when
        // the page calls the no-argument overload.
        heartRateLauncher.launch(intent)
    }

    @JavascriptInterface
    fun startFaceMeshEmotionDetection() {
        startFaceMeshEmotionDetection(null)
    }

    /**
     * The result goes to the hosting activity's onActivityResult with faceMeshRequestCode. This
     * class never sees it.
     */
    @JavascriptInterface
    fun startFaceMeshEmotionDetection(url: String?) {
        captureEvent(
            context = context,
            eventName = Events.EMOTIONAL_WELLNESS_OPENED,
            items = hashMapOf("url" to (url ?: ""))
        )
        val intent = Intent(activity, FaceMeshDetectionActivity::class.java)
        url?.let {
            intent.putExtra("url", it)
        }
        activity.startActivityForResult(intent, faceMeshRequestCode)
    }

    @JavascriptInterface
    fun startFaceEmotionDetection() {
        startFaceEmotionDetection(null)
    }

    @JavascriptInterface
    fun startFaceEmotionDetection(url: String?) {
        captureEvent(
            context = context,
            eventName = Events.EMOTIONAL_WELLNESS_OPENED,
            items = hashMapOf("url" to (url ?: ""))
        )
        val intent = Intent(activity, FaceDetectionActivity::class.java)
        url?.let {
            intent.putExtra("url", it)
        }
        // FaceDetectionActivity receives this fixed DETECTION_TYPE value, along with the optional
        // url.
        intent.putExtra("DETECTION_TYPE", "EMOTION_DETECTION")
        activity.startActivityForResult(intent, faceDetectionRequestCode)
    }

    @JavascriptInterface
    fun starFaceAbnormalityDetection() {
        starFaceAbnormalityDetection(null)
    }

    /**
     * The url is logged in the opening event but is not put on the FaceScanProActivity intent.
     */
    @JavascriptInterface
    fun starFaceAbnormalityDetection(url: String?) {
        Log.d("starFaceAbnormalityDetection", "starFaceAbnormalityDetection: ")
        captureEvent(
            context = context,
            eventName = Events.FACE_SCAN_PRO_OPENED,
            items = hashMapOf("url" to (url ?: ""))
        )
        val intent = Intent(activity, FaceScanProActivity::class.java)
        activity.startActivityForResult(intent, faceDetectionRequestCode)
    }

    @JavascriptInterface
    fun checkForUpdates(updateType: String, minimumPriority: Int, priorityCheckEnabled: Boolean) {
        // Matching ignores case, so "flexible" and "FLEXIBLE" both map to AppUpdateType.FLEXIBLE.
        // Any other value throws IllegalArgumentException before the update manager is touched.
        val type = when (updateType.uppercase(Locale.ROOT)) {
            "IMMEDIATE" -> AppUpdateType.IMMEDIATE
            "FLEXIBLE" -> AppUpdateType.FLEXIBLE
            else -> throw IllegalArgumentException("Unknown update type")
        }
        val settings = UpdateSettings(type, minimumPriority, priorityCheckEnabled)
        // Settings are applied before checkForUpdates so the check uses this type, minimum
        // priority and priority flag.
        updateManager.applySettings(settings)
        updateManager.checkForUpdates()
    }

    @JavascriptInterface
    fun captureEvent(eventName: String, items: HashMap<String, Any?>?) {
        // Passing context as a named argument selects the imported top-level captureEvent, not
        // this bridge method, so the call does not recurse. A null items map becomes an empty map.
        captureEvent(
            context = context,
            eventName = eventName,
            items = items ?: hashMapOf()
        )
    }

    @JavascriptInterface
    fun captureFailureEvent(
        eventName: String,
        items: HashMap<String, Any?>?,
        message: String
    ) {
        // As with captureEvent, the named context and failureMessage arguments resolve to the
        // imported top-level function. A null items map becomes an empty map.
        captureFailureEvent(
            context = context,
            eventName = eventName,
            items = items ?: hashMapOf(),
            failureMessage = message
        )
    }

    @JavascriptInterface
    fun logout() {
        // Reset Mixpanel data
        BaseApplication.mp?.reset()
        // Captured after the Mixpanel reset, then the AppsFlyer customer id is cleared.
        captureEvent(
            context = context,
            eventName = Events.LOG_OUT
        )
        AppsFlyerLib.getInstance().setCustomerUserId(null)
        // The auth key is overwritten with an empty string. sendDeviceDetailsToWebApp sends
        // whatever is stored here as "token", so it sends that value after logout.
        savePreference(context, AppConstants.AUTH_KEY, "")

    }

    @JavascriptInterface
    fun informWebViewAvailability() {
        captureEvent(
            context = context,
            eventName = "web_view_available"
        )
        Log.d("WEB_VIEW_AVAILABLE", "WEB_VIEW_AVAILABLE: ")
        sendOneLinkDataToWebApp()
    }

    @JavascriptInterface
    fun sendOneLinkDataToWebApp() {
        // Data stored by other code is read back as a string. The method returns early when it is
        // empty, which is also the state left behind after a delivery.
        val oneLinkData = getPreference(context, AppConstants.ONE_LINK_DATA).toString()
        Log.d("WEB_VIEW_AVAILABLE", "oneLinkData: $oneLinkData")
        if (oneLinkData.isEmpty()) return
        // JSONObject(oneLinkData) throws JSONException for text that is not a JSON object. In that
        // case no event is sent, nothing reaches the page and the stored value is not cleared.
        val jsonData = JSONObject.quote(handleDeepLinkParams(JSONObject(oneLinkData)))

        captureEvent(
            context = context,
            eventName = "send_one_link",
            items = hashMapOf(
                "one_link_data" to oneLinkData
            )
        )

        activity.runOnUiThread {
            webView.evaluateJavascript("javascript:window.receiveRedirectingLink($jsonData)") { result ->
                Log.d("sendOneLinkDataToWebApp", "Result: $result")
            }
        }
        // Cleared right after the JavaScript call is posted, not after it runs. The link is handed
        // to the page once, whatever the page's receiver returns.
        savePreference(context, AppConstants.ONE_LINK_DATA, "" )
    }

    @JavascriptInterface
    fun userDetails(name: String, userId: String, mobile: String, token: String, countryCode: String) {
        // The token, mobile and user id are written first, before sendFcmToken and
        // sendUserLocation run. Anything those calls read from preferences therefore sees the new
        // user.
        savePreference(context, AppConstants.AUTH_KEY, token)
        savePreference(context, AppConstants.MOBILE_NUMBER, mobile)
        savePreference(context, AppConstants.USER_ID, userId)

        viewModel.sendFcmToken()
        viewModel.sendUserLocation()

        // Identity properties include the stored FCM token. The same map is used for
        // captureIdentity and for the GET_USER_DETAILS_FROM_WEBAPP event.
        val userDetailsMap = hashMapOf<String, Any?>("name" to name, "userId" to userId, "mobile" to mobile,
            "fcm" to getPreference(BaseApplication.context, AppConstants.FCM_TOKEN)
        )
        Log.d("userDetails", "userDetails: ${objectToString(userDetailsMap)}")

        captureIdentity(
            context = context,
            id = userId,
            items = userDetailsMap,
            name = name,
            userId = userId,
            mobile = mobile,
            countryCode = countryCode
        )
        captureEvent(
            context = context,
            eventName = Events.GET_USER_DETAILS_FROM_WEBAPP,
            items = userDetailsMap
        )
        Log.d("AppsFlyer", "CUID set and SDK started with userId: $userId")
    }

    /**
     * Builds one batch of permissions to request. Each missing permission adds an entry and a
     * PERMISSION_REQUESTED event, and all of them are asked for in a single requestPermissions
     * call at the end.
     */
    fun requestRuntimePermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS exists only from Android 13 (TIRAMISU). Both the rationale branch
            // and the not-yet-asked branch add it and record the same event.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
                BaseApplication.cleverTapDefaultInstance?.isPushPermissionGranted
            } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Permission denied once
                permissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS)
                captureEvent(
                    context = context,
                    eventName = Events.PERMISSION_REQUESTED,
                    items = hashMapOf("permission" to Manifest.permission.POST_NOTIFICATIONS)
                )
            } else {
                // Permission not granted yet
                permissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS)
                captureEvent(
                    context = context,
                    eventName = Events.PERMISSION_REQUESTED,
                    items = hashMapOf("permission" to Manifest.permission.POST_NOTIFICATIONS)
                )
            }

        }
        // Record-audio and camera permissions are checked on every API level.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.RECORD_AUDIO)
            captureEvent(
                context = context,
                eventName = Events.PERMISSION_REQUESTED,
                items = hashMapOf("permission" to Manifest.permission.RECORD_AUDIO)
            )
        }
        // Image access is split by API level. From TIRAMISU onward READ_MEDIA_IMAGES is requested,
        // and before that READ_EXTERNAL_STORAGE is requested instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES)
                captureEvent(
                    context = context,
                    eventName = Events.PERMISSION_REQUESTED,
                    items = hashMapOf("permission" to Manifest.permission.READ_MEDIA_IMAGES)
                )
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                captureEvent(
                    context = context,
                    eventName = Events.PERMISSION_REQUESTED,
                    items = hashMapOf("permission" to Manifest.permission.READ_EXTERNAL_STORAGE)
                )
            }
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA)
            captureEvent(
                context = context,
                eventName = Events.PERMISSION_REQUESTED,
                items = hashMapOf("permission" to Manifest.permission.CAMERA)
            )
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            captureEvent(
                context = context,
                eventName = Events.PERMISSION_REQUESTED,
                items = hashMapOf("permission" to Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
        // Request code 0 is passed, so the result reaches the activity's
        // onRequestPermissionsResult with that code. Nothing is requested when every permission is
        // already granted.
        if (permissionsNeeded.isNotEmpty()) {
            // Only ask for permissions that are not granted
            ActivityCompat.requestPermissions(activity, permissionsNeeded.toTypedArray(), 0)
        }
    }

    // Share link with message
    @JavascriptInterface
    fun shareLink(title: String, link: String) {
        captureEvent(
            context = context,
            eventName = Events.SHARE_LINK_CALLED,
            items = hashMapOf("title" to title, "link" to link)
        )
        // Title and link are joined with a colon. For example, title "Invite" and link "x" produce
        // "Invite: x", sent as plain text through the system chooser.
        val message = "$title: $link"
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
        }
        activity.startActivity(Intent.createChooser(shareIntent, "Share Link"))
    }

    // Check Health Connect status and evaluate JavaScript to update WebApp
    @JavascriptInterface
    fun checkHealthConnectStatus(): Boolean {
        // Reads only the stored flag, without asking Health Connect itself. The value is both
        // returned to the caller and pushed to window.getHealthConnectStatus.
        val data = getBool(context, AppConstants.IS_HEALTH_CONNECT_CONNECTED, false)
        captureEvent(
            context = context,
            eventName = Events.CHECK_HEALTH_CONNECT_STATUS_CALLED,
            items = hashMapOf("status" to data)
        )
        Log.d("checkHealthConnectStatus", "data $data")
        activity.runOnUiThread {
            // The boolean is interpolated directly, so the page function receives a true or false
            // literal rather than a quoted string.
            webView.evaluateJavascript("javascript:window.getHealthConnectStatus($data)") { result ->
                Log.d("checkHealthConnectStatus", "result $result")
            }
        }
        return data
    }

    @JavascriptInterface
    fun sendDeviceDetailsToWebApp(): String {
        // Get device details
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Version code and name are fixed strings in this method and are not read from the
        // installed package.
        val versionCode = "240"
        val versionName = "1.3.65"
        val sdkVersion = Build.VERSION.SDK_INT
        val networkCarrier = Utilities.getNetworkName(context)

        // Includes the stored auth token and FCM token. The log line below filters out only the
        // "token" key.
        val deviceData = hashMapOf<String, Any?>(
            "user_id" to getPreference(context, AppConstants.USER_ID).toString(),
            "mobile" to getPreference(context, AppConstants.MOBILE_NUMBER).toString(),
            "app_name" to context.getString(R.string.app_name),
            "deviceId" to deviceId,
            "manufacturer" to manufacturer,
            "model" to model,
            "version" to sdkVersion.toString(),
            "versionCode" to versionCode,
            "versionName" to versionName,
            "networkCarrier" to networkCarrier,
            "ip_address" to Utilities.getPublicIPAddress(),
            "os" to "android",
            "token" to getPreference(context, AppConstants.AUTH_KEY).toString(),
            "FCM" to getPreference(context, AppConstants.FCM_TOKEN).toString(),
        )
        // The auth token is kept out of the log
        Log.d("sendDeviceDetailsToWebApp", objectToString(deviceData.filterKeys { it != "token" }).toString())

        // Convert the map to a JSON object
        val jsonObject = JSONObject(deviceData)
        // The same JSON text is returned to the calling script and also pushed, quoted, to
        // window.receiveDeviceDetails. For example, {"os":"android"} reaches the page as the
        // string "{\"os\":\"android\"}".
        val jsonString = jsonObject.toString()

        // Use JSONObject.quote() to ensure the JSON string is correctly quoted
        val jsonData = JSONObject.quote(jsonString)

        // Send device details to WebApp through webView
        Log.d("sendDeviceDetailsToWebApp", "Sending device details to web app")
        activity.runOnUiThread {
            webView.evaluateJavascript("javascript:window.receiveDeviceDetails($jsonData)") { result ->
                Log.d("sendDeviceDetailsToWebApp", "Result: $result")
            }
        }
        return jsonString
    }

    @JavascriptInterface
    fun sendFcmTokenToWebApp(): String {
        // Get FCM token
        val fcmToken = getPreference(context, AppConstants.FCM_TOKEN).toString()

        // Safely quote the JSON string for JavaScript evaluation
        val jsonData = JSONObject.quote(fcmToken)

        // Send FCM token to WebApp through webView
        activity.runOnUiThread {
            // The raw token is quoted as a JavaScript string literal rather than wrapped in a JSON
            // object. The unquoted token is returned to the caller as well.
            webView.evaluateJavascript("javascript:window.receiveFcmToken($jsonData)") { result ->
                Log.d("sendFcmTokenToWebApp", "Result: $result")
            }
        }
        return fcmToken
    }

    @JavascriptInterface
    fun connectHealthConnect() {
        // Delegates with no time range or interval, so the range comes from HealthDataTimeManager.
        connectHealthConnect(null, null, null)
    }

    @JavascriptInterface
    fun connectHealthConnect(startTime: String?, endTime: String?, interval: Long?) {
        val eventParams = hashMapOf<String, Any?>()
        try {
            // The client is created only as an availability check. When getOrCreate throws
            // IllegalStateException, the method records the failure and stops without opening any
            // screen.
            val healthConnectClient = HealthConnectClient.getOrCreate(BaseApplication.context)
        } catch (e: IllegalStateException) {
            Log.e("FCMService", "Health Connect is not available on this device", e)
            // No context is passed here, so this resolves to this class's captureEvent(eventName,
            // items) bridge method, which forwards with the constructor context.
            captureEvent(
                eventName = "health_connect_not_available_on_interface",
                items = hashMapOf(
                    "error" to (e.message ?: "Service not available")
                ))
            return
        }
        // Explicit times are used only when both are given. If only one is supplied, both are
        // ignored and the managed sync range is used.
        val (finalStartTime, finalEndTime) = if (startTime != null && endTime != null) {
            eventParams["start_time"] = startTime
            eventParams["end_time"] = endTime
            // The raw strings are saved before parsing. If parsing fails, the preferences and the
            // event still hold the page's values while the intent carries the fallback range.
            savePreference(context, AppConstants.START_TIME, startTime)
            savePreference(context, AppConstants.END_TIME, endTime)
            try {
                // Instant.parse accepts only ISO-8601 instants with a zone designator, such as a
                // date, a time and a trailing Z. A date without a time throws, and the catch falls
                // back to getSyncTimeRange.
                Instant.parse(startTime) to Instant.parse(endTime)
            } catch (e: Exception) {
                HealthDataTimeManager.getSyncTimeRange(context)
            }
        } else {
            HealthDataTimeManager.getSyncTimeRange(context).also { (start, end) ->
                eventParams["start_time"] = start.toString()
                eventParams["end_time"] = end.toString()
            }
        }
        // A missing interval is reported as 0 in the event but is not saved. The stored INTERVAL
        // keeps its previous value.
        eventParams["interval"] = interval ?: 0L
        eventParams["source"] = "WebAppInterface"
        captureEvent(
            context = context,
            eventName = Events.CONNECT_HEALTH_CONNECT_CALLED,
            items = eventParams
        )
        if (interval != null) {
            savePreference(context, AppConstants.INTERVAL, interval.toString())
        }
        // The Health Connect connection itself continues in PrivacyPolicyActivity, which receives
        // the chosen range as ISO strings. Its result goes to the activity's onActivityResult with
        // healthConnectRequestCode.
        val intent = Intent(activity, PrivacyPolicyActivity::class.java)
        intent.putExtra(AppConstants.START_TIME, finalStartTime.toString())
        intent.putExtra(AppConstants.END_TIME, finalEndTime.toString())
        activity.startActivityForResult(intent, healthConnectRequestCode)
    }

    @JavascriptInterface
    fun disconnectHealthConnect() {
        val eventParams = hashMapOf<String, Any?>()
        // The DISCONNECT_HEALTH_CONNECT_CALLED event is captured once on entry and again after a
        // successful revoke.
        captureEvent(
            context = context,
            eventName = Events.DISCONNECT_HEALTH_CONNECT_CALLED,
            items = eventParams
        )
        val healthConnectClient = HealthConnectClient.getOrCreate(BaseApplication.context)
        // lifecycleScope runs on the main dispatcher, so the Toasts below are shown on the UI
        // thread. The coroutine is cancelled if the activity is destroyed.
        activity.lifecycleScope.launch {
            try {
                // Getting the permission controller
                val permissionsController = healthConnectClient.permissionController

                // Revoking all permissions that your app's holds related to Health Connect
                permissionsController.revokeAllPermissions()

                // Logging for "Permissions Revoked"
                Log.d("HealthData", "All Health Connect permissions have been revoked.")
                val eventParams = hashMapOf<String, Any?>()
                captureEvent(
                    context = context,
                    eventName = Events.DISCONNECT_HEALTH_CONNECT_CALLED,
                    items = eventParams
                )
                // The connected flag is cleared only after revokeAllPermissions succeeds. On
                // failure the flag stays true, and syncHealthConnectData will still try to start
                // the service.
                saveBool(context, AppConstants.IS_HEALTH_CONNECT_CONNECTED, false)
                Toast.makeText(
                    context,
                    "Disconnected from Health Connect successfully.",
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                Log.e("HealthData", "Failed to revoke Health Connect permissions", e)
                Toast.makeText(
                    context,
                    "Failed to disconnect from Health Connect.",
                    Toast.LENGTH_SHORT
                ).show()
                val eventParams = hashMapOf<String, Any?>()
                captureEvent(
                    context = context,
                    eventName = Events.DISCONNECT_HEALTH_CONNECT_EXCEPTION,
                    items = eventParams
                )
            }
        }
    }

    @JavascriptInterface
    fun syncHealthConnectData() {
        // Delegates with no time range or interval, so the range comes from HealthDataTimeManager.
        syncHealthConnectData(null, null, null)
    }

    @JavascriptInterface
    fun syncHealthConnectData(startTime: String?, endTime: String?, interval: Long?) {
        try {
            val healthConnectClient = HealthConnectClient.getOrCreate(BaseApplication.context)
        } catch (e: IllegalStateException) {
            Log.e("FCMService", "Health Connect is not available on this device", e)
            captureEvent(
                eventName = "health_connect_not_available_on_interface",
                items = hashMapOf(
                    "error" to (e.message ?: "Service not available")
                ))
            return
        }

        // Same range rules as connectHealthConnect: both times must be present and parse. Here the
        // saves happen inside the try, but before parsing, so the page's raw strings are stored
        // even when the fallback range is used.
        val (finalStartTime, finalEndTime) = if (startTime != null && endTime != null) {
            try {
                Log.d("schedulePeriodicSync", "start time interface(syncHealthConnectData): $startTime")
                Log.d("schedulePeriodicSync", "end time interface(syncHealthConnectData): $endTime")
                savePreference(context, AppConstants.START_TIME, startTime)
                savePreference(context, AppConstants.END_TIME, endTime)
                Instant.parse(startTime) to Instant.parse(endTime)
            } catch (e: Exception) {
                HealthDataTimeManager.getSyncTimeRange(context)
            }
        } else {
            HealthDataTimeManager.getSyncTimeRange(context).also { (start, end) ->
                Log.d("schedulePeriodicSync", "start time interface(syncHealthConnectData): $start")
                Log.d("schedulePeriodicSync", "end time interface(syncHealthConnectData): $end")
            }
        }
        interval?.let {
            Log.d("schedulePeriodicSync", "interval time interface(syncHealthConnectData): $interval")
            savePreference(context, AppConstants.INTERVAL, interval.toString())
        }
        val eventParams = hashMapOf<String, Any?>(
            "start_time" to finalStartTime.toString(),
            "end_time" to finalEndTime.toString(),
            "interval" to (interval ?: 0L),
            "source" to "WebAppInterface"
        )
        captureEvent(
            context = context,
            eventName = Events.SYNCING_HEALTH_DATA_TRIGGERED,
            items = eventParams
        )
        val isHealthConnectConnected = getBool(context, AppConstants.IS_HEALTH_CONNECT_CONNECTED, false)
        // When already connected, the health data service starts only if it is STOPPED. A call
        // while the service is running changes nothing except the event and any saved times.
        if (isHealthConnectConnected) {
            if (getServiceState(BaseApplication.context) == ServiceState.STOPPED) {
                startHealthDataService(
                    BaseApplication.context,
                    "WebAppInterface",
                    ServerSyncTypes.SYNC_HEALTH_DATA,
                    finalStartTime.toString(),
                    finalEndTime.toString()
                )
            }
        }
        else {
            // When not connected, the method falls back to the same privacy-policy connection
            // screen that connectHealthConnect opens, passing the resolved range.
            val intent = Intent(activity, PrivacyPolicyActivity::class.java)
            intent.putExtra(AppConstants.START_TIME, finalStartTime.toString())
            intent.putExtra(AppConstants.END_TIME, finalEndTime.toString())
            activity.startActivityForResult(intent, healthConnectRequestCode)
        }
    }

    @JavascriptInterface
    fun deeplinkBackButton() {
        // Records only that the page's deep-link back button was pressed. No navigation happens
        // here.
        val eventParams = hashMapOf<String, Any?>(
            "source" to "WebAppInterface"
        )
        captureEvent(
            context = context,
            eventName = Events.DEEP_LINK_BACK_BUTTON_CALLED,
            items = eventParams
        )
        Log.d("deeplinkBackButton", "deeplinkBackButton: called")
    }

    @JavascriptInterface
    fun syncAnalyticsUser(dataJson: String?, analyticsDataJson: String?) {
        // Both JSON strings are required. If either is null, no parsing happens and a failure
        // event is recorded.
        if (dataJson != null && analyticsDataJson != null) {
            try {
                val gson = Gson()
                // If Gson throws on malformed JSON, or returns null for the text "null", execution
                // ends in the catch. The catch records the message and full stack trace as
                // "SyncAnalyticsUser failed".
                val data = gson.fromJson(dataJson, SyncAnalyticsUser::class.java)
                val analyticsData = gson.fromJson(analyticsDataJson, AnalyticsData::class.java)
                Log.d("WebAppInterface", "syncAnalyticsUser received: $data")
                val userId = data.userId ?: ""
                // Missing userData or missing fields become empty strings, so captureIdentity
                // always receives non-null values.
                val userData = data.userData ?: UserData("", "", "", "")
                val name = userData.name ?: ""
                val mobile = userData.mobile ?: ""
                val token = userData.token ?: ""
                val countryCode = userData.countryCode ?: ""
                val isMixpanelAllowed = analyticsData.isMixpanelAllowed
                val isClevertapAllowed = analyticsData.isClevertapAllowed

                val userDetailsMap = hashMapOf<String, Any?>(
                    "name" to name,
                    "mobile" to mobile,
                    "countryCode" to countryCode,
                    "isMixpanelAllowed" to isMixpanelAllowed,
                    "isClevertapAllowed" to isClevertapAllowed
                )
                // The identity properties, including both consent flags, are sent as a
                // "Capture_Identity" event before captureIdentity runs.
                captureEvent(
                    context = BaseApplication.context,
                    eventName = "Capture_Identity",
                    items = userDetailsMap
                )
                Log.d("WebAppInterface", "Parsed syncAnalyticsUser: userId=$userId, name=$name, mobile=$mobile, countryCode=$countryCode, isMixpanelAllowed=$isMixpanelAllowed, isClevertapAllowed=$isClevertapAllowed")
                captureIdentity(
                    context = context,
                    id = userId,
                    items = userDetailsMap,
                    name = name,
                    userId = userId,
                    mobile = mobile,
                    countryCode = countryCode
                )
            } catch (e: Exception) {
                Log.e("WebAppInterface", "Error in syncAnalyticsUser: ${e.message}")
                e.printStackTrace()
                captureEvent(
                    context = BaseApplication.context,
                    eventName = "SyncAnalyticsUser failed",
                    items = hashMapOf(
                        "error_message" to e.message,
                        "stack_trace" to e.stackTraceToString()
                    )
                )
            }
        } else {
            Log.e("WebAppInterface", "syncAnalyticsUser received null data")
            captureEvent(
                context = BaseApplication.context,
                eventName = "SyncAnalyticsUser failed",
                items = hashMapOf(
                    "error_message" to "Received null data"
                )
            )
        }
    }

    @JavascriptInterface
    fun analyticsAppTrackEvent(dataJson: String?, analyticsDataJson: String?) {
        if (dataJson != null && analyticsDataJson != null) {
            try {
                val gson = Gson()
                // The event name and data come from the page, so this captures whatever event the
                // web app asks for, with the consent flags added.
                val data = gson.fromJson(dataJson, AnalyticsAppTrackEvent::class.java)
                val analyticsData = gson.fromJson(analyticsDataJson, AnalyticsData::class.java)
                Log.d("WebAppInterface", "analyticsAppTrackEvent received: $data")
                val eventName = data.eventName
                val eventData = data.eventData
                val isMixpanelAllowed = analyticsData.isMixpanelAllowed
                val isClevertapAllowed = analyticsData.isClevertapAllowed

                val eventParams = hashMapOf<String, Any?>()
                eventParams.putAll(eventData)
                // The consent flags are written after putAll, so they replace any keys with the
                // same names in the page's eventData.
                eventParams["isMixpanelAllowed"] = isMixpanelAllowed
                eventParams["isClevertapAllowed"] = isClevertapAllowed

                Log.d("WebAppInterface", "Parsed analyticsAppTrackEvent: eventName=$eventName, eventData=$eventParams")
                captureEvent(
                    context = BaseApplication.context,
                    eventName = eventName,
                    items = eventParams
                )
            } catch (e: Exception) {
                Log.e("WebAppInterface", "Error in analyticsAppTrackEvent: ${e.message}")
                e.printStackTrace() // Prints stack trace for debugging
                captureEvent(
                    context = BaseApplication.context,
                    eventName = "AnalyticsAppTrackEvent failed",
                    items = hashMapOf(
                        "error_message" to e.message,
                        "stack_trace" to e.stackTraceToString()
                    )
                )
            }
        } else {
            Log.e("WebAppInterface", "analyticsAppTrackEvent received null data")
            captureEvent(
                context = BaseApplication.context,
                eventName = "AnalyticsAppTrackEvent failed",
                items = hashMapOf(
                    "error_message" to "Received null data"
                )
            )
        }
    }

    @JavascriptInterface
    fun sendAppInboxNotificationsToWebApp(): String {

        // runBlocking holds the calling bridge thread until the view model returns the stored
        // notifications.
        val notifications = runBlocking {
            viewModel.getAllNotifications()
        }

        Log.d("sendAddInboxNotificationsToWebApp", "sendAddInboxNotificationsToWebApp: $notifications")
        val jsonArray = JSONArray()
        notifications.forEach { notification ->
            val notificationJson = JSONObject().apply {
                // Each notification's uuid is exposed to the page as "id". The list is both
                // returned as JSON and pushed, quoted, to window.receiveAppInboxNotifications.
                put("id", notification.uuid)
                put("title", notification.title)
                put("body", notification.body)
                put("actionUrl", notification.actionUrl)
                put("timestamp", notification.timestamp)
            }
            jsonArray.put(notificationJson)
        }

        Log.d("sendAddInboxNotificationsToWebApp", "sendAddInboxNotificationsToWebApp: ${objectToString(jsonArray)}")
        val jsonString = jsonArray.toString()
        val jsonData = JSONObject.quote(jsonString)
        Log.d("sendAddInboxNotificationsToWebApp", "sendAddInboxNotificationsToWebApp: ${objectToString(jsonData)}")
        activity.runOnUiThread {
            webView.evaluateJavascript("javascript:window.receiveAppInboxNotifications($jsonData)") { result ->
                Log.d("sendNotificationsToWebApp", "Result: $result")
            }
        }

        return jsonString
    }

    @JavascriptInterface
    fun deleteAppInboxNotification( actionUrl: String ) {
        // Use a background thread or coroutine to delete from the database
        CoroutineScope(Dispatchers.IO).launch {
            // Launched without waiting, so the bridge call returns before the row is deleted. An
            // inbox read made right afterwards can still include it.
            viewModel.deleteNotificationByActionUrl(actionUrl)
        }
    }

    @JavascriptInterface
    fun deleteAllAppInboxNotifications() {
        // Use a background thread or coroutine to delete all notifications
        CoroutineScope(Dispatchers.IO).launch {
            // Also launched without waiting, with the same timing as deleteAppInboxNotification.
            viewModel.deleteAllNotifications() // Delete all notifications from DB
        }
    }

    @JavascriptInterface
    fun startSmsListener() {
        activity.runOnUiThread {
            // Only starts the SMS retriever and records whether starting succeeded. The message is
            // later delivered to the page by sendSmsToWebApp.
            val client = SmsRetriever.getClient(activity)
            val task = client.startSmsRetriever()

            task.addOnSuccessListener {
                // Successfully started SMS retriever
                captureEvent(
                    context = BaseApplication.context,
                    eventName = "sms_retriever_start_success"
                )
            }.addOnFailureListener { e ->
                // Failed to start SMS retriever
                captureEvent(
                    context = BaseApplication.context,
                    eventName = "sms_retriever_start_failure",
                    items = hashMapOf("error" to e.message,
                        "errorObject" to objectToString(e))
                )
            }
        }
    }

    // Call this function to send the SMS message to WebApp
    fun sendSmsToWebApp(smsMessage: String) {
        captureEvent(
            context = BaseApplication.context,
            eventName = "sms_sent_to_webapp",
            items = hashMapOf()
        )
        // The message is wrapped in an object and then quoted. For example, "123" reaches
        // window.receiveSmsMessage as the string "{\"smsMessage\":\"123\"}".
        val messageJson = JSONObject().apply {
            put("smsMessage", smsMessage)
        }

        val jsonString = messageJson.toString()
        val jsonData = JSONObject.quote(jsonString)

        activity.runOnUiThread {
            webView.evaluateJavascript("javascript:window.receiveSmsMessage($jsonData)", null)
        }
    }

    // Function to open URL in Custom Chrome Tab
    fun openUrlInBrowser(url: String) {
        try {
            // The event is recorded with the URL exactly as given, before any scheme is added.
            captureEvent(
                context = BaseApplication.context,
                eventName = "url_opened_in_browser",
                items = hashMapOf("url" to url)
            )
            // Ensure the URL has a valid scheme
            val formattedUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) {
                "https://$url" // Default to HTTPS
            } else {
                url
            }

            activity.runOnUiThread {
                val builder = CustomTabsIntent.Builder()
                builder.setShowTitle(true)
                builder.setInstantAppsEnabled(true)
                builder.setToolbarColor(ContextCompat.getColor(activity, R.color.white))
                val customTabsIntent = builder.build()

                try {
                    // First try to use Chrome Custom Tabs
                    customTabsIntent.intent.setPackage("com.android.chrome")
                    // The intent is first pinned to the Chrome package. If that launch throws, the
                    // catch launches the same Custom Tabs intent again.
                    customTabsIntent.launchUrl(activity, Uri.parse(formattedUrl))
                } catch (e: Exception) {
                    // If Chrome is not available, fallback to default browser via Custom Tabs
                    customTabsIntent.launchUrl(activity, Uri.parse(formattedUrl))
                }
            }
        } catch (e: Exception) {
            Log.e("BridgeFunction", "Error opening URL: ${e.message}")
            captureEvent(
                context = BaseApplication.context,
                eventName = "url_opened_in_browser_exception",
                items = hashMapOf("url" to url)
            )
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Generic push helper. It quotes the object's JSON text and calls window.<methodName> with it
     * on the UI thread.
     */
    private fun sendToWebApp(methodName: String, data: JSONObject) {
        val jsonString = JSONObject.quote(data.toString())
        activity.runOnUiThread {
            webView.evaluateJavascript("javascript:window.$methodName($jsonString)", null)
        }
    }

    // Final heart rate measured event
    @JavascriptInterface
    fun sendFinalHeartRate(heartRate: String) {
        // The value is passed as a quoted string, so numbers arrive as text, and "--" or "Error"
        // arrive unchanged from heartRateLauncher.
        val data = JSONObject.quote(heartRate)
        Log.d("heartRateLauncher", ": $heartRate")
        activity.runOnUiThread {
            webView.evaluateJavascript("javascript:window.receiveFinalHeartRate($data)", null)
        }
    }

    @JavascriptInterface
    fun getLocation() {
        // Runs on the main dispatcher, so the runOnUiThread call below executes immediately rather
        // than being queued.
        CoroutineScope(Dispatchers.Main).launch {
            val location = viewModel.getLocationData()
            captureEvent(
                context = BaseApplication.context,
                eventName = "location_sent_to_webapp",
                items = hashMapOf(
                    "locationData" to if (location != null) objectToString(location) else null
                )
            )

            // JSONObject.put with a null value removes the key. When no location is available, the
            // page's object has no locationData key at all, while the analytics event above
            // records it as null.
            val message = JSONObject().apply {
                put("locationData", if (location != null) objectToString(location) else null)
                put("ip_address", Utilities.getPublicIPAddress())
                put("os", "android")
            }
            val jsonString = message.toString()
            val data = JSONObject.quote(jsonString)

            activity.runOnUiThread {
                webView.evaluateJavascript("javascript:window.receiveLocationData($data)", null)
            }
        }
    }

    @JavascriptInterface
    fun onJavascriptLoad() {
        Log.d("onJavascriptLoad", "onJavascriptLoad triggered")
        activity.runOnUiThread {
            // The UI steps run only when the host is a WebViewActivity. For any other activity
            // they are skipped, but "js_loaded" is still captured.
            val activity = activity as? WebViewActivity ?: return@runOnUiThread
            val binding = activity.binding
            binding.splashVideoView.stopPlayback()
            binding.splashLayout.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            binding.rlNoInternetPage.visibility = View.INVISIBLE
        }
        // Without a context argument this resolves to this class's bridge captureEvent, which
        // forwards with the constructor context.
        captureEvent(
            eventName = "js_loaded",
            items = hashMapOf()
        )
    }

    @JavascriptInterface
    fun captureIdentity(userId: String, items: HashMap<String, Any?>?) {
    }
}
