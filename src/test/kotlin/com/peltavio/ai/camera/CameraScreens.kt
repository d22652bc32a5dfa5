package com.peltavio.ai.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.provider.Settings
import android.webkit.WebView
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.peltavio.ai.R
import com.peltavio.ai.splash.SplashScreenActivity
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.view.WebViewActivity
import com.peltavio.stub.camera.CameraStandIn
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Shared by the camera-screen tests: the page's bridge, the started screen, scenes before the lens, polling. */
object CameraScreens {
    /**
     * Fill colour of each face box in scene(); the grey wall shares its red value of 235 and
     * differs only in green and blue.
     */
    val SKIN = Color.rgb(235, 190, 160)

    /** The AndroidInterface bridge of the web view the launcher starts (as StartTest), camera permission granted. */
    fun bridge(): WebAppInterface {
        // Starts every test from a freshly reset CameraStandIn.
        CameraStandIn.reset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // A phone has these from the start: ML Kit's init provider (manifest) sets up MlKitContext, and
        // the device has an ANDROID_ID (the app's RequestInterceptor reads it for every call).
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication())
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The same intent the home screen sends. The splash screen then starts WebViewActivity,
        // which started() waits for.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup()
        val web = started(WebViewActivity::class.java)
        return shadowOf(web.findViewById<WebView>(R.id.webView)).getJavascriptInterface("AndroidInterface") as WebAppInterface
    }

    /** Builds the activity the bridge started. */
    fun <T : Activity> started(type: Class<T>): T {
        var next: Intent? = null
        // Each read of nextStartedActivity takes that intent off the queue, so the value is kept
        // in next as it is read.
        until("${type.simpleName} to start") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { next = it } != null }
        // The first activity started must be the one asked for. Any other fails here rather than
        // being skipped.
        assertEquals(type.name, next!!.component!!.className)
        return Robolectric.buildActivity(type, next!!).setup().get()
    }

    /** A 300 x 400 photo of a light grey wall with skin-toned faces at the given boxes. */
    fun scene(vararg faces: Rect): Bitmap {
        val pixels = IntArray(300 * 400) { Color.rgb(235, 235, 235) }
        // Row y begins at index y * 300. fill() excludes its end, matching Rect's exclusive right
        // and bottom. For CENTRED, that is columns 40..259 of rows 50..349. A box outside 300 x
        // 400 makes fill() throw.
        for (face in faces) for (y in face.top until face.bottom) pixels.fill(SKIN, y * 300 + face.left, y * 300 + face.right)
        return Bitmap.createBitmap(pixels, 300, 400, Bitmap.Config.ARGB_8888)
    }

    /**
     * A 220 x 300 box centred in the 300 x 400 scene, with margins of 40 at the sides and 50 at
     * top and bottom.
     */
    val CENTRED = Rect(40, 50, 260, 350)

    /** Runs the main looper (camera frames, callbacks) until done() holds, for at most 30 s. */
    fun until(what: String, done: () -> Boolean) {
        // The deadline is wall-clock time, so it counts both looper time and the sleeps.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // Real time for work on other threads (camera frames, network) between looper runs.
            Thread.sleep(20)
        }
    }
}
