package com.peltavio.ai.initalizers.impl

import android.content.Context
import android.util.Log
import com.peltavio.ai.initalizers.core.AppInitializer
import javax.inject.Inject

/**
 * The app shows no ads, so there is no ads SDK to set up; this only records that it ran.
 */
class GoogleAdsInitializer @Inject constructor(private val context: Context) : AppInitializer {

    override fun initialize() {
        // Only writes a log line, but it still counts toward the total that InitializeApplication
        // logs.
        Log.d("GoogleAdsInitializer", "No ads in ${context.packageName}; nothing to initialize")
    }
}
