/*
 * Carries an image path and an age string to a destination screen, converting them to and from a
 * Bundle or a SavedStateHandle under the keys "imagePath" and "userAge". toBundle matches
 * fromBundle, and toSavedStateHandle matches fromSavedStateHandle. In either direction, a missing
 * key falls back to the constructor default. A key that is present but holds null is rejected with
 * IllegalArgumentException.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EnterYourAgeFragmentArgs(
    val imagePath: String = "default_path_or_empty",
    val userAge: String = "default_path_or_empty"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("imagePath", this.imagePath)
        result.putString("userAge", this.userAge)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("imagePath", this.imagePath)
        result.set("userAge", this.userAge)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterYourAgeFragmentArgs {
            // Setting the class loader first means anything unparcelled from this bundle is
            // resolved with this class's loader.
            bundle.classLoader = EnterYourAgeFragmentArgs::class.java.classLoader
            val __imagePath : String?
            if (bundle.containsKey("imagePath")) {
                __imagePath = bundle.getString("imagePath")
                if (__imagePath == null) {
                    throw IllegalArgumentException("Argument \"imagePath\" is marked as non-null but was passed a null value.")
                }
            } else {
                __imagePath = "default_path_or_empty"
            }
            val __userAge : String?
            if (bundle.containsKey("userAge")) {
                __userAge = bundle.getString("userAge")
                if (__userAge == null) {
                    throw IllegalArgumentException("Argument \"userAge\" is marked as non-null but was passed a null value.")
                }
            } else {
                __userAge = "default_path_or_empty"
            }
            // For example, a bundle holding only "userAge" = "30" gives the default imagePath and
            // a userAge of "30".
            return EnterYourAgeFragmentArgs(__imagePath, __userAge)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EnterYourAgeFragmentArgs {
            val __imagePath : String?
            if (savedStateHandle.contains("imagePath")) {
                __imagePath = savedStateHandle["imagePath"]
                if (__imagePath == null) {
                    throw IllegalArgumentException("Argument \"imagePath\" is marked as non-null but was passed a null value")
                }
            } else {
                __imagePath = "default_path_or_empty"
            }
            val __userAge : String?
            if (savedStateHandle.contains("userAge")) {
                __userAge = savedStateHandle["userAge"]
                if (__userAge == null) {
                    throw IllegalArgumentException("Argument \"userAge\" is marked as non-null but was passed a null value")
                }
            } else {
                __userAge = "default_path_or_empty"
            }
            return EnterYourAgeFragmentArgs(__imagePath, __userAge)
        }
    }
}
