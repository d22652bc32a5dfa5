/*
 * Builds the NavDirections for moving from the age-entry screen to the analysis screen. It pairs
 * the action id with a Bundle whose keys match those that EnterYourAgeFragmentArgs.fromBundle
 * reads.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage

import android.os.Bundle
import androidx.navigation.NavDirections
import com.peltavio.ai.R

/**
 * The private constructor leaves the companion factory as the only way to obtain the action.
 */
class EnterYourAgeFragmentDirections private constructor() {
    private data class ActionEnterYourAgeFragmentToFaceScanProAnalysisFragment(
        val imagePath: String = "default_path_or_empty",
        val userAge: String = "default_path_or_empty"
    ) : NavDirections {
        override val actionId: Int = R.id.action_enterYourAgeFragment_to_faceScanProAnalysisFragment

        /**
         * A new Bundle is built on every read, so changing one returned bundle does not affect
         * later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("imagePath", this.imagePath)
                result.putString("userAge", this.userAge)
                return result
            }
    }

    companion object {
        fun actionEnterYourAgeFragmentToFaceScanProAnalysisFragment(
            imagePath: String = "default_path_or_empty",
            userAge: String = "default_path_or_empty"
        ): NavDirections =
                ActionEnterYourAgeFragmentToFaceScanProAnalysisFragment(imagePath, userAge)
    }
}
