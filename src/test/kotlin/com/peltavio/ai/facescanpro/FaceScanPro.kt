package com.peltavio.ai.facescanpro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.Settings
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.ui.main.FaceScanProActivity
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.view.WebViewActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helpers: Face Scan Pro opened through the web app's bridge, a face photo, the age screen. */
internal object FaceScanPro {
    /**
     * Milliseconds allowed for each compose wait.
     */
    const val WAIT = 20_000L

    /** AndroidInterface.starFaceAbnormalityDetection on a started WebViewActivity, then the activity it starts. */
    fun open(): FaceScanProActivity {
        // A device always has an ANDROID_ID (the app's request headers carry it); Robolectric has none.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Any fixed ID works here; the tests only need one to be present.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // Built directly, with no splash screen in between.
        val web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val bridge = shadowOf(web.findViewById<WebView>(R.id.webView)).getJavascriptInterface("AndroidInterface")
        (bridge as WebAppInterface).starFaceAbnormalityDetection(null)
        // The activity started from this WebViewActivity; it must be FaceScanProActivity.
        val next = shadowOf(web).nextStartedActivity
        assertEquals(FaceScanProActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(FaceScanProActivity::class.java, next).setup().get()
    }

    /**
     * Scoped to the activity, so every Face Scan Pro screen shares this one view model.
     */
    fun vm(a: FaceScanProActivity) = ViewModelProvider(a)[FaceScanProResultViewModel::class.java]

    fun nav(a: FaceScanProActivity): NavController =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** A JPEG of a skin-toned oval (the face) on a dark ground. */
    fun photo(a: FaceScanProActivity): File {
        // The photo is 300 x 400, a size tap positions in the analysis tests are scaled from. The
        // oval spans x 40..260 and y 30..370.
        val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(40, 40, 48))
            drawOval(40f, 30f, 260f, 370f, Paint().apply { color = Color.rgb(224, 172, 140) })
        }
        // The same file name each time, so a second call overwrites the first photo.
        return File(a.cacheDir, "face.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    /** Opens the age screen with the photo (as the camera does), enters the age and taps Done. */
    fun enterAge(a: FaceScanProActivity, rule: ComposeTestRule, photo: File, age: String) {
        // Navigates straight to the age screen with the imagePath argument the camera gives it.
        nav(a).navigate(R.id.enterYourAgeFragment, bundleOf("imagePath" to photo.path))
        rule.waitUntil(WAIT) { rule.onAllNodesWithText("Enter your actual age").fetchSemanticsNodes().isNotEmpty() }
        // onNode fails unless exactly one node accepts text.
        rule.onNode(hasSetTextAction()).performTextReplacement(age)
        rule.onNodeWithText("Done").performClick()
    }

    /** Waits (running the main looper) until the condition holds. */
    fun until(rule: ComposeTestRule, condition: () -> Boolean) = rule.waitUntil(WAIT) { rule.waitForIdle(); condition() }

    /** Posts JSON to the backend stand-in as the app does; its data object. */
    fun post(path: String, json: String): JsonObject {
        // The port every test starts its backend on.
        val c = URL("http://localhost:8089/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        // Reading inputStream sends the request and throws on an error status. The answer must
        // wrap a "data" object.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject["data"].asJsonObject
    }

    /**
     * By default the text must match a node's text in full.
     */
    fun shows(rule: ComposeTestRule, text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
}
