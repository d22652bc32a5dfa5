package com.peltavio.ai.mvvm.analytics

/**
 * App analytics as injected into screens; AnalyticsImpl sends it to Firebase.
 */
interface Analytics {
    /**
     * Property values are strings only, so numbers have to be converted before tracking.
     */
    fun track(eventName: String, properties: Map<String, String>)

    fun setUserProperty(property: String, value: String)
}
