/*
 * Lists the navigation requests the view model can emit. Only the copy request carries values: a
 * category label and its text.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

sealed class HealthConnectNavigation {
    object SetupHealthConnect : HealthConnectNavigation()
    object GoBack : HealthConnectNavigation()
    object GoToSyncingDoneFragment : HealthConnectNavigation()
    data class CopyHealthConnectData(val category: String, val data: String) : HealthConnectNavigation()
}
