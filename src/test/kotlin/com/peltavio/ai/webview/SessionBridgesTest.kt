package com.peltavio.ai.webview

import com.google.gson.JsonObject
import com.peltavio.ai.R
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.stub.JiviHealthBackend
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user and device data, and analytics events from the page. */
@RunWith(RobolectricTestRunner::class)
class SessionBridgesTest : BridgeHost() {
    private var backend: JiviHealthBackend? = null

    @After
    fun stop() {
        backend?.stop()
    }

    private fun pref(key: String) = Utilities.getPreference(web, key)

    @Test
    fun userDetailsSavesKeysPostsDeviceDataAndAnswersThePage() {
        // Started before userDetails so that the posts it triggers reach it.
        backend = JiviHealthBackend(8089).apply { start() }
        Utilities.savePreference(web, AppConstants.FCM_TOKEN, "fcm-1")
        app.userDetails("Asha", "u-7", "9876543210", "tok-7", "+91")
        assertEquals(listOf("tok-7", "9876543210", "u-7"), listOf(AppConstants.AUTH_KEY, AppConstants.MOBILE_NUMBER, AppConstants.USER_ID).map(::pref))

        // The token header is kept as a JSON string, so its toString carries the quotes.
        fun posted(path: String) = waitFor { backend!!.received(path).firstOrNull { it["token"].toString() == "\"tok-7\"" } }["body"].asJsonObject
        assertEquals("fcm-1", posted("api/v1/metadata")["fcm"].asJsonObject["android"].asString)
        val events = posted("ds/api/features/v1/user_events")
        assertEquals("u-7", events["user_id"].asString)
        // The order of the event types is part of the check.
        assertEquals(listOf("NETWORK", "DEVICE", "METADATA"), events["events"].asJsonArray.map { (it as JsonObject)["type"].asString })
        assertEquals("u-7", BaseApplication.mp!!.distinctId)
        app.syncAnalyticsUser("""{"userId":"u-7","userData":{"name":"Asha","mobile":"9876543210","token":"tok-7","countryCode":"+91"}}""",
            """{"isMixpanelAllowed":true,"isClevertapAllowed":true}""")
        app.captureEvent("synced", null)
        waitFor { tracked("synced") }
        assertEquals(listOf<String>(), mixpanelRows().filter { "tok-7" in it }) // the auth token stays out of analytics

        val details = JSONObject(app.sendDeviceDetailsToWebApp())
        assertEquals("u-7", details.getString("user_id"))
        // The page receives the same JSON the method returned, quoted as a single JS string
        // argument.
        assertEquals("javascript:window.receiveDeviceDetails(${JSONObject.quote(details.toString())})", page.lastEvaluatedJavascript)
        // No location permission: the code sends no fix, and the page still gets its callback.
        app.getLocation()
        waitFor { page.lastEvaluatedJavascript.startsWith("javascript:window.receiveLocationData(") }
        app.logout()
        // After logout the key reads as an empty string.
        assertEquals("", pref(AppConstants.AUTH_KEY))
    }

    @Test
    fun pageEventsCarryTheAddedProperties() {
        Utilities.savePreference(web, AppConstants.AUTH_KEY, "tok-6")
        app.captureEvent("page_opened", hashMapOf("screen" to "home"))
        val props = waitFor { tracked("page_opened") }.getJSONObject("properties")
        // app_name and os are added to the page's own screen property.
        assertEquals(listOf(web.getString(R.string.app_name), "android", "home"), listOf("app_name", "os", "screen").map(props::getString))
        // The auth key saved above must not be copied into the event.
        assertFalse(props.has("auth_key"))
        app.captureFailureEvent("pay_failed", hashMapOf("step" to "upi"), "timeout")
        val failed = waitFor { tracked("pay_failed") }.getJSONObject("properties")
        assertEquals(listOf("timeout", "upi"), listOf("message", "step").map(failed::getString))
        assertFalse(failed.has("auth_key"))
    }

    @Test
    fun pageObjectArgumentsArrivingAsNullStillGiveTheEvent() {
        // The WebView calls bridge methods by reflection and hands a JS object to a HashMap parameter as null.
        val map = HashMap::class.java
        WebAppInterface::class.java.getMethod("captureEvent", String::class.java, map).invoke(app, "menu_opened", null)
        WebAppInterface::class.java.getMethod("captureFailureEvent", String::class.java, map, String::class.java)
            .invoke(app, "menu_failed", null, "offline")
        // A null map still gets the added os property, and the failure still gets its message.
        assertEquals("android", waitFor { tracked("menu_opened") }.getJSONObject("properties").getString("os"))
        assertEquals("offline", waitFor { tracked("menu_failed") }.getJSONObject("properties").getString("message"))
    }
}
