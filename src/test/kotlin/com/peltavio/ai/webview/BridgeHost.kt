package com.peltavio.ai.webview

import android.database.sqlite.SQLiteDatabase
import android.provider.Settings
import android.webkit.WebView
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.peltavio.ai.R
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.view.WebViewActivity
import org.json.JSONObject
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/** A started WebViewActivity, its page (the WebView's shadow) and its "AndroidInterface" bridge. */
abstract class BridgeHost {
    lateinit var web: WebViewActivity
    lateinit var page: ShadowWebView
    lateinit var app: WebAppInterface

    @Before
    fun start() {
        // A device has an ANDROID_ID (the analytics identity reads it); Robolectric's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        page = shadowOf(web.findViewById<WebView>(R.id.webView))
        app = page.getJavascriptInterface("AndroidInterface") as WebAppInterface
        // The analytics SDKs are set up off the main thread at app start; wait for this app's Mixpanel.
        val token = web.getString(R.string.mixpanel_token)
        waitFor { BaseApplication.mp === MixpanelAPI.getInstance(web, token, true) }
    }

    fun <T> waitFor(what: () -> T?): T {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            what()?.takeIf { it != false }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    /** An event the Mixpanel SDK has stored to send, by name. */
    fun tracked(name: String): JSONObject? {
        val file = web.getDatabasePath("mixpanel").takeIf { it.exists() } ?: return null
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT data FROM events", null).use { c ->
                while (c.moveToNext()) JSONObject(c.getString(0)).takeIf { it.getString("event") == name }?.let { return it }
            }
        }
        return null
    }
}
