/*
 * Builds the single navigation action from the camera screen to the result screen. A private data
 * class implements NavDirections by pairing a resource action ID with a Bundle that holds the
 * image path and user age as strings. Callers get it only through the companion factory, which
 * returns the NavDirections interface. Omitted arguments take the shared default string.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera

import android.os.Bundle

import androidx.navigation.NavDirections

import com.peltavio.ai.R

class FaceScanProCameraFragmentDirections private constructor() {
  private data class ActionFaceScanProCameraFragmentToFaceScanProResultFragment(
    public val imagePath: String = "default_path_or_empty",
    public val userAge: String = "default_path_or_empty",
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_faceScanProCameraFragment_to_faceScanProResultFragment

    /**
     * A new Bundle is built on each read; the keys must match the result screen's argument names,
     * the same ones the analysis action uses.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("imagePath", this.imagePath)
        result.putString("userAge", this.userAge)
        return result
      }
  }

  public companion object {
    public fun actionFaceScanProCameraFragmentToFaceScanProResultFragment(
      imagePath: String = "default_path_or_empty",
      userAge: String = "default_path_or_empty",
    ): NavDirections = ActionFaceScanProCameraFragmentToFaceScanProResultFragment(imagePath,
        userAge)
  }
}
