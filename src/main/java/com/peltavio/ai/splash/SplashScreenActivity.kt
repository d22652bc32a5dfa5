/*
 * Plays a muted splash video, then chooses which URL WebViewActivity should open. A notification
 * tap carries an "action" extra and is routed at once. Any other launch starts a coroutine that
 * polls the stored OneLink preference for about three seconds. Routing prefers that OneLink data,
 * then the intent's data URI, then a plain launch. Each route captures an analytics event and ends
 * in launchWebViewActivity or launchDefaultActivity, which stop the video, post the activity start
 * to the main looper and finish the splash.
 */
package com.peltavio.ai.splash

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.databinding.SplashScreenBinding
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.webview.view.WebViewActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.URLEncoder

class SplashScreenActivity : AppCompatActivity() {
    /**
     * Set from the notification's "actionType" extra; it is forwarded to WebViewActivity only when
     * it equals "REDIRECT".
     */
    private var actionType  = ""
    private lateinit var binding: SplashScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout using view binding
        binding = SplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When the task already has activities below this one and the launcher icon sent
        // MAIN/LAUNCHER again, this extra splash closes so the running task is resumed rather than
        // routed a second time.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }

        // Setup video playback using binding
        val videoUri = Uri.parse("android.resource://$packageName/${R.raw.ic_app_logo}")
        binding.videoView.setVideoURI(videoUri)

