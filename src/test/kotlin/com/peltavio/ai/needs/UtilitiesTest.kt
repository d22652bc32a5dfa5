package com.peltavio.ai.needs

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Robolectric supplies the Android classes, such as the JSONObject behind these link tests and the
 * SharedPreferences behind the preference test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilitiesTest {

    @Test
    fun deepLinkDataBecomesItsUrlWithTheOtherParams() {
        // deep_link_value is the base URL. The other keys follow in JSON order as query
        // parameters, a space becomes "+", and an empty value is written as the bare key.
        assertEquals(
            "https://app.example/offers?id=7&media_source=sms&campaign=a+b&flag",
            Utilities.handleDeepLinkParams(JSONObject(
                """{"deep_link_value":"https:\\/\\/app.example\\/offers?id=7","media_source":"sms","campaign":"a b","flag":""}"""
            ))
        )
        // af_dp also serves as the URL, and a number is written as its text.
        assertEquals("https://app.example/p?n=1", Utilities.handleDeepLinkParams(JSONObject("""{"af_dp":"https://app.example/p","n":1}""")))
        // With neither URL key there is no link, even when other keys are present.
        assertNull(Utilities.handleDeepLinkParams(JSONObject("""{"media_source":"sms"}""")))
    }

    @Test
    fun preferencesRoundTrip() {
        val context = RuntimeEnvironment.getApplication()
        // An unset key reads as "", not null.
        assertEquals("", Utilities.getPreference(context, AppConstants.AUTH_KEY))
        Utilities.savePreference(context, AppConstants.AUTH_KEY, "tok")
        assertEquals("tok", Utilities.getPreference(context, AppConstants.AUTH_KEY))
        // Saving null clears the key back to "".
        Utilities.savePreference(context, AppConstants.AUTH_KEY, null)
        assertEquals("", Utilities.getPreference(context, AppConstants.AUTH_KEY))
        // Until a value is saved, getBool returns the default it is given.
        assertTrue(Utilities.getBool(context, AppConstants.IS_HEALTH_CONNECT_CONNECTED, true))
        Utilities.saveBool(context, AppConstants.IS_HEALTH_CONNECT_CONNECTED, false)
        assertFalse(Utilities.getBool(context, AppConstants.IS_HEALTH_CONNECT_CONNECTED, true))
    }
}
