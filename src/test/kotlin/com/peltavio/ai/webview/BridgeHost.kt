package com.peltavio.ai.webview

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.Settings
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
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
    /**
     * These are set again before each test and read by the subclasses.
     */
    lateinit var web: WebViewActivity
    lateinit var page: ShadowWebView
    lateinit var app: WebAppInterface

    @Before
    fun start() {
        // A device has an ANDROID_ID (the analytics identity reads it); Robolectric's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        page = shadowOf(web.findViewById<WebView>(R.id.webView))
        // The cast fails if "AndroidInterface" is bound to another type.
        app = page.getJavascriptInterface("AndroidInterface") as WebAppInterface
        // The analytics SDKs are set up off the main thread at app start; wait for this app's Mixpanel.
        val token = web.getString(R.string.mixpanel_token)
        // Compared by identity. The test waits until the app's BaseApplication.mp is the instance
        // the SDK returns for this token.
        waitFor { BaseApplication.mp === MixpanelAPI.getInstance(web, token, true) }
    }

    /**
     * Up to 100 tries, 100 ms apart, is roughly 10 s. Null and false mean "not yet", any other
     * value is returned, and running out throws AssertionError.
     */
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
        // Returns null until the SDK has created its database, so waitFor keeps polling.
        val file = web.getDatabasePath("mixpanel").takeIf { it.exists() } ?: return null
        // Opened read-only. The first stored event with that name is returned.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT data FROM events", null).use { c ->
                while (c.moveToNext()) JSONObject(c.getString(0)).takeIf { it.getString("event") == name }?.let { return it }
            }
        }
        return null
    }

    /** The text of every event and profile update the Mixpanel SDK has stored to send. */
    fun mixpanelRows(): List<String> =
        SQLiteDatabase.openDatabase(web.getDatabasePath("mixpanel").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            listOf("events", "people").flatMap { table ->
                db.rawQuery("SELECT data FROM $table", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
            }
        }

    /** Shows [view]'s file chooser, answers it with two picked files (clip data only) and returns what the page got. */
    fun pickTwoFiles(activity: Activity, view: WebView): List<String>? {
        var got: Array<Uri>? = null
        // The same Intent is handed to createIntent and to receiveResult, so the result is matched
        // to the request the chrome client started.
        val chooser = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        shadowOf(view).webChromeClient.onShowFileChooser(view, ValueCallback<Array<Uri>> { got = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = chooser
        })
        // The result carries only clip data and no data URI, so both URIs must come from the clip
        // items.
        val clip = ClipData.newRawUri("", Uri.parse("content://media/1")).apply { addItem(ClipData.Item(Uri.parse("content://media/2"))) }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().apply { clipData = clip })
        // Null if the page's callback was never called.
        return got?.map(Uri::toString)
    }
}
