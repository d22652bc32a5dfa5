package com.peltavio.ai.initalizers.impl

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.initalizers.core.AppInitializer
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import javax.inject.Inject
import org.json.JSONObject

/**
 * Starts AppsFlyer with the dev key in R.string.appsflyer_dev_key. Deep-link data it resolves (the
 * install conversion on first launch, or an app-open attribution) is saved as JSON under
 * AppConstants.ONE_LINK_DATA, where the splash and web view screens pick it up.
 */
class AppsFlayerInitializer @Inject constructor(private val context: Context) : AppInitializer {

    override fun initialize() {
        val appsFlyer = AppsFlyerLib.getInstance()
        // The listener goes in through init, which has to come before start for this launch's
        // callbacks to reach it.
        appsFlyer.init(context.getString(R.string.appsflyer_dev_key), conversionListener, context)
        appsFlyer.start(context)
    }

    /**
     * A property initializer runs during construction, so the listener is set before initialize
     * can be called, even though it is declared below it.
     */
    private val conversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
            // Conversion data repeats on every launch; only the first launch carries a deferred link.
            if (data != null && data["is_first_launch"]?.toString() == "true") {
                Utilities.savePreference(context, AppConstants.ONE_LINK_DATA, JSONObject(data).toString())
            }
            // Sent on every launch, with empty properties when data is null.
            captureEvent(context, Events.APPSFLYER_CONVERSION_SUCCESS, HashMap(data ?: emptyMap()))
        }

        override fun onConversionDataFail(error: String?) {
            // A null error is sent unchanged as the value.
            captureEvent(context, Events.APPSFLYER_CONVERSION_FAILURE, hashMapOf("error" to error))
        }

        override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
            if (data != null) {
                // Saved under the same key as the first-launch conversion data, so the screens
                // read whichever of the two callbacks ran last.
                Utilities.savePreference(context, AppConstants.ONE_LINK_DATA, JSONObject(data).toString())
            }
            captureEvent(context, Events.APPSFLYER_ATTRIBUTION_SUCCESS, HashMap(data ?: emptyMap()))
        }

        override fun onAttributionFailure(error: String?) {
            captureEvent(context, Events.APPSFLYER_ATTRIBUTION_FAILURE, hashMapOf("error" to error))
        }
    }
}
