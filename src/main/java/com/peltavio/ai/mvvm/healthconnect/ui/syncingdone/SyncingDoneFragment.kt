/*
 * Shows the syncing-done screen in a Hilt fragment that shares the activity's
 * HealthConnectViewModel. init registers observers on the view model's navigation events. A
 * go-back event logs analytics, saves the send-status flag and finishes the activity, and a copy
 * event puts "category : data" on the clipboard. A system back press logs its own event, then
 * calls goBack.
 */
package com.peltavio.ai.mvvm.healthconnect.ui.syncingdone

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseComposeFragment
import com.peltavio.ai.mvvm.healthconnect.ui.HealthConnectNavigation
import com.peltavio.ai.mvvm.healthconnect.ui.HealthConnectViewModel
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeFragment::class)
class SyncingDoneFragment : Hilt_SyncingDoneFragment(), BackHandler {

    /**
     * Scoping to the activity gives this fragment the same view model instance, and so the same
     * events, as anything else in that activity.
     */
    private val viewModel: HealthConnectViewModel by activityViewModels()

    @Composable
    override fun InitView() {
        SyncingDoneScreen(viewModel)
    }

    override fun init() {
        addObservers()
    }

    override fun onBackPressed() {
        val map = HashMap<String, Any>()
        captureEvent(requireContext(), Events.SYNCING_DONE_FRAGMENT_ONBACKPRESS_CALLED, map)
        viewModel.goBack()
    }

    private fun addObservers() {
        viewModel.navigation.observe(this) { event ->
            event.consume { navigation ->
                when (navigation) {
                    HealthConnectNavigation.GoBack -> {
                        val map = HashMap<String, Any>()
                        captureEvent(requireContext(), Events.SYNCING_DONE_FRAGMENT_BACK_BUTTON_CLICKED, map)
                        // The flag is saved before finish so it is already stored when the
                        // activity closes.
                        Utilities.saveBool(requireContext(), AppConstants.SEND_HEALTH_CONNECT_STATUS, true)
                        requireActivity().finish()
                    }
                    is HealthConnectNavigation.CopyHealthConnectData -> {
                        Utilities.copyToClipboard(requireContext(), "${navigation.category} : ${navigation.data}") { }
                    }
                    // While this fragment observes, requests to show this screen or to set up
                    // Health Connect do nothing here.
                    HealthConnectNavigation.GoToSyncingDoneFragment -> { }
                    HealthConnectNavigation.SetupHealthConnect -> { }
                }
            }
        }

        viewModel.displayData.observe(this) {
            // Only the new display data's length is logged, and a null value logs 0.
            Log.d("SyncingDoneFragment", "displayData updated, length: ${it?.length ?: 0}")
        }
    }
}
