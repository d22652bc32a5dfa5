package com.peltavio.ai.webview

import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.peltavio.ai.R
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.view.WebNotificationActionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The notification action page loads allowlisted pages and sends the rest outside. */
@RunWith(RobolectricTestRunner::class)
class NotificationActionTest : BridgeHost() {
    /**
     * Every intent marks itself as coming from a notification. redirect defaults to false, so a
     * test names it only when it wants the outside-opening path.
     */
    private fun intent(url: String, redirect: Boolean = false) =
        Intent(ApplicationProvider.getApplicationContext(), WebNotificationActionActivity::class.java)
            .putExtra("URL", url).putExtra("redirect", redirect).putExtra("isNotification", true)

    /**
     * setup() takes the activity through create, start and resume, so its loading has already run
     * when the asserts start.
     */
    private fun open(url: String, redirect: Boolean = false) =
        Robolectric.buildActivity(WebNotificationActionActivity::class.java, intent(url, redirect)).setup()

    @Test
    fun allowlistedUrlLoadsWithTheFourBridges() {
        val url = "https://link.sample-app.example/offers?id=3"
        val controller = open(url)
        val page = controller.get()
        val web = shadowOf(page.findViewById<WebView>(R.id.notificationWebView))
        assertEquals(url, web.lastLoadedUrl)
        // The bridge name is the assert message, so a failure says which bridge is missing.
        for (name in listOf("AndroidInterface", "Android", "AndroidBillingInterface", "AndroidPermissionInterface")) {
            assertNotNull(name, web.getJavascriptInterface(name))
        }
        (web.getJavascriptInterface("AndroidInterface") as WebAppInterface).onJavascriptLoad()
        // Idling the main looper runs whatever was queued after the load signal. Only then do the
        // checks show that the page stayed open and started nothing outside.
        ShadowLooper.idleMainLooper()
        assertFalse(page.isFinishing)
        assertEquals(null, shadowOf(page).nextStartedActivity)

        // A later tap on another notification reuses the page.
        controller.newIntent(intent("https://doc.sample-app.example/faq"))
        // web is the shadow of the first WebView, so this passes only if that same view loaded the
        // new URL.
        assertEquals("https://doc.sample-app.example/faq", web.lastLoadedUrl)
    }

    @Test
    fun redirectAndForeignUrlsOpenOutsideAndFinish() {
        // One allowlisted URL with redirect set and one foreign URL without it. Both must leave
        // the app.
        for ((url, redirect) in listOf("https://link.sample-app.example/a" to true, "https://elsewhere.example/b" to false)) {
            val page = open(url, redirect).get()
            val outside = shadowOf(page).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, outside.action)
            assertEquals(url, outside.dataString)
            assertTrue(page.isFinishing)
            // nextStartedActivity takes the intent off the queue, so null here means exactly one
            // activity was started.
            assertEquals(null, shadowOf(page).nextStartedActivity)
        }
    }

    @Test
    fun foreignLinksLeaveThePageWhileFilesAndSmsReachIt() {
        val page = open("https://link.sample-app.example/offers").get()
        val view = page.findViewById<WebView>(R.id.notificationWebView)!!
        val client = shadowOf(view).webViewClient
        // false keeps the load in the WebView. true means the client handled it itself, here by
        // starting the ACTION_VIEW checked next.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://doc.sample-app.example/faq"))
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/x"))
        assertEquals("https://elsewhere.example/x", shadowOf(page).nextStartedActivity.dataString)
        assertEquals(listOf("content://media/1", "content://media/2"), pickTwoFiles(page, view))

        // Opened without a URL the activity sets up no page, and an SMS still finds it running.
        Robolectric.buildActivity(WebNotificationActionActivity::class.java, Intent(page, WebNotificationActionActivity::class.java)).setup()
        // setPackage limits delivery to this app's receivers.
        page.sendBroadcast(Intent("com.peltavio.ai.SMS_RECEIVED").setPackage(page.packageName).putExtra("sms", "482913 is your code"))
        // The row must name the activity, which ties the event to the notification page's
        // receiver.
        waitFor { mixpanelRows().any { "sms_received" in it && "WebNotificationActionActivity" in it } }
        assertEquals(listOf<String>(), mixpanelRows().filter { "482913" in it }) // the code stays out of analytics
    }
}
