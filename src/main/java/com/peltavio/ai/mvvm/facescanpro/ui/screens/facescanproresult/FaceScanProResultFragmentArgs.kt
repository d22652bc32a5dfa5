/*
 * Holds the result screen's two string arguments and converts them to and from a Bundle and a
 * SavedStateHandle. Both readers apply the same rule to each key. A missing key falls back to the
 * default string, but a key that is present with a null value throws IllegalArgumentException. The
 * writers always store both keys, so a round trip through toBundle and fromBundle gives back equal
 * args.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FaceScanProResultFragmentArgs(
  val imagePath: String = "default_path_or_empty",
  val userAge: String = "default_path_or_empty"
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("imagePath", this.imagePath)
    result.putString("userAge", this.userAge)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["imagePath"] = this.imagePath
    result["userAge"] = this.userAge
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FaceScanProResultFragmentArgs {
      // Setting the class loader before any read lets the bundle unparcel its contents with this
      // app's classes.
      bundle.classLoader = FaceScanProResultFragmentArgs::class.java.classLoader
      val __imagePath : String
      if (bundle.containsKey("imagePath")) {
        // For example, a bundle that maps imagePath to null fails here, while a bundle without
        // that key gets the default below.
        __imagePath = bundle.getString("imagePath") ?: throw IllegalArgumentException("Argument \"imagePath\" is marked as non-null but was passed a null value.")
      } else {
        __imagePath = "default_path_or_empty"
      }
      val __userAge : String
      if (bundle.containsKey("userAge")) {
        __userAge = bundle.getString("userAge") ?: throw IllegalArgumentException("Argument \"userAge\" is marked as non-null but was passed a null value.")
      } else {
        __userAge = "default_path_or_empty"
      }
      return FaceScanProResultFragmentArgs(__imagePath, __userAge)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FaceScanProResultFragmentArgs {
      // Declared nullable so the stored value can be checked explicitly before reaching the
      // constructor, which takes only non-null strings.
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
      return FaceScanProResultFragmentArgs(__imagePath, __userAge)
    }
  }
}
