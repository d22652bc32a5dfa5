/*
 * Lists the two navigation requests the age screen's view model can emit.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage

sealed class EnterYourAgeNavigation {
    data class OpenFaceScanProResult(val userAge: Int) : EnterYourAgeNavigation()
    object Back : EnterYourAgeNavigation()
}
