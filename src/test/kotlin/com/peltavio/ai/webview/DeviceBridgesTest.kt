package com.peltavio.ai.webview

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.WebView
import com.google.android.play.core.install.InstallException
import com.peltavio.ai.R
import com.peltavio.ai.permission.bridge.PermissionWebInterface
import com.peltavio.ai.webview.cashfree.CFJsBridge
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Permissions, Play update and review, UPI apps, each answered to the page. */
@RunWith(RobolectricTestRunner::class)
class DeviceBridgesTest : BridgeHost() {
    @Test
    fun grantedAndDeniedPermissionsReachThePage() {
        // Permissions have their own bridge name, separate from AndroidInterface.
        val bridge = page.getJavascriptInterface("AndroidPermissionInterface") as PermissionWebInterface
        // answer asks by page name, checks the Android permission requested, sets the granted
        // state, delivers the result and returns the script last run on the page.
        fun answer(name: String, permission: String, result: Int): String {
            // "camera" in lower case still maps to CAMERA, and the page is told "CAMERA".
            bridge.requestPermission(name)
            val asked = shadowOf(web).lastRequestedPermission
            assertEquals(listOf(permission), asked.requestedPermissions.toList())
            if (result == PERMISSION_GRANTED) shadowOf(web.application).grantPermissions(permission)
            else shadowOf(web.application).denyPermissions(permission)
            web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
            ShadowLooper.idleMainLooper()
            return page.lastEvaluatedJavascript
        }
        // The expected call passes the JSON result quoted as a JavaScript string literal.
        fun said(name: String, status: String) = "javascript:window.onPermissionResult(" +
            JSONObject.quote(JSONObject().put("permission", name).put("status", status).toString()) + ")"
        assertEquals(said("CAMERA", "Granted"), answer("camera", CAMERA, PERMISSION_GRANTED))
        assertEquals(said("MICROPHONE", "Denied"), answer("MICROPHONE", RECORD_AUDIO, PERMISSION_DENIED))
        // The same denial a second time reads as PermanentlyDenied, so this line depends on the
        // one before it.
        assertEquals(said("MICROPHONE", "PermanentlyDenied"), answer("MICROPHONE", RECORD_AUDIO, PERMISSION_DENIED))
    }

    @Test
    fun playFlowsWithoutThePlayStoreTakeTheirFailurePath() {
        // Robolectric has no Play Store, so the review request fails and the failure is tracked as
        // an event.
        app.triggerInAppReview()
        val failed = waitFor { tracked("review_info_request_failed") }.getJSONObject("properties")
        assertEquals("-1", failed.getString("errorCode")) // PLAY_STORE_NOT_FOUND
        app.checkForUpdates("flexible", 0, false)
        // The update check fails the same way, and the failure is logged under the tag AppUpdate.
        val update = waitFor { ShadowLog.getLogsForTag("AppUpdate").firstOrNull { it.msg == "Failed to check for updates" } }
        assertTrue(update.throwable is InstallException)
        // The store link falls back to the web page when no Play Store app takes it.
        val browser = ComponentName("org.browser", "org.browser.Main")
        shadowOf(web.packageManager).addActivityIfNotPresent(browser)
        shadowOf(web.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        // With checkActivities(true), starting an intent that nothing resolves throws. Only the
        // https page resolves, to this browser.
        shadowOf(web.application).checkActivities(true)
        app.triggerPlayStoreReview()
        assertEquals("https://play.google.com/store/apps/details?id=com.peltavio.ai", shadowOf(web).nextStartedActivity.dataString)
    }

    @Test
    fun installedUpiAppsAreListedAndOpeningOneReturnsToVerify() {
        val pm = shadowOf(web.packageManager)
        // Each UPI app needs an installed package whose label becomes appName, plus an activity
        // for ACTION_VIEW on upi: URIs.
        for ((pkg, label) in listOf("in.upi.alpha" to "Alpha Pay", "in.upi.beta" to "Beta Pay")) {
            pm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
            val pay = ComponentName(pkg, "$pkg.PayActivity")
            pm.addActivityIfNotPresent(pay)
            pm.addIntentFilterForActivity(pay, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("upi")
            })
        }
        val upi = "upi://pay?pa=shop@bank&am=10.00"
        val bridge = page.getJavascriptInterface("Android") as CFJsBridge
        val apps = JSONArray(bridge.getAppList(upi))
        // Compared as a set, because the list order is not fixed.
        assertEquals(setOf("Alpha Pay in.upi.alpha", "Beta Pay in.upi.beta"),
            (0 until apps.length()).map { apps.getJSONObject(it).run { getString("appName") + " " + getString("appPackage") } }.toSet())

        assertTrue(bridge.openApp("in.upi.beta", upi))
        val started = shadowOf(web).nextStartedActivityForResult
        // Request code 1000 links the payment app's result back to the bridge. The intent names
        // the chosen app's activity and keeps the same upi URI.
        assertEquals(1000, started.requestCode)
        assertEquals(ComponentName("in.upi.beta", "in.upi.beta.PayActivity"), started.intent.component)
        assertEquals(upi, started.intent.dataString)
        // An OK result with no data still calls window.showVerifyUI().
        shadowOf(web).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals("window.showVerifyUI()", page.lastEvaluatedJavascript)
    }

    @Test
    fun onlyTrustedOriginsGetCameraAndLocationAndSeveralPickedFilesReachThePage() {
        // Returns null if the chrome client neither granted nor denied during the call.
        fun asked(origin: String): Boolean? {
            var granted: Boolean? = null
            page.webChromeClient.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<String>) { granted = true }
                override fun deny() { granted = false }
            })
            return granted
        }
        val located = mutableListOf<Boolean>()
        for (origin in listOf("https://api.cashfree.com/", "https://elsewhere.example/")) {
            page.webChromeClient.onGeolocationPermissionsShowPrompt(origin) { _, allow, _ -> located += allow }
        }
        // In order: camera for each origin, then location for each. Only the cashfree origin is
        // allowed either.
        assertEquals(listOf(true, false, true, false), listOf(asked("https://api.cashfree.com/"), asked("https://elsewhere.example/")) + located)
        // MODE_OPEN_MULTIPLE passes both clip items to the page in order.
        assertEquals(listOf("content://media/1", "content://media/2"), pickTwoFiles(web, web.findViewById<WebView>(R.id.webView)!!))
    }
}
