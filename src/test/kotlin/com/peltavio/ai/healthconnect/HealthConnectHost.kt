package com.peltavio.ai.healthconnect

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.webkit.WebView
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.*
import com.peltavio.ai.R
import com.peltavio.ai.base.room.AppDatabase
import com.peltavio.ai.mvvm.healthconnect.service.*
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.view.WebViewActivity
import com.peltavio.stub.healthconnect.HealthConnectStandIn
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What the Health Connect tests share: the host's state, waits on real threads, the page's bridge. */
object HealthConnectHost {
    /**
     * Read on every access because Robolectric makes a new Application per test, so a cached one
     * would be stale.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The 11 read permissions the app asks for. */
    val permissions = listOf(BloodPressureRecord::class, DistanceRecord::class, ExerciseSessionRecord::class,
        HeartRateRecord::class, HeartRateVariabilityRmssdRecord::class, HeightRecord::class, HydrationRecord::class,
        NutritionRecord::class, StepsRecord::class, TotalCaloriesBurnedRecord::class, WeightRecord::class)
        .map { HealthPermission.getReadPermission(it) }.toSet()

    /** A fresh provider, an empty table, a stopped service, a device id and internet, as on a phone. */
    fun prepare() {
        // Clears grants and records left by an earlier test.
        HealthConnectStandIn.reset()
        // Emptied directly because rows() counts every row in the table.
        AppDatabase.getInstance(app).openHelper.writableDatabase.execSQL("DELETE FROM jivi_health_connect")
        setServiceState(app, ServiceState.STOPPED)
        // Waits until the stored state reads STOPPED before the test begins.
        await { getServiceState(app) == ServiceState.STOPPED }
        // A device id, which Robolectric starts without.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        online(true)
    }

    /** The host's network, with or without internet, told to the app by the system broadcast. */
    fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        // Without this capability the network reports no internet.
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Set on the active network, since that is the one the app queries.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The app learns of the change only through this broadcast; idling the main looper runs
        // its receivers.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
    }

    /** Polls, running the main looper as time passes, until [done] or the timeout. */
    fun await(seconds: Int = 20, done: () -> Boolean) {
        // With the default of 20 s, the deadline is now + 20 000 ms.
        val until = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            // Fails the test instead of polling forever.
            assertTrue("timed out", System.currentTimeMillis() < until)
            // Moves looper time on 100 ms per pass so posted delays fire, while the sleep gives
            // worker threads real time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
    }

    /** A started web view activity and its AndroidInterface bridge. */
    fun bridge(): Pair<WebViewActivity, WebAppInterface> {
        val web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        // The page's bridge is registered as AndroidInterface; the cast fails on any other type.
        return web to shadowOf(web.findViewById<WebView>(R.id.webView)).getJavascriptInterface("AndroidInterface") as WebAppInterface
    }

    /** Runs the service the app asked to start. */
    fun runStartedService(): HealthDataSyncService =
        Robolectric.buildService(HealthDataSyncService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()

    /** The sync manager is one per process: a later test's app gets its own. */
    fun forgetManager(service: HealthDataSyncService) =
        HealthDataSyncManager.getInstance(service, service.repository, service, null, null).clearInstance()

    /**
     * [where] goes into the SQL as written; rows("1") counts all rows.
     */
    fun rows(where: String) = AppDatabase.getInstance(app).openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM jivi_health_connect WHERE $where").use { it.moveToFirst(); it.getInt(0) }
}
