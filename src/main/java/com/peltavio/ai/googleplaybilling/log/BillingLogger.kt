/*
 * Writes debug and error messages to the Android log under one tag, and only while the switch set
 * by enable and disable is on.
 */
package com.peltavio.ai.googleplaybilling.log

import android.util.Log

object BillingLogger {
    private const val TAG = "BillingFlow"
    private var isEnabled = true

    fun enable() {
        isEnabled = true
    }

    fun disable() {
        isEnabled = false
    }

    fun d(message: String) {
        if (isEnabled) {
            Log.d(TAG, message)
        }
    }

    fun e(message: String, error: Throwable? = null) {
        if (isEnabled) {
            Log.e(TAG, message, error)
        }
    }
}
