/*
 * Hosts the app's web front end in one WebView and connects it to native features. onCreate checks
 * that a WebView can be built, binds the layout, and creates the billing, permission, update and
 * review helpers. It then configures the WebView with its clients and JavaScript bridges, and
 * picks the first page from the launch intent, a saved AppsFlyer deep link or
 * AppConstants.WEB_VIEW_URL. Intent and deep link URLs are loaded only after isTrustedDomain
 * accepts them. The ONE_LINK_DATA preference is written by the deep link subscription, polled by
 * waitForAppsFlyerInit and cleared in onPause, while lifecycle callbacks pause, resume and release
 * the WebView, SMS receiver and network callback.
 */
package com.peltavio.ai.webview.view

import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.RECORD_AUDIO
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.clevertap.android.sdk.isNotNullAndBlank
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.databinding.ActivityWebviewBinding
import com.peltavio.ai.googleplaybilling.BillingManager
import com.peltavio.ai.googleplaybilling.BillingState
import com.peltavio.ai.googleplaybilling.BillingWebInterface
import com.peltavio.ai.googleplaybilling.log.BillingLogger
import com.peltavio.ai.googleplaybilling.viewmodel.BillingViewModel
import com.peltavio.ai.inappreview.ReviewManagerHelper
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities.getBool
import com.peltavio.ai.needs.Utilities.getPreference
import com.peltavio.ai.needs.Utilities.handleDeepLinkParams
import com.peltavio.ai.needs.Utilities.saveBool
import com.peltavio.ai.needs.Utilities.savePreference
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.permission.bridge.PermissionWebInterface
import com.peltavio.ai.permission.viewmodel.PermissionViewModel
import com.peltavio.ai.webview.cashfree.CFJsBridge
import com.peltavio.ai.webview.inappupdate.UpdateManager
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.viewmodel.WebViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint(AppCompatActivity::class)
class WebViewActivity : Hilt_WebViewActivity(), DeepLinkListener {
    /**
     * Filled by Hilt inside the generated base class's onCreate, so it can only be read after
     * super.onCreate has run.
     */
    @Inject
    lateinit var billingManager: BillingManager
    private val PROD_VERSION = "prod_v1"
    lateinit var binding: ActivityWebviewBinding
    /**
     * Assigned in setupWebView and used by the SMS receiver to push messages to the page, so
     * setupWebView must run before registerSmsReceiver, as onCreate orders them.
     */
    lateinit var webAppInterface: WebAppInterface
    /**
     * Holds the WebView's pending file chooser callback from onShowFileChooser until
     * onActivityResult answers it. It is reset to null after the answer, so each callback receives
     * exactly one value.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val viewModel: WebViewModel by viewModels()
    /**
     * Shared with BillingWebInterface and WebAppInterface, and its billingState flow is collected
     * in onCreate.
     */
    internal val billingViewModel: BillingViewModel by viewModels()
    internal lateinit var billingWebInterface: BillingWebInterface
    private val permissionViewModel: PermissionViewModel by viewModels()
    /**
     * Lets onCreate and onResume both call registerSmsReceiver without registering twice, and lets
     * onPause and onDestroy unregister without failing when nothing is registered.
     */
    private var isSmsReceiverRegistered = false
    private lateinit var smsReceivedReceiver: BroadcastReceiver
    private var lastUrl: String? = null
    private var mDatabaseRef: DatabaseReference? = null
    /**
     * Matched in onActivityResult to recognise the result of the in-app update flow.
     */
    private val appUpdateRequestCode = 999
    private lateinit var updateManager: UpdateManager
    private lateinit var reviewManagerHelper: ReviewManagerHelper
    /**
     * Limit in milliseconds for waitForAppsFlyerInit. With a 500 ms pause between checks, the loop
     * makes roughly eleven checks before it gives up.
     */
    private val APPSFLYER_TIMEOUT = 5000L
    /**
     * Set by the first waitForAppsFlyerInit coroutine that finishes, so only one of them acts on
     * the result. onPause resets it so a later intent can be handled again.
     */
    private var isDeepLinkHandled = false
    private lateinit var permissionBridge: PermissionWebInterface
    private var snackbar: Snackbar? = null
    /**
     * Starts true, so the first onAvailable after registration does not reload. Only an onLost
     * followed by onAvailable triggers a reload.
     */
    private var isConnected = true
    private var networkStateReceiver: BroadcastReceiver? = null
    /**
     * Initialised only in observeNetworkConnectivity. Its isInitialized state is the guard that
     * keeps the callback to a single registration.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Request codes checked in onRequestPermissionsResult and onActivityResult.
     */
    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 2
        private const val FILE_CHOOSER_RESULT_CODE = 1
    }

    /**
     * Exact host names that isTrustedDomain accepts in addition to the host of WEB_VIEW_URL.
     * Matching is by whole host, so subdomains of these names are not accepted.
     */
    private val safeDomains = listOf(
        "doc.healthapp.example",
        "api-server.healthapp.example",
        "link.healthapp.example",
        "app.onelink.example",
        "api.cashfree.com",
        "sandbox.cashfree.com",
        "payment.cashfree.com"
    )

    @SuppressLint("SetJavaScriptEnabled", "SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Lock portrait orientation on every version except Android O
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Forces light mode before super.onCreate, so the delegate creates the activity with the
        // day theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)

        // Ensure WebView is available
        if (!isWebViewUsable(this)) {
            captureEvent(
                this,
                "webview_not_available",
                hashMapOf("reason" to "WebViewMissing", "device" to Build.MODEL)
            )
            Toast.makeText(this, "WebView not available. Please install or update Android System WebView or Chrome.", Toast.LENGTH_LONG).show()
            try {
                // If no activity can handle the first store intent, startActivity throws and the
                // second listing is tried.
                startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.google.android.webview".toUri()))
            } catch (e: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.android.chrome".toUri()))
            }
            finish()
            // Returns before binding and the helpers are created, so nothing below runs against
            // uninitialised properties.
            return
        }
        // Initialize binding and set content view
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must be set before the first page finishes, because onPageFinished registers the network
        // callback through it.
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Initialize billing
        BillingLogger.enable()
        // Created before setupWebView, which exposes it to page scripts as
        // AndroidBillingInterface.
        billingWebInterface = BillingWebInterface(this, billingViewModel, binding.webView)
        // Initialize permission bridge
        permissionBridge = PermissionWebInterface(this, this, binding.webView, permissionViewModel)

        updateManager = UpdateManager(this)
        reviewManagerHelper = ReviewManagerHelper(this)

        // Initialize Firebase Database
        mDatabaseRef = Firebase.database.reference

        // Runs asynchronously. When AppsFlyer finds a deep link, its string form is saved under
        // ONE_LINK_DATA, where waitForAppsFlyerInit polls for it. Other statuses only log.
        AppsFlyerLib.getInstance().subscribeForDeepLink { result ->
            when (result.status) {
                DeepLinkResult.Status.FOUND -> {
                    val deepLinkObj = result.deepLink
                    deepLinkObj?.toString()?.let {
                        Log.d("AppsFlyerWebView", "Deep link received from performOnDeepLinking: $it")
                        savePreference(this, AppConstants.ONE_LINK_DATA, it)
                    }
                }
                else -> {
                    Log.d("AppsFlyerWebView", "Deep link not found or error: ${result.toString()}")
                }
            }
        }

        // Setup splash screen immediately
        setupSplashScreen()

        // Setup WebView and load URL
        setupWebView()
        // Runs after setupWebView, so the first loadUrl already has the clients and bridges
        // attached. fetchConfiguration below may later replace the page with a new web app URL.
        processIntent(intent)
        registerSmsReceiver()
        enableCookies()
        enableCookiePersistence()
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        fetchConfiguration()
        // Collects for as long as lifecycleScope lives. Each state goes to a new
        // WebViewActivityBillingCollector, and ACKNOWLEDGMENT_SUCCESS also notifies the page
        // through the billing bridge.
        lifecycleScope.launch {
            billingViewModel.billingState.collect { state ->
                WebViewActivityBillingCollector(this@WebViewActivity).emit(state)
                if (state == BillingState.ACKNOWLEDGMENT_SUCCESS) {
                    billingWebInterface.notifyPurchaseSuccess()
                }
            }
        }
    }

    /**
     * Called from onPageFinished on every page, so the isInitialized guard keeps it to one
     * registration. The request covers networks with internet capability. Callbacks arrive off the
     * main thread, so the reload is posted with runOnUiThread.
     */
    private fun observeNetworkConnectivity() {
        if (::networkCallback.isInitialized) return // registered at the first page load
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (!isConnected) {
                    isConnected = true
                    runOnUiThread {
                        binding.webView.reload() // Only reload after actual reconnect
                        Log.d("NetworkCheck", "Auto-reloading WebView after reconnect")
                        captureEvent(this@WebViewActivity, "internet_restored", hashMapOf())
                    }
                }
            }

            override fun onLost(network: Network) {
                isConnected = false
            }
        }

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    /**
     * Shows the offline layout and sets the retry button to reload only when isNetworkAvailable
     * reports a connection. A tap while offline does nothing, and the layout is not hidden by this
     * method.
     */
    internal fun showNoInternetScreen() {
        binding.rlNoInternetPage.visibility = View.VISIBLE
        binding.btRetry.setOnClickListener {
            if (isNetworkAvailable()) {
                Log.d("NetworkCheck", "Retry clicked: reloading WebView")
                binding.webView.reload()
            }
        }
    }

    /**
     * Plays the bundled raw video muted. setZOrderOnTop puts the video surface above the window,
     * so it covers the WebView while the first page loads.
     */
    private fun setupSplashScreen() {
        binding.splashVideoView.setVideoURI(
            ("android.resource://${packageName}/${R.raw.ic_app_logo}").toUri()
        )
        binding.splashVideoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.setVolume(0f, 0f)
            // The info listener reports an event as handled only when it is
            // MEDIA_INFO_VIDEO_RENDERING_START.
            mediaPlayer.setOnInfoListener { _, what, _ ->
                what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
            }
        }
        binding.splashVideoView.setZOrderOnTop(true)
        binding.splashVideoView.start()
    }

    /**
     * Chooses the first page. A REDIRECT intent with a non-blank action URL is handed to another
     * app or the browser, and the activity finishes. A trusted action URL is logged as a
     * notification open and loaded. Anything else loads WEB_VIEW_URL and then waits for a deferred
     * deep link. For example, REDIRECT with a blank action falls through, and an untrusted action
     * URL gives the default page.
     */
    private fun processIntent(intent: Intent) {
        val data = intent.data
        val extras = intent.extras
        Log.d("AppsFlyerWebView", "processIntent")
        val actionUrl = extras?.getString("action")
        val actionType = extras?.getString("actionType") ?: ""
        if (actionType == "REDIRECT") {
            actionUrl?.let {
                if (it.isNotNullAndBlank()) {
                    openUrlInAppOrBrowser(this, it)
                    // finish() returns Unit, so this also ends processIntent before the default
                    // page is loaded.
                    return finish()
                }
            }
        }
        if (actionUrl != null && isTrustedDomain(actionUrl)) {
            logNotificationOpened(actionUrl)
            loadUrl(actionUrl)
        } else {
            loadUrl(AppConstants.WEB_VIEW_URL)
            waitForAppsFlyerInit(data)
        }
    }
    /**
     * Polls every 500 ms until ONE_LINK_DATA holds an AppsFlyer link or APPSFLYER_TIMEOUT passes,
     * then acts once. A saved AppsFlyer link takes precedence. Otherwise a trusted intent data URI
     * is loaded. With neither, the page already loaded stays.
     */
    private fun waitForAppsFlyerInit(intentData: Uri?) {
        lifecycleScope.launch {
            val startTime = System.currentTimeMillis()
            while (!isAppsFlyerDeepLink()) {
                if (System.currentTimeMillis() - startTime > APPSFLYER_TIMEOUT) {
                    Log.d(
                        "AppsFlyerWebView",
                        "AppsFlyer timeout reached after ${System.currentTimeMillis() - startTime}ms"
                    )
                    break
                }
                delay(500)
            }
            if (!isDeepLinkHandled) {
                isDeepLinkHandled = true
                Log.d(
                    "AppsFlyerWebView",
                    "AppsFlyer initialization completed in ${System.currentTimeMillis() - startTime}ms"
                )
                if (isAppsFlyerDeepLink()) {
                    // Logs the intent data, or an empty string when there is none, while the page
                    // itself comes from the saved link.
                    logDeepLinkOpened(intentData?.toString() ?: "")
                    handleAppsFlyerDeepLink()
                } else if (intentData != null && isTrustedDomain(intentData.toString())) {
                    logDeepLinkOpened(intentData.toString())
                    loadUrl(intentData.toString())
                }
            }
        }
    }

    /**
     * True only when the saved string parses as a JSON object that contains media_source. A
     * missing value gives false through the elvis, and a blank or non-JSON value fails to parse
     * and also gives false.
     */
    private fun isAppsFlyerDeepLink() =
        getPreference(this, AppConstants.ONE_LINK_DATA)?.let {
            try {
                JSONObject(it).has("media_source")
            } catch (e: JSONException) {
                false
            }
        } ?: false

    /**
     * Reached only after isAppsFlyerDeepLink succeeded, so the saved string parses.
     * handleDeepLinkParams turns the JSON into a URL, and the page is loaded only if that URL
     * passes isTrustedDomain.
     */
    private fun handleAppsFlyerDeepLink() {
        getPreference(this, AppConstants.ONE_LINK_DATA)?.takeIf { oneLinkData -> oneLinkData.isNotEmpty() }
            ?.let { handleDeepLinkParams(JSONObject(it)) }
            ?.takeIf { url -> isTrustedDomain(url) }
            ?.let { loadUrl(it) }
    }

    /**
     * Constructs and discards a WebView. The constructor throws when the WebView provider cannot
     * be loaded, which is reported as false.
     */
    private fun isWebViewUsable(context: Context): Boolean {
        return try {
            WebView(context)
            true
        } catch (e: Exception) {
            false
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls, such as the fromSplash check in
        // handleWebAppUrl, see the new one.
        setIntent(intent)
        // Hands the new intent to AppsFlyer so it can resolve a link from it, with this activity
        // as the listener.
        AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)
        Log.d("AppsFlyerWebView", "onNewIntent")
        val data = intent.data
        val extras = intent.extras
        val actionUrl = extras?.getString("action")
        val actionType = extras?.getString("actionType") ?: ""

        if (actionType == "REDIRECT") {
            actionUrl?.let {
                if (it.isNotNullAndBlank()) {
                    openUrlInAppOrBrowser(this, it)
                    return finish()
                }
            }
        }

        // Unlike processIntent, an untrusted action URL is ignored here and the current page
        // stays. Only an intent with no action URL waits for a deep link.
        if (actionUrl != null) {
            if (isTrustedDomain(actionUrl)) {
                logNotificationOpened(actionUrl)
                loadUrl(actionUrl)
                Log.d("AppsFlyerWebView", "actionUrl $actionUrl")
            }
        } else {
            Log.d("AppsFlyerWebView", "waitForAppsFlyerInit $data")
            waitForAppsFlyerInit(data)
        }
    }
    /**
     * Listens for the app's own SMS_RECEIVED action and forwards the sms extra to the page through
     * webAppInterface. Broadcasts without that extra are ignored. On Android 13 and later the
     * receiver is registered as not exported, so other apps cannot deliver to it.
     */
    private fun registerSmsReceiver() {
        if (!isSmsReceiverRegistered) {


            smsReceivedReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == "com.peltavio.ai.SMS_RECEIVED") {
                        val sms = intent.getStringExtra("sms")
                        if (sms != null) {
                            webAppInterface.sendSmsToWebApp(sms)
                            captureEvent(
                                this@WebViewActivity,
                                "sms_received",
                                hashMapOf("activity" to "WebViewActivity")
                            )
                        }
                    }
                }
            }
            val filter = IntentFilter("com.peltavio.ai.SMS_RECEIVED")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsReceivedReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(smsReceivedReceiver, filter)
            }
            isSmsReceiverRegistered = true
        }
    }

    /**
     * On success, the web app URL may replace the current page, the interval is saved, and the
     * topic is subscribed, falling back to "all" when it is null. Any settings are applied to the
     * update manager before it checks for updates. On failure, only the "all" topic is subscribed.
     */
    private fun fetchConfiguration() {
        viewModel.fetchConfiguration(
            onSuccess = { webAppUrl, topic, interval, settings ->
                handleWebAppUrl(webAppUrl)
                savePreference(this, AppConstants.INTERVAL, interval)
                viewModel.subscribeToTopic(topic ?: "all")
                settings?.let {
                    updateManager.applySettings(it)
                    updateManager.checkForUpdates()
                }
            },
            onFailure = {
                viewModel.subscribeToTopic("all")
            }
        )
    }


    /**
     * Does nothing when the intent carries fromSplash=true. Otherwise a non-null URL that differs
     * from WEB_VIEW_URL replaces it globally and is loaded. This also changes which host
     * isTrustedDomain accepts beyond safeDomains.
     */
    private fun handleWebAppUrl(webAppUrl: String?) {
        if (intent.getBooleanExtra("fromSplash", false)) return
        if (webAppUrl != null && AppConstants.WEB_VIEW_URL != webAppUrl) {
            AppConstants.WEB_VIEW_URL = webAppUrl
            loadUrl(webAppUrl)
        }
    }


    /**
     * Third-party cookies are enabled only for this WebView instance.
     */
    private fun enableCookies() {
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(binding.webView, true)
        }
    }

    /**
     * Writes in-memory cookies to persistent storage. It is called at start-up and again in every
     * onPause.
     */
    private fun enableCookiePersistence() {
        android.webkit.CookieManager.getInstance().flush()
    }


    /**
     * Also toggles the UAT label. It is shown when the URL starts with the UAT frontend path, and
     * otherwise set to INVISIBLE, which keeps its layout space.
     */
    private fun loadUrl(url: String) {
        binding.webView.loadUrl(url)
        Log.d("Timing", "loadUrl called: $url")
        if (url.startsWith("https://api-server.healthapp.example/frontend/uat/")) {
            binding.tvUat.text = "UAT"
            binding.tvUat.visibility = View.VISIBLE
        } else {
            binding.tvUat.visibility = View.INVISIBLE
        }
    }

    /**
     * True when the active network is connected or connecting, and false when there is no active
     * network.
     */
    internal fun isNetworkAvailable(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        return network != null && network.isConnectedOrConnecting
    }


    /**
     * Applies settings, then clears cache and cookies, then attaches the clients and bridges. All
     * of this must happen before processIntent calls loadUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Hardware layer while the settings are applied; reset to none below
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = false
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            cacheMode = WebSettings.LOAD_DEFAULT
            loadsImagesAutomatically = true
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            textZoom = 100
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            blockNetworkLoads = false
            blockNetworkImage = false
            // Scripts may call window.open, but with multiple windows unsupported the target loads
            // in this same WebView.
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(false)
            setGeolocationEnabled(true)
        }

        binding.webView.setLayerType(View.LAYER_TYPE_NONE, null)

        // Safe browsing is switched on only from this API level, and a failure only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                binding.webView.settings.safeBrowsingEnabled = true
            } catch (e: Exception) {
                Log.e("WebViewSecurity", "Error enabling safe browsing", e)
            }
        }

        // Cache and all stored cookies are wiped on each creation, so no session carries over from
        // an earlier launch.
        binding.webView.clearCache(true)
        CookieManager.getInstance().removeAllCookies(null)

        binding.webView.webViewClient = object : WebViewClient() {
            val startTime = System.currentTimeMillis()

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("market://")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        captureEvent(
                            this@WebViewActivity,
                            "webview_market_open",
                            hashMapOf("url" to url)
                        )
                    } catch (e: Exception) {
                        captureEvent(
                            this@WebViewActivity,
                            "webview_market_error",
                            hashMapOf("url" to url, "error" to e.message)
                        )
                        Toast.makeText(this@WebViewActivity, "Play Store not found", Toast.LENGTH_SHORT).show()
                    }
                    return true // Prevent the WebView from handling this URL
                }
                return false // Let WebView handle other URLs
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d("Timing", "onPageStarted called")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Network monitoring begins with the first finished page, and the guard makes
                // later pages a no-op.
                observeNetworkConnectivity()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // This variant also fires for failed subresources, so any failing request logs an
                // event and hides the splash.
                super.onReceivedError(view, request, error)
                captureEvent(
                    this@WebViewActivity,
                    "webview_error",
                    hashMapOf(
                        "errorCode" to error.errorCode,
                        "error" to error.objectToString(),
                        "description" to error.description
                    )
                )
                lifecycleScope.launch {
                    hideSplashAfterDelay()
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                captureEvent(
                    this@WebViewActivity,
                    "webview_ssl_error",
                    hashMapOf("error" to error.objectToString())
                )
                // Every certificate error cancels the load. There is no path that proceeds past an
                // invalid certificate.
                handler.cancel()
                Toast.makeText(
                    this@WebViewActivity,
                    "Security certificate issue. Cannot load page.",
                    Toast.LENGTH_LONG
                ).show()
            }


        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            // Only errors and warnings are logged and reported. Returning true marks every message
            // as handled, so the default console logging is skipped.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                if (consoleMessage.messageLevel() in arrayOf(
                        ConsoleMessage.MessageLevel.ERROR,
                        ConsoleMessage.MessageLevel.WARNING
                    )
                ) {
                    Log.d("WebViewConsole", "Console: ${consoleMessage.message()}")
                    captureEvent(
                        this@WebViewActivity,
                        "on_console_message",
                        hashMapOf("consoleMessage" to consoleMessage.message())
                    )
                }
                return true
            }

            // Grants every requested resource, such as camera or microphone, to trusted origins
            // and denies all others. The decision is made on the UI thread.
            override fun onPermissionRequest(request: PermissionRequest) {
                runOnUiThread {
                    if (isTrustedDomain(request.origin?.toString())) {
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
                // The third argument false means the choice is not retained, so each request asks
                // again.
                callback.invoke(origin, isTrustedDomain(origin), false)
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult
            ): Boolean {
                // Alerts are acknowledged without showing a dialog.
                result.confirm()
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult
            ): Boolean {
                // Every confirm is answered as OK without a dialog, so confirm() returns true in
                // the page.
                result.confirm()
                return true
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Kept for onActivityResult. If the chooser cannot start, the callback gets null
                // and false is returned.
                this@WebViewActivity.filePathCallback = filePathCallback
                val intent = fileChooserParams.createIntent()
                try {
                    startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE)
                    return true
                } catch (e: Exception) {
                    Toast.makeText(
                        applicationContext,
                        "Cannot open file chooser",
                        Toast.LENGTH_LONG
                    ).show()
                    filePathCallback.onReceiveValue(null)
                    return false
                }
            }
        }
        // Exposes the bridges to page scripts under the names the page calls: Android,
        // AndroidInterface, AndroidBillingInterface and AndroidPermissionInterface.
        binding.webView.apply {
            addJavascriptInterface(CFJsBridge(this@WebViewActivity), "Android")
            addJavascriptInterface(
                WebAppInterface(
                    this@WebViewActivity, this@WebViewActivity, updateManager, reviewManagerHelper, viewModel, this, billingViewModel
                ), "AndroidInterface"
            )
            addJavascriptInterface(billingWebInterface, "AndroidBillingInterface")
            addJavascriptInterface(permissionBridge, "AndroidPermissionInterface")
            // Sets the webAppInterface field used by the SMS receiver to send messages to the
            // page.
            webAppInterface = WebAppInterface(
                this@WebViewActivity, this@WebViewActivity, updateManager, reviewManagerHelper, viewModel, this, billingViewModel
            )

            webAppInterface = WebAppInterface(
                this@WebViewActivity, this@WebViewActivity, updateManager, reviewManagerHelper, viewModel, this, billingViewModel
            )
        }

    }

    private fun isSafeUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return safeDomains.any { safeDomain -> url.startsWith("https://$safeDomain") }
    }

    /**
     * Accepts only https URLs whose lowercased host equals a safeDomains entry or the current
     * WEB_VIEW_URL host. For example, an http URL, a URL with no host, or a subdomain of a listed
     * host returns false. Blank input and parse failures also return false.
     */
    private fun isTrustedDomain(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return try {
            val uri = url.toUri()
            if (uri.scheme?.lowercase() != "https") return false
            val domain = uri.host?.lowercase() ?: return false
            safeDomains.contains(domain) ||
                domain == AppConstants.WEB_VIEW_URL.toUri().host?.lowercase()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Collects every permission not yet granted and requests them together with request code 0.
     * Notifications are included on Android 13 and later, microphone and camera always, and
     * READ_EXTERNAL_STORAGE or READ_MEDIA_IMAGES depending on the version. Nothing is requested
     * when all are granted.
     */
    fun requestRuntimePermissions() {
        val permissions = mutableListOf<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationPermission = POST_NOTIFICATIONS
            if (ContextCompat.checkSelfPermission(
                    this,
                    notificationPermission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (shouldShowRequestPermissionRationale(notificationPermission)) {
                    permissions.add(notificationPermission)
                } else {
                    permissions.add(notificationPermission)
                }
            }
        }
        if (ContextCompat.checkSelfPermission(this, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(RECORD_AUDIO)
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(READ_EXTERNAL_STORAGE)
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(READ_MEDIA_IMAGES)
            }
        }
        if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CAMERA)
        }
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission bridge sees the result first, then each permission is logged by pairing
        // it with grantResults at the same index.
        permissionBridge.handlePermissionResult(requestCode, permissions, grantResults)

        permissions.forEachIndexed { index, permission ->
            val result = if (grantResults[index] == PackageManager.PERMISSION_GRANTED) "granted" else "rejected"
            captureEvent(
                this, Events.PERMISSION_RESULT,
                hashMapOf("permission" to permission, "result" to result)
            )
            Log.d("PermissionRequest", "$permission was $result")
        }

        // Toasts appear only for PERMISSIONS_REQUEST_CODE. An empty result, as from an interrupted
        // request, counts as not all granted.
        val isPermissionsRequest = requestCode == PERMISSIONS_REQUEST_CODE
        when {
            isPermissionsRequest -> {
                val allGranted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                if (allGranted) {
                    Toast.makeText(this, "All necessary permissions granted", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Need microphone, storage, and camera permissions to proceed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    @Deprecated("This method has been deprecated in favor of using the Activity Result API\n      which brings increased type safety via an {@link ActivityResultContract} and the prebuilt\n      contracts for common intents available in\n      {@link androidx.activity.result.contract.ActivityResultContracts}, provides hooks for\n      testing, and allow receiving results in separate, testable classes independent from your\n      activity. Use\n      {@link #registerForActivityResult(ActivityResultContract, ActivityResultCallback)}\n      with the appropriate {@link ActivityResultContract} and handling the result in the\n      {@link ActivityResultCallback#onActivityResult(Object) callback}.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Tells the page to show its verification UI when this request code returns, whatever the
        // result code.
        if (requestCode == 1000) {
            // Call a JS function to update the UI
            binding.webView.evaluateJavascript("window.showVerifyUI()", null)
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            val callback = filePathCallback ?: return
            var results: Array<Uri>? = null
            // A multi-select result arrives in clipData, and a single pick in dataString. A
            // cancelled or empty result sends null, which tells the WebView that nothing was
            // chosen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                results = data.clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } }
                    ?: arrayOf(Uri.parse(data.dataString))
            }
            callback.onReceiveValue(results)
            filePathCallback = null
        } else if (requestCode == appUpdateRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(this, "Update flow cancelled", Toast.LENGTH_SHORT).show()
                // A rejected immediate update closes the activity, while a flexible one only shows
                // the toast.
                if (updateManager.currentUpdateType == AppUpdateType.IMMEDIATE) finish()
                Log.d("AppUpdate", "Update flow failed")
            }
        }
    }

    /**
     * Back steps through the WebView history first, and leaves the activity only when no earlier
     * page exists.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The inner try covers a network callback that was never registered, where reading the
     * lateinit throws. After the early finish in onCreate, binding is uninitialised too, and the
     * outer catch reports that. Either way super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (e: Exception) {
                Log.e("NetworkCheck", "Error unregistering network callback", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.removeCallbacksAndMessages(null)

            unregisterSmsReceiver()
            // The chrome client is detached before the WebView is destroyed, so no page callback
            // reaches the activity afterwards.
            binding.webView.webChromeClient = null
            binding.webView.clearHistory()
            binding.webView.removeAllViews()
            binding.webView.destroy()

        } catch (e: Exception) {
            // Report the exception to Firebase Crashlytics
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Clears the handled flag and the saved link, so a stale AppsFlyer link is not applied
        // after the next resume or intent.
        isDeepLinkHandled = false
        savePreference(this, AppConstants.ONE_LINK_DATA, "")
        AppsFlyerLib.getInstance().unregisterConversionListener()
        // Paired with registerSmsReceiver in onResume, so SMS broadcasts reach the page only while
        // the activity is in the foreground.
        unregisterSmsReceiver()
        Log.d("MainActivity", "onPause: WebViewActivity")
        enableCookiePersistence()
        binding.webView.onPause()
    }

    private fun unregisterSmsReceiver() {
        try {
            if (isSmsReceiverRegistered) {
                unregisterReceiver(smsReceivedReceiver)
                isSmsReceiverRegistered = false
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("WebViewActivity", "Error unregistering receiver", e)
        }
    }


    override fun onResume() {
        super.onResume()
        // Lets the update manager check for an update state on each return to the foreground.
        updateManager.checkForResumeUpdate()
        registerSmsReceiver()
        Log.d("MainActivity", "onResume: WebViewActivity")
        binding.webView.requestFocus()
        binding.webView.onResume()
        // Clears the SEND_HEALTH_CONNECT_STATUS flag if it was set.
        if (getBool(this, AppConstants.SEND_HEALTH_CONNECT_STATUS, false)) {
            saveBool(this, AppConstants.SEND_HEALTH_CONNECT_STATUS, false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    override fun onStop() {
        super.onStop()
        Log.d("MainActivity", "onStop: WebViewActivity")
    }


    override fun onStart() {
        super.onStart()
        Log.d("MainActivity", "onStart: WebViewActivity")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.d("MainActivity", "onLowMemory: WebViewActivity")
        // true also removes disk cache files, not just memory.
        binding.webView.clearCache(true)
    }

    /**
     * Sends the URL to whichever app resolves it. When none resolves, or an error occurs,
     * openInBrowser retries with the same view intent.
     */
    private fun openUrlInAppOrBrowser(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Check if any app can handle the intent
            val packageManager = context.packageManager
            val resolveInfos = packageManager.queryIntentActivities(intent, 0)

            if (resolveInfos.isNotEmpty()) {
                context.startActivity(intent)
            } else {
                // Fallback: Open in browser if no app is found
                openInBrowser(context, url)
            }
        } catch (e: Exception) {
            // Handle unexpected errors
            openInBrowser(context, url)
        }
    }

    /**
     * Any failure to start an activity ends in a short toast rather than an exception.
     */
    fun openInBrowser(context: Context, url: String) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            context.startActivity(browserIntent)
        } catch (e: Exception) {
            Toast.makeText(context, "Failed to open link", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports the full URL plus each decoded query parameter. For example, ?a=1&b gives a="1" and
     * b=null. A repeated key keeps its last value, and a parameter named action_url replaces the
     * full URL entry.
     */
    private fun logNotificationOpened(actionUrl: String) {
        val eventAttributes = hashMapOf<String, Any?>()
        eventAttributes["action_url"] = actionUrl

        val uri = actionUrl.toUri()
        uri.query?.split("&")?.forEach { param ->
            val keyValue = param.split("=", limit = 2)
            val key = Uri.decode(keyValue[0])
            val value = keyValue.getOrNull(1)?.let(Uri::decode)
            eventAttributes[key] = value
        }
        captureEvent(this, Events.NOTIFICATION_OPENED, eventAttributes)

    }

    /**
     * Same parsing as logNotificationOpened, but a parse failure is reported as PARSED_URL_FAILED,
     * and DEEPLINK_OPENED is still sent with whatever was collected.
     */
    private fun logDeepLinkOpened(deepLinkUrl: String) {
        val eventAttributes = hashMapOf<String, Any?>()
        eventAttributes["action_url"] = deepLinkUrl

        try {
            val uri = deepLinkUrl.toUri()
            uri.query?.split("&")?.forEach { param ->
                val keyValue = param.split("=", limit = 2)
                val key = Uri.decode(keyValue[0])
                val value: String? = if (keyValue.size > 1) Uri.decode(keyValue[1]) else null
                eventAttributes[key] = value
            }
        } catch (e: Exception) {
            val errorAttributes = hashMapOf<String, Any?>()
            errorAttributes["error"] = e.objectToString()
            captureEvent(
                this,
                Events.PARSED_URL_FAILED,
                errorAttributes
            )
            Log.e("SplashScreenActivity", "Failed to parse deep link URL: ${e.localizedMessage}")
        }
        captureEvent(this, Events.DEEPLINK_OPENED, eventAttributes)
    }

    override fun onDeepLinking(result: DeepLinkResult) {
    }

}
