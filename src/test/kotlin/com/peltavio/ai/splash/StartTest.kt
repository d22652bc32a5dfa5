package com.peltavio.ai.splash

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.peltavio.ai.R
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.view.WebViewActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/** The launcher (or a deep link) goes through the splash to the web view. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * start() sets this, so the tests can look up views in the web activity.
     */
    private lateinit var web: WebViewActivity

    private fun start(intent: Intent): ShadowWebView {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        var next: Intent? = null
        // The splash waits up to 3 s of real time for one-link data before it hands on.
        for (step in 1..20) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // nextStartedActivity removes the intent it returns, and null means the splash has not
            // handed on yet.
            next = shadowOf(splash.application).nextStartedActivity
            if (next != null) break
            Thread.sleep(250)
        }
        // If nothing started within the 20 steps, next!! throws.
        assertEquals(WebViewActivity::class.java.name, next!!.component!!.className)
        web = Robolectric.buildActivity(WebViewActivity::class.java, next).setup().get()
        return shadowOf(web.findViewById<WebView>(R.id.webView))
    }

    @Test
    fun launcherLoadsTheWebAppWithItsBridges() {
        val webView = start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // With no link, the page is the base URL on the backend's port 8089.
        assertEquals("http://localhost:8089/", webView.lastLoadedUrl)
        // All four bridge names must be registered on the WebView.
        for (name in listOf("AndroidInterface", "Android", "AndroidBillingInterface", "AndroidPermissionInterface")) {
            assertNotNull(name, webView.getJavascriptInterface(name))
        }
        (webView.getJavascriptInterface("AndroidInterface") as WebAppInterface).onJavascriptLoad()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, web.findViewById<View>(R.id.splashLayout)!!.visibility)
        // Each finished page load keeps the one network callback.
        val network = shadowOf(web.getSystemService(ConnectivityManager::class.java))
        webView.webViewClient.onPageFinished(web.findViewById(R.id.webView), webView.lastLoadedUrl)
        // The count is taken after the first finished load, so the second load must not add a
        // callback.
        val callbacks = network.networkCallbacks.size
        webView.webViewClient.onPageFinished(web.findViewById(R.id.webView), webView.lastLoadedUrl)
        assertEquals(callbacks, network.networkCallbacks.size)
    }

    @Test
    fun deepLinkLoadsItsUrl() {
        // A VIEW intent's URI replaces the base URL.
        val webView = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://link.healthapp.example/offers?id=7")))
        assertEquals("https://link.healthapp.example/offers?id=7", webView.lastLoadedUrl)
    }
}
