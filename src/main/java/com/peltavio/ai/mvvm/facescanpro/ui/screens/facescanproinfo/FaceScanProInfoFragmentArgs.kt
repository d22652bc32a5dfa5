/*
 * Holds this fragment's navigation arguments, a single boolean callAnalysisApi that defaults to
 * true, and converts it to and from a Bundle or a SavedStateHandle under the same key.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class FaceScanProInfoFragmentArgs(
    val callAnalysisApi: Boolean = true,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putBoolean("callAnalysisApi", callAnalysisApi)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("callAnalysisApi", callAnalysisApi)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FaceScanProInfoFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read.
            bundle.classLoader = FaceScanProInfoFragmentArgs::class.java.classLoader
            val __callAnalysisApi : Boolean
            if (bundle.containsKey("callAnalysisApi")) {
                __callAnalysisApi = bundle.getBoolean("callAnalysisApi")
            } else {
                // A missing key falls back to the constructor default, so reading an empty bundle
                // gives callAnalysisApi = true.
                __callAnalysisApi = true
            }
            return FaceScanProInfoFragmentArgs(__callAnalysisApi)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FaceScanProInfoFragmentArgs {
            val __callAnalysisApi : Boolean?
            if (savedStateHandle.contains("callAnalysisApi")) {
                __callAnalysisApi = savedStateHandle["callAnalysisApi"]
                // A key that is present but holds null is rejected, while an absent key quietly
                // becomes true.
                if (__callAnalysisApi == null) {
                    throw IllegalArgumentException("Argument \"callAnalysisApi\" of type boolean does not support null values")
                }
            } else {
                __callAnalysisApi = true
            }
            return FaceScanProInfoFragmentArgs(__callAnalysisApi)
        }
    }
}
