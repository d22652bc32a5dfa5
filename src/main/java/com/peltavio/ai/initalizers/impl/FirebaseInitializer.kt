package com.peltavio.ai.initalizers.impl

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.initalizers.core.AppMainInitializer
import javax.inject.Inject

/**
 * Sets up the default FirebaseApp from the google_* string resources (a second call reuses it) and
 * hands the Analytics instance to BaseApplication.firebaseAnalytics, which every event goes to.
 */
class FirebaseInitializer @Inject constructor(private val context: Context) : AppMainInitializer {

    override fun initialize() {
        // Must come before FirebaseAnalytics.getInstance. As a main initializer, it runs before
        // the others send events.
        FirebaseApp.initializeApp(context)
        BaseApplication.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }
}
