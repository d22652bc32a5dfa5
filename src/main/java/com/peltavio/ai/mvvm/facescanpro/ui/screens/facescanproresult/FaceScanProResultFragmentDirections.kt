/*
 * Builds the navigation action from the result screen to the FixIt screen. It carries the before
 * and after image paths as Bundle strings, which NavController reads when navigate is called.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import android.os.Bundle
import androidx.navigation.NavDirections
import com.peltavio.ai.R

class FaceScanProResultFragmentDirections private constructor() {
  /**
   * Kept private so callers can obtain it only as NavDirections, through the companion factory.
   */
  private data class ActionFaceScanProResultFragmentToFixItFragment(
    val beforeImagePath: String,
    val afterImagePath: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_faceScanProResultFragment_to_fixItFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("beforeImagePath", this.beforeImagePath)
        result.putString("afterImagePath", this.afterImagePath)
        return result
      }
  }

  public companion object {
    public fun actionFaceScanProResultFragmentToFixItFragment(beforeImagePath: String,
        afterImagePath: String): NavDirections =
        ActionFaceScanProResultFragmentToFixItFragment(beforeImagePath, afterImagePath)
  }
}
