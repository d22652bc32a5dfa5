/*
 * Carries two nullable time strings as navigation arguments and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "startTime" and "endTime". toBundle pairs with fromBundle,
 * and toSavedStateHandle pairs with fromSavedStateHandle. Both readers need both keys to be
 * present.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HealthConnectFragmentArgs(
    val startTime: String?,
    val endTime: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("startTime", this.startTime)
        result.putString("endTime", this.endTime)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("startTime", this.startTime)
        result.set("endTime", this.endTime)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HealthConnectFragmentArgs {
            // Points the bundle at this class's class loader before any value is read from it.
            bundle.classLoader = HealthConnectFragmentArgs::class.java.classLoader
            // A key must be present, but its value may be null. A bundle mapping "startTime" to
            // null gives a null startTime, while a bundle with no "startTime" key throws
            // IllegalArgumentException.
            val __startTime : String?
            if (bundle.containsKey("startTime")) {
                __startTime = bundle.getString("startTime")
            } else {
                throw IllegalArgumentException("Required argument \"startTime\" is missing and does not have an android:defaultValue")
            }
            // Checked only after startTime, so a bundle missing both keys reports startTime.
            val __endTime : String?
            if (bundle.containsKey("endTime")) {
                __endTime = bundle.getString("endTime")
            } else {
                throw IllegalArgumentException("Required argument \"endTime\" is missing and does not have an android:defaultValue")
            }
            return HealthConnectFragmentArgs(__startTime, __endTime)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HealthConnectFragmentArgs {
            // Uses the same presence rule as fromBundle, reading each stored value back as a
            // nullable String.
            val __startTime : String?
            if (savedStateHandle.contains("startTime")) {
                __startTime = savedStateHandle["startTime"]
            } else {
                throw IllegalArgumentException("Required argument \"startTime\" is missing and does not have an android:defaultValue")
            }
            val __endTime : String?
            if (savedStateHandle.contains("endTime")) {
                __endTime = savedStateHandle["endTime"]
            } else {
                throw IllegalArgumentException("Required argument \"endTime\" is missing and does not have an android:defaultValue")
            }
            return HealthConnectFragmentArgs(__startTime, __endTime)
        }
    }
}
