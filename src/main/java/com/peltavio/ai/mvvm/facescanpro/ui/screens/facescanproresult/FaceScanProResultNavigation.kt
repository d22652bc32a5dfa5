/*
 * Lists the navigation and action events of the face scan pro result screen as stateless
 * singletons.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

/**
 * Sealed, so a when over these seven objects can omit an else branch.
 */
sealed class FaceScanProResultNavigation {

    object Back : FaceScanProResultNavigation()

    object GoToHome : FaceScanProResultNavigation()

    object OpenFixIt : FaceScanProResultNavigation()

    object OpenDetailAnalysis : FaceScanProResultNavigation()

    object DownloadImage : FaceScanProResultNavigation()

    object OpenFaceScanProResult : FaceScanProResultNavigation()

    object OpenRecentSession : FaceScanProResultNavigation()
}
