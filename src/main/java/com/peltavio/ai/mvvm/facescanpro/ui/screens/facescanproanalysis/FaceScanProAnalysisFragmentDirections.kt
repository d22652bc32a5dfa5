/*
 * Builds the two navigation actions that leave the analysis screen, one to the result screen and
 * one to the fix-it screen. Each action is a private data class that implements NavDirections by
 * pairing a resource action ID with a Bundle of two string arguments. Callers get instances only
 * through the companion factories, which return the NavDirections interface. Any argument a caller
 * leaves out takes the shared default string.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproanalysis

import android.os.Bundle

import androidx.navigation.NavDirections

import com.peltavio.ai.R

/**
 * The private constructor means the class is never instantiated; only its companion factories are
 * used.
 */
class FaceScanProAnalysisFragmentDirections private constructor() {
  private data class ActionFaceScanProAnalysisFragmentToFaceScanProResultFragment(
    public val imagePath: String = "default_path_or_empty",
    public val userAge: String = "default_path_or_empty",
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_faceScanProAnalysisFragment_to_faceScanProResultFragment

    /**
     * A new Bundle is built on each read; the destination looks the values up by these exact keys,
     * so renaming a key breaks delivery.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("imagePath", this.imagePath)
        result.putString("userAge", this.userAge)
        return result
      }
  }

  /**
   * Carries the before and after image paths to the fix-it screen, with the same Bundle-building
   * pattern as the result action.
   */
  private data class ActionFaceScanProAnalysisFragmentToFixItFragment(
    public val beforeImagePath: String = "default_path_or_empty",
    public val afterImagePath: String = "default_path_or_empty",
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_faceScanProAnalysisFragment_to_fixItFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("beforeImagePath", this.beforeImagePath)
        result.putString("afterImagePath", this.afterImagePath)
        return result
      }
  }

  public companion object {
    /**
     * The return type is the interface, so the private data class stays hidden from callers.
     */
    public fun actionFaceScanProAnalysisFragmentToFaceScanProResultFragment(
      imagePath: String = "default_path_or_empty",
      userAge: String = "default_path_or_empty",
    ): NavDirections = ActionFaceScanProAnalysisFragmentToFaceScanProResultFragment(imagePath,
        userAge)

    public fun actionFaceScanProAnalysisFragmentToFixItFragment(
      beforeImagePath: String = "default_path_or_empty",
      afterImagePath: String = "default_path_or_empty",
    ): NavDirections = ActionFaceScanProAnalysisFragmentToFixItFragment(beforeImagePath,
        afterImagePath)
  }
}
