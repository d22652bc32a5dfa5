/*
 * Carries the before and after image paths into the Fix It screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "beforeImagePath" and "afterImagePath". toBundle
 * pairs with fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle. When reading, an
 * absent key gives "default_path_or_empty", but a key that is present with a null value throws
 * IllegalArgumentException, so absent and null are handled differently.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FixItFragmentArgs(
    val beforeImagePath : String = "default_path_or_empty",
    val afterImagePath : String = "default_path_or_empty"
) : NavArgs {
    @Suppress("CanBeVal", "LocalVariableName")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("beforeImagePath", this.beforeImagePath)
        __result.putString("afterImagePath", this.afterImagePath)
        return __result
    }
    @Suppress("CanBeVal", "LocalVariableName")
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["beforeImagePath"] = this.beforeImagePath
        __result["afterImagePath"] = this.afterImagePath
        return __result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FixItFragmentArgs {
            // Sets the class loader so the Bundle can unparcel its contents with the app's loader
            // before values are read.
            bundle.setClassLoader(FixItFragmentArgs::class.java.classLoader)
            val __beforeImagePath : String?
            if (bundle.containsKey("beforeImagePath")) {
                __beforeImagePath = bundle.getString("beforeImagePath")
                // For example, a bundle mapping "beforeImagePath" to null throws here, while a
                // bundle without that key yields "default_path_or_empty".
                if (__beforeImagePath == null) {
                    throw IllegalArgumentException("Argument \"beforeImagePath\" is marked as non-null but was passed a null value.")
                }
            } else {
                __beforeImagePath = "default_path_or_empty"

            }
            val __afterImagePath : String?
            if (bundle.containsKey("afterImagePath")) {
                __afterImagePath = bundle.getString("afterImagePath")
                if (__afterImagePath == null) {
                    throw IllegalArgumentException("Argument \"afterImagePath\" is marked as non-null but was passed a null value.")
                }
            } else {
                __afterImagePath = "default_path_or_empty"

            }
            // The constructor arguments are positional: the before path comes first and the after
            // path second.
            return FixItFragmentArgs(__beforeImagePath, __afterImagePath)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FixItFragmentArgs {
            val __beforeImagePath : String?
            if (savedStateHandle.contains("beforeImagePath")) {
                __beforeImagePath = savedStateHandle["beforeImagePath"]
                if (__beforeImagePath == null) {
                    throw IllegalArgumentException("Argument \"beforeImagePath\" is marked as non-null but was passed a null value")
                }
            } else {
                __beforeImagePath = "default_path_or_empty"

            }
            val __afterImagePath : String?
            if (savedStateHandle.contains("afterImagePath")) {
                __afterImagePath = savedStateHandle["afterImagePath"]
                if (__afterImagePath == null) {
                    throw IllegalArgumentException("Argument \"afterImagePath\" is marked as non-null but was passed a null value")
                }
            } else {
                __afterImagePath = "default_path_or_empty"

            }
            return FixItFragmentArgs(__beforeImagePath, __afterImagePath)
        }
    }
}