        // Sound is muted once the player is prepared; the info listener returns true only for
        // MEDIA_INFO_VIDEO_RENDERING_START, so every other info code is reported as not handled.
        binding.videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.setVolume(0f, 0f)
            mediaPlayer.setOnInfoListener { _, what, _ ->
                when (what) {
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {true}
                    else -> {false}
                }
            }
        }

        // Places the video's surface above the window so it is not hidden behind the layout.
        binding.videoView.setZOrderOnTop(true)
        binding.videoView.start()

        // Handle deep link or notification data
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val deepLinkData = intent.data
        val extras = intent.extras
        val actionValue = extras?.getString("action")
        // An "action" extra marks a notification launch; any exception from logging or launching
        // falls back to the default screen.
        if (actionValue != null) {
            actionType  = extras.getString("actionType") ?: ""
            try {
                logNotificationOpened(actionValue)
                launchWebViewActivity(actionValue, true)
            } catch (e: Exception) {
                launchDefaultActivity()
            }
        } else {
            waitForAppsFlyerInit(deepLinkData)
        }
    }

    /**
     * Ensures the routing block in waitForAppsFlyerInit runs at most once for this activity
     * instance.
     */
    private var isDeepLinkHandled = false

    private fun waitForAppsFlyerInit(intentData: Uri?) {
        lifecycleScope.launch {
            val startTime = System.currentTimeMillis()
            val timeout = 3000L  // 3 seconds timeout

            // Poll until the AppsFlyer deep link data is stored or the timeout passes
            while (!isAppsFlyerDeepLink()) {
                // Elapsed time is checked before each 100 ms delay, so roughly 30 polls happen
                // before the loop gives up once more than 3000 ms have passed.
                if (System.currentTimeMillis() - startTime > timeout) {
                    Log.e("Splash", "AppsFlyer timeout reached")
                    break
                }
                delay(100)
            }

            if (!isDeepLinkHandled) {
                isDeepLinkHandled = true
                // Stored OneLink data wins over the intent's own URI; note that the logged URL
                // here is still the intent data (or empty), not the OneLink link.
                if (isAppsFlyerDeepLink()) {
                    logDeepLinkOpened(intentData?.toString() ?: "")
                    handleAppsFlyerDeepLink()
                } else {
                    if(intentData!=null){
                        logDeepLinkOpened(intentData.toString())
                        launchWebViewActivity(intentData.toString(), false)
                    }
                    else launchDefaultActivity()
                }
            }
        }
    }

    /**
     * Only a stored value that parses as a JSON object containing "media_source" counts; malformed
     * JSON is treated as no deep link.
     */
    private fun isAppsFlyerDeepLink(): Boolean {
        val oneLinkData = Utilities.getPreference(this, AppConstants.ONE_LINK_DATA)
        return try {
            oneLinkData != null && org.json.JSONObject(oneLinkData).has("media_source")
        } catch (e: org.json.JSONException) {
            false
        }
    }

    private fun handleAppsFlyerDeepLink() {
        val deepLinkData = Utilities.getPreference(this, AppConstants.ONE_LINK_DATA)
        if (deepLinkData != null && deepLinkData.isNotEmpty()) {
            val params = org.json.JSONObject(deepLinkData)
            handleDeepLinkParams(params)
        } else {
            launchDefaultActivity()
        }
    }

    private fun handleDeepLinkParams(params: org.json.JSONObject) {
        val bundle = Utilities.jsonToBundle(params)
        val eventProperties: HashMap<String, Any?> = HashMap()
        for (key in bundle.keySet()) {
            eventProperties[key] = bundle.get(key)
        }
        Log.d("getAppHashKey", "handleDeepLinkParams: ${eventProperties}")
        captureEvent(BaseApplication.context, Events.DEEPLINK_OPENED, eventProperties)
        // "deep_link_value" is preferred over "af_dp", and escaped "\/" sequences are turned back
        // into "/".
        val rawUrl = bundle.getString("deep_link_value") ?: bundle.getString("af_dp")
        val unescapedUrl = rawUrl?.replace("\\/", "/")
        Log.d("getAppHashKey", "unescapedUrl: $unescapedUrl")
        if (unescapedUrl != null) {
            val filteredParams = eventProperties.filterKeys { it != "deep_link_value" && it != "af_dp" }
            val paramString = filteredParams.entries.joinToString("&") { entry ->
                val key = URLEncoder.encode(entry.key, "UTF-8")
                val value = entry.value?.toString() ?: ""
                if (value.isNotEmpty()) "$key=${URLEncoder.encode(value, "UTF-8")}" else key
            }
            // "&" is used when the URL already has a query, "?" otherwise.
            val connector = if (unescapedUrl.contains("?")) "&" else "?"
            val finalUrl = if (paramString.isNotEmpty()) "$unescapedUrl$connector$paramString" else unescapedUrl
            Log.d("getAppHashKey", "finalUrl: $finalUrl")
            try {
                launchWebViewActivity(finalUrl, false)
            } catch (e: Exception) {
                launchDefaultActivity()
            }
        } else {
            launchDefaultActivity()
        }
    }

    private fun launchWebViewActivity(url: String, isNotification: Boolean) {
        // Playback stops even when the activity is already finishing, before the state check.
        binding.videoView.stopPlayback()
        if (!isFinishing && !isDestroyed) {
            // Clearing the stored OneLink value makes isAppsFlyerDeepLink return false on later
            // launches, and clearing the intent keeps the same link from being routed again.
            Utilities.savePreference(this, AppConstants.ONE_LINK_DATA, "")
            clearIntent()
            val webViewIntent = Intent(this, WebViewActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing WebViewActivity at the top,
                // delivering these extras through onNewIntent instead of stacking a new copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("action", url)
                putExtra("isNotification", isNotification)
                putExtra("fromSplash", true)
                if(actionType == "REDIRECT"){
                    putExtra("actionType", actionType)
                }
            }
            // The start is posted to the main looper, so it runs after the current call returns;
            // finish happens only after startActivity succeeds, and failure falls back to a launch
            // without extras.
            Handler(Looper.getMainLooper()).post {
                try {
                    startActivity(webViewIntent)
                    finish()
                } catch (e: Exception) {
                    launchDefaultActivity()
                }
            }
        }
    }

    /**
     * Opens WebViewActivity with no URL extras; if starting it fails, the error is only logged and
     * the splash stays open.
     */
    private fun launchDefaultActivity() {
        binding.videoView.stopPlayback()
        if (!isFinishing && !isDestroyed) {
            val defaultIntent = Intent(this, WebViewActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            Handler(Looper.getMainLooper()).post {
                try {
                    startActivity(defaultIntent)
                    finish()
                } catch (e: Exception) {
                    Log.e("SplashScreen", "Error starting WebViewActivity", e)
                }
            }
        }
    }

    /**
     * Splits the query on "&" and each pair on its first "=", decoding both halves; a key without
     * "=" maps to null and a repeated key keeps its last value.
     */
    private fun logNotificationOpened(url: String) {
        val eventProperties = hashMapOf<String, Any?>()
        eventProperties["action_url"] = url
        try {
            val uri = Uri.parse(url)
            uri.query?.split("&")?.forEach { param ->
                val parts = param.split("=", limit = 2)
                val key = Uri.decode(parts[0])
                val value = if (parts.size > 1) Uri.decode(parts[1]) else null
                eventProperties[key] = value
            }
        } catch (e: Exception) {
            val errorProperties = hashMapOf<String, Any?>()
            eventProperties["error"] = e.objectToString()
            captureEvent(BaseApplication.context, Events.PARSED_URL_FAILED, errorProperties)
            Log.e("SplashScreenActivity", "Failed to parse notification action URL: ${e.localizedMessage}")
        }
        // The notification event is captured whether or not the URL parsed.
        captureEvent(BaseApplication.context, Events.NOTIFICATION_OPENED_SPLASH_ACTIVITY, eventProperties)
        Log.d("SplashScreenActivity", "NOTIFICATION_OPENED: $eventProperties")
    }

    /**
     * Uses the same query parsing as logNotificationOpened but records DEEPLINK_OPENED and writes
     * no debug log.
     */
    private fun logDeepLinkOpened(url: String) {
        val eventProperties = hashMapOf<String, Any?>()
        eventProperties["action_url"] = url
        try {
            val uri = Uri.parse(url)
            uri.query?.split("&")?.forEach { param ->
                val parts = param.split("=", limit = 2)
                val key = Uri.decode(parts[0])
                val value = if (parts.size > 1) Uri.decode(parts[1]) else null
                eventProperties[key] = value
            }
        } catch (e: Exception) {
            val errorProperties = hashMapOf<String, Any?>()
            eventProperties["error"] = e.objectToString()
            captureEvent(BaseApplication.context, Events.PARSED_URL_FAILED, errorProperties)
            Log.e("SplashScreenActivity", "Failed to parse deep link URL: ${e.localizedMessage}")
        }
        captureEvent(BaseApplication.context, Events.DEEPLINK_OPENED, eventProperties)
    }

    /**
     * Resets action, data, extras and flags on the activity's stored intent so that none of its
     * launch data is available afterwards.
     */
    private fun clearIntent() {
        try {
            intent?.apply {
                action = ""
                data = null
                replaceExtras(null as Bundle?)
                flags = 0
            }
        } catch (e: Exception) {
            Log.e("SplashScreen", "Error clearing intent", e)
        }
    }

    override fun attachBaseContext(base: Context) {
        base.resources.configuration ?: return
        super.attachBaseContext(base)
    }

    override fun onDestroy() {
        try {
            // Hides any soft keyboard attached to the decor view before destruction;
            // super.onDestroy is also reached if that throws.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            window?.decorView?.let { view ->
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
            super.onDestroy()
        } catch (e: Exception) {
            super.onDestroy()
            Log.e("SplashScreen", "Error in onDestroy", e)
        }
    }
}
