package com.peltavio.ai.notification

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.peltavio.ai.R
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.room.AppDatabase
import com.peltavio.ai.webview.PageShadow
import com.peltavio.ai.webview.view.WebViewActivity
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message is stored in the inbox and its notification opens the page. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The database is a process-wide instance, so rows from other tests are present unless
     * cleared.
     */
    private val dao = AppDatabase.getInstance(app).notificationDao()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * A fresh executor is used for each call. Room refuses queries on the main thread, and get()
     * blocks until the work is done.
     */
    private fun <T> worker(f: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { f() }.get()

    @Before
    fun appRunning() {
        worker { runBlocking { dao.deleteAll() } } // the app's database outlives a test in this JVM
        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // the user allowed it
        // The app has started: its initializers (run in the background) gave the analytics their instance.
        PageShadow.waitFor("app start", 60) { runCatching { BaseApplication.firebaseAnalytics }.isSuccess }
    }

    /**
     * Each push builds a new service. title, body, action and actionType are the data keys the
     * service reads.
     */
    private fun push(url: String, type: String) =
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm.googleapis.com")
                .setData(mapOf("title" to "Offer", "body" to "Ten off", "action" to url, "actionType" to type)).build()
        )

    /**
     * single() fails unless exactly one notification is posted. savedIntent is what a tap would
     * launch.
     */
    private fun tap(): Intent = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent

    @Test
    fun openUrlPushIsStoredAndItsTapLoadsTheUrl() {
        val url = "https://link.healthapp.example/offers?id=9"
        push(url, "OPEN_URL")
        // The notification is posted asynchronously, so the test polls for it.
        PageShadow.waitFor("notification") { notifications.allNotifications.isNotEmpty() }
        assertEquals(listOf("Offer" to url), worker { dao.getAll() }.map { it.title to it.actionUrl })

        assertEquals(WebViewActivity::class.java.name, tap().component!!.className)
        // The tap's intent carries the URL that WebViewActivity loads into its WebView.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, tap()).setup().get()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun redirectPushOpensOutsideAndOtherTypesAreOnlyStored() {
        push("https://link.healthapp.example/news", "INBOX")
        push("https://link.healthapp.example/blog", "REDIRECT")
        // Both pushes are stored, but only one notification is posted. tap() therefore opens the
        // REDIRECT one.
        PageShadow.waitFor("both stored") { worker { dao.getAll() }.size == 2 && notifications.size() == 1 }

        val page = Robolectric.buildActivity(WebViewActivity::class.java, tap()).setup().get()
        val outside = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://link.healthapp.example/blog", outside.action to outside.dataString)
        // After sending the REDIRECT URL to another app with ACTION_VIEW, WebViewActivity
        // finishes.
        assertTrue(page.isFinishing)
    }
}
