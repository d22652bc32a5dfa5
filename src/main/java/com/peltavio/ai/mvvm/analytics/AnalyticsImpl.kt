/*
 * Sends app events and user properties to Firebase Analytics and writes each call to Logcat first.
 * track lowercases every key and value before it builds the Bundle that it passes to logEvent.
 */
package com.peltavio.ai.mvvm.analytics

import android.content.Context
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import org.json.JSONObject

class AnalyticsImpl @Inject constructor(@ApplicationContext private val context: Context) : Analytics {
    val TAG = "Analytics"
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun track(eventName: String, properties: Map<String, String>) {
        var log = ""
        val analyticsBundle = bundleOf()
        val jsonProperties = JSONObject()
        val keys = properties.keys
        for (key in keys) {
            // A null value is sent as an empty string. Keys that differ only in case end up as one
            // bundle entry, and the later one in map iteration order wins.
            val keyVal = properties[key]?.lowercase() ?: ""
            log = "$log\n${key.lowercase()} : ${keyVal}"
            analyticsBundle.putString(key.lowercase(), keyVal)
            jsonProperties.put(key, keyVal)
        }
        Log.d(TAG, "analytics track: $eventName $log")
        firebaseAnalytics.logEvent(eventName, analyticsBundle)
    }

    override fun setUserProperty(property: String, value: String) {
        Log.d(TAG, "analytics setUserProperty: $property $value")
        firebaseAnalytics.setUserProperty(property, value)
    }
}
