/*
 * Hosts a WebView that opens a URL carried in the launching intent, usually from a notification,
 * and exposes native bridges to that page. onCreate first checks that a WebView can be built. It
 * then creates the billing and permission bridges and reads the URL extras. It either configures
 * the WebView for an allowlisted URL or hands the URL to another app. The same pair of checks,
 * isSafeUrl plus isTrustedDomain, also gates in-page navigation, camera and microphone grants, and
 * location prompts. Billing states are collected for the activity's lifetime and pushed to the
 * page, SMS broadcasts reach the page only while the receiver is registered, and permission
 * results are forwarded to PermissionWebInterface.
 */
package com.peltavio.ai.webview.view

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope

import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.databinding.ActivityWebNotificationActionBinding
import com.peltavio.ai.googleplaybilling.BillingManager
import com.peltavio.ai.googleplaybilling.BillingWebInterface
import com.peltavio.ai.googleplaybilling.log.BillingLogger
import com.peltavio.ai.googleplaybilling.viewmodel.BillingViewModel
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.permission.bridge.PermissionWebInterface
import com.peltavio.ai.permission.viewmodel.PermissionViewModel
import com.peltavio.ai.webview.cashfree.CFJsBridge
import com.peltavio.ai.webview.inappupdate.UpdateManager
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.viewmodel.WebViewModel
import com.peltavio.ai.inappreview.ReviewManagerHelper

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

import javax.inject.Inject

import org.bouncycastle.asn1.x500.style.RFC4519Style

/**
 * The lateinit fields are set only in onCreate or setupWebView. When no WebView can be built,
 * onCreate returns before setting any of them.
 */
@Suppress("DEPRECATION")
@SuppressLint("SetJavaScriptEnabled", "ResourceAsColor")
@AndroidEntryPoint(AppCompatActivity::class)
class WebNotificationActionActivity : Hilt_WebNotificationActionActivity() {
    private lateinit var binding: ActivityWebNotificationActionBinding

    @Inject
    lateinit var billingManager: BillingManager
    /**
     * Internal so BillingStateCollector can launch purchases through it. viewModels() keeps the
     * same instance across configuration changes.
     */
    internal val billingViewModel: BillingViewModel by viewModels()
    private val permissionViewModel: PermissionViewModel by viewModels()
    private val viewModel: WebViewModel by viewModels()
    private lateinit var updateManager: UpdateManager
    private lateinit var reviewManagerHelper: ReviewManagerHelper
    private lateinit var webAppInterface: WebAppInterface
    private lateinit var smsReceivedReceiver: BroadcastReceiver
    /**
     * Guards registration, since onCreate and onResume both call registerSmsReceiver and onPause
     * and onDestroy both call unregisterSmsReceiver. The flag keeps the receiver from being
     * registered twice or unregistered when absent.
     */
    private var isSmsReceiverRegistered = false
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until onActivityResult
     * delivers a result, then it is cleared.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Internal so BillingStateCollector can push each billing state to the page. It is set in
     * onCreate before the collector starts.
     */
    internal lateinit var billingWebInterface: BillingWebInterface
    private lateinit var permissionBridge: PermissionWebInterface
    /**
     * Hosts allowed to load inside the WebView and to receive permission grants. isTrustedDomain
     * matches them exactly as hosts, and isSafeUrl matches them as an https prefix.
     */
    private val safeDomains = listOf(
        "doc.sample-app.example",
        "api-server.sample-app.example",
        "link.sample-app.example",
        "onelink.sample-app.example",
        "api.cashfree.com",
        "sandbox.cashfree.com",
        "payment.cashfree.com"
    )

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // When no WebView can be constructed, the user is sent to a Play Store listing and the
        // activity ends before binding or any bridge is set.
        if (!isWebViewUsable(this)) {
            // ✅ Track issue in analytics
            val params = hashMapOf<String, Any?>(
                "reason" to "WebViewMissing",
                "device" to android.os.Build.MODEL
            )
            this.captureEvent(eventName = "webview_not_available", properties =  params )

            // Show toast
            Toast.makeText(
                this,
                "WebView not available. Please install or update Android System WebView or Chrome.",
                Toast.LENGTH_LONG
            ).show()

            // Open Play Store to install WebView, falling back to Chrome
            try {
                // If starting the WebView listing throws, for example because nothing handles the
                // link, the Chrome listing is started instead.
                val playStoreUri =
                    "https://play.google.com/store/apps/details?id=com.google.android.webview".toUri()
                startActivity(Intent(Intent.ACTION_VIEW, playStoreUri))
            } catch (e: Exception) {
                val chromeUri =
                    "https://play.google.com/store/apps/details?id=com.android.chrome".toUri()
                startActivity(Intent(Intent.ACTION_VIEW, chromeUri))
            }

            // Finish current activity
            finish()
            return
        }

        binding = ActivityWebNotificationActionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // enable logger
        BillingLogger.enable()
        // Built before any page loads, because setupWebView registers this same instance as
        // AndroidBillingInterface and the billing collector at the end of onCreate calls it.
        billingWebInterface = BillingWebInterface(this, billingViewModel, binding.notificationWebView)
        permissionBridge = PermissionWebInterface(
            this,
            this,
            binding.notificationWebView,
            permissionViewModel
        )
        // Clear OneLink data
        Utilities.savePreference(
            this@WebNotificationActionActivity,
            AppConstants.ONE_LINK_DATA,
            ""
        )
        updateManager = UpdateManager(this)
        reviewManagerHelper = ReviewManagerHelper(this)

        if (savedInstanceState != null) {
            binding.notificationWebView.restoreState(savedInstanceState)
        }

        // Handle intent data
        intent?.extras?.let { extras ->
            val urlAction = extras.getString("URL")
            val redirect = extras.getBoolean("redirect", false)
            val isNotification = extras.getBoolean("isNotification", false)

            binding.notificationWebView.setBackgroundColor(Color.TRANSPARENT)

            android.util.Log.d("FCMService", "rateAppWebNotificationActionActivity: $redirect")
            // finish() only schedules the close, so onCreate keeps running. With redirect set, a
            // URL that passes the allowlist is still set up in the WebView below. Other URLs are
            // not opened a second time, because that branch requires !redirect.
            if(redirect) {
               if(urlAction != null) {
                   openUrlInAppOrBrowser(this, urlAction)
               }
                finish()
            }

            urlAction?.let {
                // Both checks are needed. A URL whose host is api.cashfree.com.other.example
                // passes the https prefix test, but its parsed host is not listed. A plain http
                // URL for api.cashfree.com has a listed host but fails the prefix test.
                if (isSafeUrl(it) && isTrustedDomain(it)) {
                    setupWebView(it)
                    // Third-party cookie acceptance is set per WebView, so this needs the view
                    // that setupWebView just configured.
                    enableCookies()
                } else if (!redirect) {
                    openUrlInAppOrBrowser(this, it)
                    finish()
                }
                // Logged in every case where a URL is present, whether the URL was loaded here,
                // sent outside, or neither.
                if (isNotification) logNotificationOpened(it)
            }
        }

        // CleverTap event tracking
        intent.extras?.let { bundle ->
            if (bundle.containsKey("wzrk_pn")) {
                // Only bundles containing wzrk_pn are reported as CleverTap notification clicks. A
                // null default instance skips the report.
                val cleverTap = CleverTapAPI.getDefaultInstance(this)
                cleverTap?.pushNotificationClickedEvent(bundle)
            }
        }

        // Register SMS receiver
        registerSmsReceiver()

