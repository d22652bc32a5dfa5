/*
 * Exposes the one navigation action from this screen to the syncing-done screen, as directions
 * that carry only an action id and no arguments.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.peltavio.ai.R

class HealthConnectFragmentDirections private constructor() {
    companion object {
        fun actionHealthConnectFragmentToSyncingDoneFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_healthConnectFragment_to_syncingDoneFragment)
    }
}
