package com.peltavio.ai.webview

import android.content.Intent
import android.webkit.WebView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.peltavio.ai.R
import com.peltavio.ai.base.room.AppDatabase
import com.peltavio.ai.notification.entity.NotificationModel
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.view.WebViewActivity
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app inbox and the SMS code, through the page's AndroidInterface bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageShadow::class])
class InboxSmsTest {
    private val web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
    private val bridge = shadowOf(web.findViewById<WebView>(R.id.webView))
        .getJavascriptInterface("AndroidInterface") as WebAppInterface
    private val dao = AppDatabase.getInstance(web).notificationDao()

    @Before
    fun freshPage() = PageShadow.scripts.clear()

    /** Bridge methods and blocking DAO calls run off the main thread, as on a phone. */
    private fun <T> worker(f: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { f() }.get()

    private fun storedUrls() = worker { dao.getAll() }.map { it.actionUrl }

    @Test
    fun inboxComesBackNewestFirstAndDeletionsStick() {
        worker {
            runBlocking { dao.deleteAll() } // the app's database outlives a test in this JVM
            // The last argument sets the inbox order, and 2000 is newer than 1000.
            dao.insert(NotificationModel("a", "Old", "b", "https://x.example/1", "OPEN_URL", 1000))
            dao.insert(NotificationModel("b", "New", "b", "https://x.example/2", "REDIRECT", 2000))
        }
        // The bridge is called from a worker, as the page would call it. Its return value is the
        // same JSON the page receives.
        val returned = worker { bridge.sendAppInboxNotificationsToWebApp() }
        PageShadow.waitFor("inbox") { PageShadow.calls("receiveAppInboxNotifications").isNotEmpty() }
        assertEquals(returned, PageShadow.calls("receiveAppInboxNotifications").single())
        val ids = JSONArray(returned).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } }
        // Newest first: "b" comes before "a" although "a" was inserted first.
        assertEquals(listOf("b", "a"), ids)

        // Deleting one notification is keyed by action URL, not by id.
        bridge.deleteAppInboxNotification("https://x.example/2")
        // Deletes finish asynchronously, so the test polls the table.
        PageShadow.waitFor("one deleted") { storedUrls() == listOf("https://x.example/1") }
        bridge.deleteAllAppInboxNotifications()
        PageShadow.waitFor("all deleted") { storedUrls().isEmpty() }
    }

    @Test
    fun retrievedSmsReachesThePage() {
        // The listener must be registered before the broadcast, or the message is missed.
        bridge.startSmsListener()
        val sms = "<#> 482913 is your code\nFA+9qCX9VSu"
        // What Play services broadcasts when the SMS Retriever gets the message.
        web.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms)
        )
        PageShadow.waitFor("sms") { PageShadow.calls("receiveSmsMessage").isNotEmpty() }
        // The page receives the whole message text under smsMessage, not only the code.
        assertEquals(sms, JSONObject(PageShadow.calls("receiveSmsMessage").single()).getString("smsMessage"))
    }
}