        // lifecycleScope ends the collection when the activity is destroyed. Each state is handled
        // by BillingStateCollector on the main thread.
        lifecycleScope.launch {
            billingViewModel.billingState.collect(BillingStateCollector(this@WebNotificationActionActivity))
        }
    }

    /**
     * Constructing a WebView throws when the system WebView provider is missing or disabled. Any
     * exception counts as unusable, and the instance made here is discarded.
     */
    private fun isWebViewUsable(context: Context): Boolean {
        return try {
            WebView(context)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Raw string prefix test: a listed host behind https passes, while http, null or blank input
     * fails. It does not check where the host ends, which is why callers pair it with
     * isTrustedDomain.
     */
    private fun isSafeUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return safeDomains.any { domain -> url.startsWith("https://$domain") }
    }
    /**
     * Exact host match. For a URL on link.sample-app.example with any path, the parsed host is
     * link.sample-app.example, which is listed. A URL without a host, such as a relative path,
     * returns false.
     */
    private fun isTrustedDomain(url: String?): Boolean {
        if (url.isNullOrBlank()) return false

        return try {
            val host = Uri.parse(url).host ?: return false
            safeDomains.contains(host)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * setIntent makes later intent reads see these extras instead of the ones the activity was
     * created with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent) // ✅ persist new intent

        val urlAction = intent.getStringExtra("URL")
        val isNotification = intent.getBooleanExtra("isNotification", false)

        android.util.Log.d("LifecycleDebug", "WebNotificationActionActivity onNewIntent extras: ${intent.extras}")
        // Allowlisted URLs replace the current page in the existing WebView. Any other URL goes to
        // an outside app while this activity stays open.
        urlAction?.let {
            if (isSafeUrl(it) && isTrustedDomain(it)) {
                loadUrl(it)
            } else {
                openUrlInAppOrBrowser(this, it)
            }
        }
    }

    /**
     * Each query parameter becomes an event property after URL decoding. For example,
     * utm=push&id=7&flag yields utm=push, id=7 and flag=null. A repeated key keeps its last value,
     * and a parameter named action_url replaces the full-URL entry.
     */
    private fun logNotificationOpened(url: String) {
        val map = hashMapOf<String, Any?>(
            "action_url" to url,
        )
        val uri = url.toUri()
        uri.query?.split("&")?.forEach { param ->
            val pair = param.split("=", limit = 2)
            val key = Uri.decode(pair[0])
            val value = if (pair.size > 1) Uri.decode(pair[1]) else null
            map[key] = value
        }
        BaseApplication.context.captureEvent(eventName = Events.NOTIFICATION_OPENED, properties =  map )
    }

    private fun registerSmsReceiver() {
        if (!isSmsReceiverRegistered) {
            // A new receiver object is made on each registration, so unregisterSmsReceiver always
            // removes the one registered last.
            smsReceivedReceiver = object : BroadcastReceiver() {
                @RequiresApi(Build.VERSION_CODES.TIRAMISU)
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == "com.peltavio.ai.SMS_RECEIVED") {
                        val message = intent.getStringExtra("sms")
                        // No page is set up when the activity was opened without a URL.
                        if (::webAppInterface.isInitialized) message?.let {
                            webAppInterface.sendSmsToWebApp(it) // Send to bridge
                            // Analytics
                            val params = hashMapOf<String, Any?>(
                                "activity" to "WebNotificationActionActivity"
                            )
                            this@WebNotificationActionActivity.captureEvent(
                                eventName = "sms_received",
                                properties = params
                            )
                        }
                    }
                }
            }

            val intentFilter = IntentFilter("com.peltavio.ai.SMS_RECEIVED")
            // From API 33 on, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps out. Older
            // versions register without a flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    smsReceivedReceiver,
                    intentFilter,
                    RECEIVER_NOT_EXPORTED
                )
            } else {
                registerReceiver(smsReceivedReceiver, intentFilter)
            }
            isSmsReceiverRegistered = true
        }
    }

    /**
     * Configures settings, both clients and the four JavaScript bridges on the layout's WebView,
     * then loads actionUrl. It runs only from onCreate for an allowlisted URL and is the only
     * place webAppInterface is set.
     */
    private fun setupWebView(actionUrl: String) {
        android.util.Log.d("WebViewDebug", "setupWebView with URL: $actionUrl")
        binding.notificationWebView.apply {

            setLayerType(View.LAYER_TYPE_HARDWARE, null) // enable GPU rendering

            settings.apply {
                // JavaScript & DOM
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true

                // Media & Media Playback
                mediaPlaybackRequiresUserGesture = false

                // Storage
                allowFileAccess = false
                allowContentAccess = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false

                // Cache & Images
                cacheMode = WebSettings.LOAD_DEFAULT
                loadsImagesAutomatically = true

                // Display & Zoom
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                useWideViewPort = true
                loadWithOverviewMode = true
                textZoom = 100

                // Network/Security
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                blockNetworkLoads = false
                blockNetworkImage = false

                // New windows open in this view
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(false)

                // Geolocation
                setGeolocationEnabled(true)

            }

            setLayerType(View.LAYER_TYPE_NONE, null) // drop the explicit layer

            // WebViewClient
            webViewClient = object : WebViewClient() {

                // startTime is taken once, when this client is built. Each loadTime reported below
                // therefore counts from that moment, not from the start of the page that just
                // finished.
                val startTime = System.currentTimeMillis()
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Intercept Play Store market links
                    if (url.startsWith("market://")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            this@WebNotificationActionActivity.startActivity(intent)

                            this@WebNotificationActionActivity.captureEvent(eventName = "webview_market_open", properties =  hashMapOf("url" to url))
                        } catch (e: Exception) {
                            this@WebNotificationActionActivity.captureEvent(eventName = "webview_market_error", properties =  hashMapOf("url" to url, "error" to e.message))
                            Toast.makeText(this@WebNotificationActionActivity, "Play Store not found", Toast.LENGTH_SHORT).show()
                        }
                        return true
                    }
                    // Pages outside the allowlist open outside, away from the bridges
                    if (!(isSafeUrl(url) && isTrustedDomain(url))) {
                        openUrlInAppOrBrowser(this@WebNotificationActionActivity, url)
                        return true
                    }
                    // Returning false lets the WebView load the allowlisted URL in place.
                    return false
                }
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Log.d("WebViewDebug", "onPageStarted: $url")
                }
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Log.d("WebViewDebug", "onPageFinished: url=$url progress=${view?.progress}")

                    val finishTime = System.currentTimeMillis()
                    val loadTime = finishTime - startTime

                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "page_load_time", loadTime
                    )
                    // Progress 100 alone is not taken as ready, so the page's document.readyState
                    // is read as well. The result arrives as a JSON string such as "complete" with
                    // its quotes, hence the contains check.
                    if (view?.progress == 100) {
                        // Check if page is interactive
                        binding.notificationWebView.evaluateJavascript(
                            "document.readyState"
                        ) { state ->
                            if (state!!.contains("complete")) {
                                binding.shimmerWebNotificationView.stopShimmer()
                                binding.shimmerWebNotificationView.visibility = View.GONE
                                binding.notificationWebView.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                // Reports each failed resource the WebView passes here, with its code and
                // description. It then reveals the WebView so the shimmer placeholder does not
                // stay up after a failure.
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    val params = hashMapOf<String, Any?>()
                    params["errorCode"] = error.errorCode
                    params["error"] = error.objectToString()
                    params["description"] = error.description?.toString()
                    captureEvent(eventName = "webview_error", properties =  params)
                    binding.shimmerWebNotificationView.stopShimmer()
                    binding.shimmerWebNotificationView.visibility = View.GONE
                    binding.notificationWebView.visibility = View.VISIBLE
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    // cancel() aborts the load instead of proceeding past the certificate error.
                    // The event records the SslError's string form.
                    handler.cancel()
                    val params = hashMapOf<String, Any?>()
                    params["error"] = error.objectToString()
                    params["description"] = RFC4519Style.description
                    captureEvent(eventName = "webview_notificationaction_on_received_Ssl_error", properties =  params)
                }
            }

            // WebChromeClient
            webChromeClient = object : WebChromeClient() {

                // Alerts and confirms are accepted at once without any dialog, so a page's
                // confirm() always returns true.
                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
                    result.confirm()
                    return true
                }

                override fun onJsConfirm(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult
                ): Boolean {
                    result.confirm()
                    return true
                }

                // The callback is kept until onActivityResult delivers the chosen files. If the
                // chooser intent cannot start, the page gets null at once.
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    this@WebNotificationActionActivity.filePathCallback = filePathCallback
                    val intent = fileChooserParams.createIntent()
                    try {
                        this@WebNotificationActionActivity.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE)
                    } catch (e: Exception) {
                        Toast.makeText(applicationContext, "Cannot open file chooser", Toast.LENGTH_LONG).show()
                        filePathCallback.onReceiveValue(null)
                        return false
                    }
                    return true
                }

                // Grants every requested resource, such as camera or microphone, only when the
                // request's origin passes both allowlist checks. Otherwise it denies. The decision
                // is posted to the UI thread.
                override fun onPermissionRequest(request: PermissionRequest) {
                    runOnUiThread {
                        val origin = request.origin?.toString()
                        if (isSafeUrl(origin) && isTrustedDomain(origin)) {
                            request.grant(request.resources)
                        } else {
                            request.deny()
                        }
                    }
                }

                override fun onGeolocationPermissionsShowPrompt(
                    origin: String,
                    callback: GeolocationPermissions.Callback
                ) {
                    // Allows location for allowlisted origins only. The final false means the
                    // decision is not retained, so the page is asked again next time.
                    callback.invoke(origin, isSafeUrl(origin) && isTrustedDomain(origin), false)
                }

            }

            // Add JavaScript interfaces
            addJavascriptInterface(CFJsBridge(this@WebNotificationActionActivity), "Android")
            // The string in each call is the global name the page's scripts use, such as
            // AndroidInterface. Bridges apply to pages loaded after registration, which is why
            // they are added before loadUrl. The trailing this inside apply is the WebView itself.
            addJavascriptInterface(
                WebAppInterface(
                    this@WebNotificationActionActivity,
                    this@WebNotificationActionActivity,
                    updateManager,
                    reviewManagerHelper,
                    viewModel,
                    this,
                    billingViewModel
                ), "AndroidInterface"
            )
            addJavascriptInterface(billingWebInterface, "AndroidBillingInterface")
            addJavascriptInterface(permissionBridge, "AndroidPermissionInterface")

            // The field holds a separate WebAppInterface from the one exposed to the page. The SMS
            // receiver sends through this field, which stays uninitialized when setupWebView never
            // runs.
            webAppInterface = WebAppInterface(
                this@WebNotificationActionActivity,
                this@WebNotificationActionActivity,
                updateManager,
                reviewManagerHelper,
                viewModel,
                this,
                billingViewModel   // BillingViewModel instance
            )

            webAppInterface = WebAppInterface(
                this@WebNotificationActionActivity,
                this@WebNotificationActionActivity,
                updateManager,
                reviewManagerHelper,
                viewModel,
                this,
                billingViewModel   // BillingViewModel instance
            )

            loadUrl(actionUrl)
        }
    }

    /**
     * Multiple selections arrive in clipData and are copied item by item. A single pick falls back
     * to data.dataString. A cancel or missing data delivers null, which the page reads as no file
     * chosen. The callback is cleared so each chooser is answered once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (filePathCallback == null) return
            val results = if (data != null && resultCode == RESULT_OK) {
                data.clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } }
                    ?: arrayOf(Uri.parse(data.dataString))
            } else null
            filePathCallback?.onReceiveValue(results)
            filePathCallback = null
        }
    }
    /**
     * Results go to the permission bridge first so the page's callbacks fire. Each permission is
     * then logged as granted or rejected, reading permissions and grantResults at the same index.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // ✅ Forward to your Web bridge so JS callbacks get fired
        permissionBridge.handlePermissionResult(requestCode, permissions, grantResults)

        // ✅ Analytics logging
        for (i in permissions.indices) {
            val permission = permissions[i]
            val status = if (grantResults[i] == PackageManager.PERMISSION_GRANTED) "granted" else "rejected"

            val params = hashMapOf<String, Any?>(
                "permission" to permission,
                "result" to status
            )
            this.captureEvent(eventName = Events.PERMISSION_RESULT, properties =  params )

            Log.d("PermissionRequest", "$permission was $status")
        }

        // ✅ Summary toast for request code 2
        if (requestCode == 2) {
            // An empty grantResults, as when the request was interrupted, counts as not granted
            // and shows the second toast.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                Toast.makeText(this, "All necessary permissions granted", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    this,
                    "Need microphone, storage, and camera permissions to proceed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * setAcceptCookie applies to the app-wide CookieManager, while third-party acceptance is set
     * on this WebView only.
     */
    private fun enableCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.notificationWebView, true)
    }

    /**
     * flush() writes cookies held in memory to persistent storage. Calling it from onPause lets
     * cookies survive the process being killed in the background.
     */
    private fun enableCookiePersistence() {
        CookieManager.getInstance().flush()
    }

    private fun loadUrl(actionUrl: String) {
        binding.notificationWebView.loadUrl(actionUrl)
    }

    /**
     * Walks back through the WebView history first. With no history left, finish() and super both
     * run to close the activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.notificationWebView.canGoBack()) {
            binding.notificationWebView.goBack()
        } else {
            finish()
            super.onBackPressed()
        }
    }

    /**
     * super.onDestroy() runs before cleanup. Any exception while unregistering the receiver or
     * tearing down the WebView is recorded to Crashlytics and logged instead of propagating.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // 1. Stop any pending operations
            val handler = Handler(Looper.getMainLooper())
            handler.removeCallbacksAndMessages(null)

            // 2. Unregister the SMS receiver
            unregisterSmsReceiver()

            // 3. Clean up WebView
            binding.notificationWebView.apply {
                // Remove listeners first
                webChromeClient = null
                // Clear history
                clearHistory()
                // Remove all views and child references
                removeAllViews()
                // Destroy WebView
                destroy()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("WebViewActivity", "Error during cleanup", e)
        }
    }

    /**
     * Pairs with onResume: cookies are flushed, the SMS receiver is dropped and the WebView is
     * paused. SMS broadcasts that arrive while paused are not forwarded to the page.
     */
    override fun onPause() {
        super.onPause()
        Log.d("MainActivity", "onPause: WebNotificationActionActivity")
        AppsFlyerLib.getInstance().unregisterConversionListener()
        enableCookiePersistence()
        unregisterSmsReceiver()
        binding.notificationWebView.onPause()

    }

    /**
     * unregisterReceiver throws for a receiver that is not registered. The flag makes the second
     * call, from onPause and then onDestroy, a no-op.
     */
    private fun unregisterSmsReceiver() {
        if (isSmsReceiverRegistered) {
            unregisterReceiver(smsReceivedReceiver)
            isSmsReceiverRegistered = false
        }
    }
    /**
     * Re-registers the receiver dropped in onPause. On first start, the flag set by onCreate makes
     * this call a no-op.
     */
    @SuppressLint("RequiresFeature")
    override fun onResume() {
        super.onResume()
        Log.d("MainActivity", "onResume: WebNotificationActionActivity")
        registerSmsReceiver()
        binding.notificationWebView.requestFocus()
        binding.notificationWebView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        Log.d("MainActivity", "onStop: WebNotificationActionActivity")
    }

    override fun onStart() {
        super.onStart()
        Log.d("MainActivity", "onStart: WebNotificationActionActivity")

    }

    /**
     * clearCache(true) also deletes cached files on disk, not only the in-memory cache.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Log.d("MainActivity", "onLowMemory: WebViewActivity")
        binding.notificationWebView.clearCache(true)
    }

    /**
     * Resolves the ACTION_VIEW intent first, and NEW_TASK lets the start work from any Context.
     * When no activity matches or an exception is thrown, openInBrowser retries with the same kind
     * of intent and shows a toast if that also fails.
     */
    private fun openUrlInAppOrBrowser(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // very important
            }

            // Check if any app can handle this intent
            val activities: List<ResolveInfo> = context.packageManager
                .queryIntentActivities(intent, 0)

            if (activities.isNotEmpty()) {
                // ✅ An installed app can handle the link
                context.startActivity(intent)
            } else {
                // ❌ No app available → fallback to browser
                openInBrowser(context, url)
            }

        } catch (e: Exception) {
            openInBrowser(context, url)
        }
    }

    fun openInBrowser(context: Context, url: String) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(browserIntent)
        } catch (e: Exception) {
            Toast.makeText(context, "Failed to open link", Toast.LENGTH_SHORT).show()
        }
    }
    companion object {
        /**
         * Request code shared by onShowFileChooser and onActivityResult to pick out the chooser's
         * result.
         */
        private const val FILE_CHOOSER_RESULT_CODE = 1
    }
}
