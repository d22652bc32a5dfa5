/*
 * Builds NavDirections objects for the four actions that leave the info screen, each pairing a
 * navigation action id with an argument Bundle. Callers get them only through the companion
 * factories, since the constructor and the argument-carrying classes are private. The destination
 * must read each Bundle under the same fixed keys used here.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.peltavio.ai.R

class FaceScanProInfoFragmentDirections private constructor() {
  /**
   * Both arguments default to the same placeholder string, so calling the factory with no values
   * still sends imagePath and userAge under those keys.
   */
  private data class ActionFaceScanProInfoFragmentToFaceScanProResultFragment(
    val imagePath: String = "default_path_or_empty",
    val userAge: String = "default_path_or_empty"
  ) : NavDirections {
    override val actionId: Int = R.id.action_faceScanProInfoFragment_to_faceScanProResultFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read of arguments, so changing a returned Bundle does
        // not affect later reads.
        val result = Bundle()
        result.putString("imagePath", this.imagePath)
        result.putString("userAge", this.userAge)
        return result
      }
  }

  private data class ActionFaceScanProInfoFragmentToFaceScanCameraFragment(
    val imagePath: String = "default_path_or_empty"
  ) : NavDirections {
    override val actionId: Int = R.id.action_faceScanProInfoFragment_to_faceScanCameraFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("imagePath", this.imagePath)
        return result
      }
  }

  /**
   * With the default, calling the factory with no argument yields a Bundle whose "callAnalysisApi"
   * entry is true.
   */
  private data class ActionFaceScanProInfoFragmentToFaceScanProAnalysisFragment(
    val callAnalysisApi: Boolean = true
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_faceScanProInfoFragment_to_faceScanProAnalysisFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("callAnalysisApi", this.callAnalysisApi)
        return result
      }
  }

  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action id and sends an empty Bundle. This is a
     * different action from actionFaceScanProInfoFragmentToFaceScanCameraFragment below, which has
     * its own id and sends imagePath.
     */
    public fun actionFaceScanProInfoFragmentToFaceScanProCameraFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_faceScanProInfoFragment_to_faceScanProCameraFragment)

    public
        fun actionFaceScanProInfoFragmentToFaceScanProResultFragment(imagePath: String =
            "default_path_or_empty", userAge: String = "default_path_or_empty"): NavDirections =
        ActionFaceScanProInfoFragmentToFaceScanProResultFragment(imagePath, userAge)

    public
        fun actionFaceScanProInfoFragmentToFaceScanCameraFragment(imagePath: String =
            "default_path_or_empty"): NavDirections =
        ActionFaceScanProInfoFragmentToFaceScanCameraFragment(imagePath)

    public
        fun actionFaceScanProInfoFragmentToFaceScanProAnalysisFragment(callAnalysisApi: Boolean =
            true): NavDirections =
        ActionFaceScanProInfoFragmentToFaceScanProAnalysisFragment(callAnalysisApi)
  }
}
