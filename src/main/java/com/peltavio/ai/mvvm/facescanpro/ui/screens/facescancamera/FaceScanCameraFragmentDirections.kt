package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescancamera

import android.os.Bundle
import androidx.navigation.NavDirections
import com.peltavio.ai.R

class FaceScanCameraFragmentDirections private constructor() {
  /**
   * A data class, so two directions carrying the same path compare equal.
   */
  private data class ActionFaceScanCameraFragmentToEnterYourAgeFragment(
    val imagePath: String = "default_path_or_empty"
  ) : NavDirections {
    override val actionId: Int = R.id.action_faceScanCameraFragment_to_enterYourAgeFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key "imagePath" must match the argument name declared for this action in the nav
        // graph, or the age screen reads nothing.
        result.putString("imagePath", this.imagePath)
        return result
      }
  }

  public companion object {
    /**
     * Carries the captured photo's path to the age screen.
     */
    public fun actionFaceScanCameraFragmentToEnterYourAgeFragment(imagePath: String =
        "default_path_or_empty"): NavDirections =
        ActionFaceScanCameraFragmentToEnterYourAgeFragment(imagePath)
  }
}
