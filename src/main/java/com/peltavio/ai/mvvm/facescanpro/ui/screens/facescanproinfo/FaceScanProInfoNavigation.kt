/*
 * Lists the destinations the info view model can emit; only one exists.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

sealed class FaceScanProInfoNavigation {
    object OpenFaceScanProResult : FaceScanProInfoNavigation()
}
