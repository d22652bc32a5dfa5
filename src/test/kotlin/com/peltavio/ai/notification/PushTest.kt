package com.peltavio.ai.notification

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3: a push message is stored in the inbox and its notification opens the page. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val dao = AppDatabase.getInstance(app).notificationDao()

    private fun <T> worker(f: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { f() }.get()

    @Test
    fun openUrlPushIsStoredAndItsTapLoadsTheUrl() {
        worker { runBlocking { dao.deleteAll() } } // the app's database outlives a test in this JVM
        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // the user allowed it
        // The app has started: its initializers (run in the background) gave the analytics their instance.
        PageShadow.waitFor("app start", 60) { runCatching { BaseApplication.firebaseAnalytics }.isSuccess }
        val url = "https://link.healthapp.example/offers?id=9"
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm.googleapis.com").setData(
                mapOf("title" to "Offer", "body" to "Ten off", "action" to url, "actionType" to "OPEN_URL")
            ).build()
        )
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        PageShadow.waitFor("notification") { notifications.allNotifications.isNotEmpty() }

        val stored = worker { dao.getAll() }
        assertEquals(listOf("Offer" to url), stored.map { it.title to it.actionUrl })

        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(WebViewActivity::class.java.name, tap.component!!.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, tap).setup().get()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
