/*
 * Defines two navigation targets for the Fix It screen, Back and GoToHome.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

sealed class FixItNavigation {
    object Back : FixItNavigation()
    object GoToHome : FixItNavigation()
}
