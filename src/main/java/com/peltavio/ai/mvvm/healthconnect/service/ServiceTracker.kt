package com.peltavio.ai.mvvm.healthconnect.service

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val name = "SPYSERVICE_KEY"
private const val key = "SPYSERVICE_STATE"

private var sharedPrefsInstance: SharedPreferences? = null

/**
 * Sets the service state using SharedPreferences.
 *
 * @param context The context to use for accessing SharedPreferences.
 * @param state The new state to set.
 */
fun setServiceState(context: Context, state: ServiceState) {
    // The write runs on a new IO-dispatcher scope and returns at once, so an immediate
    // getServiceState may still read the old value.
    CoroutineScope(Dispatchers.IO).launch {
        val sharedPrefs = getPreferences(context)
        sharedPrefs.edit {
            putString(key, state.name)
        }
    }
}

/**
 * Gets the current service state from SharedPreferences.
 *
 * @param context The context to use for accessing SharedPreferences.
 * @return The current service state.
 */
fun getServiceState(context: Context): ServiceState {
    return try {
        val sharedPrefs = getPreferences(context)
        val value = sharedPrefs.getString(key, ServiceState.STOPPED.name)
        // An unknown stored name makes valueOf throw; the catch below maps that to STOPPED.
        ServiceState.valueOf(value ?: ServiceState.STOPPED.name)
    } catch (_: Exception) {
        ServiceState.STOPPED
    }
}

private fun getPreferences(context: Context): SharedPreferences {
    // The check and assignment are not synchronized, so two threads may both call
    // getSharedPreferences.
    if (sharedPrefsInstance == null) {
        // Uses the application context so the cached instance holds no Activity alive.
        sharedPrefsInstance = context.applicationContext.getSharedPreferences(
            name, Context.MODE_PRIVATE
        )
    }
    return sharedPrefsInstance!!
}

/**
 * Initializes the ServiceTracker by loading the SharedPreferences asynchronously.
 *
 * @param context The context to use for accessing SharedPreferences.
 */
fun initializeServiceTracker(context: Context) {
    // Warms the cache off the main thread so later reads avoid the first disk load.
    CoroutineScope(Dispatchers.IO).launch {
        // Trigger the lazy initialization of SharedPreferences
        getPreferences(context)
    }
}
