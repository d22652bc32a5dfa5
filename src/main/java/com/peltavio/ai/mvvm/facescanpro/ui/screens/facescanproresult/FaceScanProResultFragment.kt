/*
 * Shows the face scan result screen in Compose and turns navigation events from the
 * activity-scoped view model into NavController moves. init logs the screen-opened event and
 * starts observing the view model's navigation stream. The Fix It event logs a click and passes
 * the before path and the current after URL to the FixItFragment action. System back calls
 * viewModel.goBack instead of popping directly, and the view model answers on the same stream,
 * whose Back case calls navigateUp.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeFragment::class)
class FaceScanProResultFragment : Hilt_FaceScanProResultFragment(), BackHandler {

    /**
     * activityViewModels scopes this instance to the host activity, so other fragments in that
     * activity share its state.
     */
    internal val viewModel : FaceScanProResultViewModel by activityViewModels()
    val args : FaceScanProResultFragmentArgs by navArgs()

    @Composable
    override fun InitView() {

        FaceScanProResultScreen(
            viewModel = viewModel,
        ) {
            // The screen's own back callback pops this destination directly and does not go
            // through the view model.
            navController.navigateUp()
        }
    }


    override fun init() {
        captureEvent(requireContext(), Events.FACE_SCAN_PRO_RESULT_SCREEN_OPENED, hashMapOf())
        addObservers()
    }


    private fun addObservers() {
        viewModel.navigation.observe(this@FaceScanProResultFragment) { event ->
            event.consume { navigation ->
                when (navigation) {

                    is FaceScanProResultNavigation.OpenDetailAnalysis -> {}

                    is FaceScanProResultNavigation.OpenFixIt -> {
                        captureEvent(requireContext(), Events.SEE_MY_IMPROVED_SKIN_BUTTON_CLICKED, hashMapOf())
                        // afterImageUrl is read at click time, so FixIt receives whatever value it
                        // holds at that moment.
                        navController.navigate(
                            FaceScanProResultFragmentDirections.actionFaceScanProResultFragmentToFixItFragment(
                                beforeImagePath = viewModel.beforeImagePath,
                                afterImagePath = viewModel.afterImageUrl.value
                            )
                        )
                    }

                    is FaceScanProResultNavigation.Back -> {
                        navController.navigateUp()
                    }

                    is FaceScanProResultNavigation.GoToHome -> {}
                    FaceScanProResultNavigation.OpenFaceScanProResult -> {}
                    FaceScanProResultNavigation.OpenRecentSession -> {}
                    FaceScanProResultNavigation.DownloadImage -> {}
                }
            }
        }
    }

    override fun onBackPressed() {
       viewModel.goBack()
    }

}
