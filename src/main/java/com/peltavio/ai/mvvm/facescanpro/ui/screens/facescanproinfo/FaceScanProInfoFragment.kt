/*
 * Shows the Face Scan Pro info screen and routes the user onward from it. It shares the
 * activity-scoped FaceScanProResultViewModel with the Compose screen, so navigation events raised
 * there arrive at the observer set up in init. Each event is unwrapped through consume and sent to
 * the camera flow, to the analysis screen, or to finishing the activity. The system back press
 * closes the whole activity, while the screen's own back action only pops one destination.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseComposeFragment
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultNavigation
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeFragment::class)
class FaceScanProInfoFragment : Hilt_FaceScanProInfoFragment(),
    BackHandler {

    // region Variables -------------------------------------------------------------

    private val viewModel: FaceScanProResultViewModel by activityViewModels()

    // endregion

    // region UI Component -------------------------------------------------------------

    override fun onBackPressed() {
        // System back closes the host activity instead of popping the nav stack, so any earlier
        // destinations in this activity's graph are skipped.
        requireActivity().finish()
    }

    @Composable
    override fun InitView() {
        // The in-screen back callback only goes up one destination, unlike the system back press
        // handled above.
        FaceScanProInfoScreen(viewModel, onBackPressed = {
            navController.navigateUp()
        })
    }

    // endregion

    // region Functions -------------------------------------------------------------

    override fun init() {
        // The screen-opened event is logged with an empty property map before any observers are
        // registered.
        captureEvent(requireContext(), Events.FACE_SCAN_PRO_INFO_SCREEN_OPENED, hashMapOf())
        addObservers()
    }

    private fun addObservers() {
        //Adding the navigations
        viewModel.navigation.observe(this) {
            it.consume { navigation ->
                when (navigation) {
                    is FaceScanProResultNavigation.OpenFaceScanProResult -> {
                        // OpenFaceScanProResult leads to the camera fragment, following the
                        // generated direction rather than the name of the event.
                        navController.navigate(
                            FaceScanProInfoFragmentDirections.actionFaceScanProInfoFragmentToFaceScanCameraFragment()
                        )
                    }

                    FaceScanProResultNavigation.OpenFixIt -> {
                    }

                    FaceScanProResultNavigation.Back -> {

                    }

                    FaceScanProResultNavigation.OpenDetailAnalysis -> {

                    }

                    FaceScanProResultNavigation.GoToHome -> {
                        // GoToHome ends the activity, the same way the system back press does.
                        requireActivity().finish()
                    }

                    FaceScanProResultNavigation.DownloadImage -> {
                    }

                    FaceScanProResultNavigation.OpenRecentSession -> {
                        // isLoading belongs to the activity-scoped view model, so it is reset
                        // before leaving this screen and does not carry over to the next one.
                        viewModel.isLoading.value = false
                        // The analysis fragment is opened with its single generated argument set
                        // to false.
                        navController.navigate(
                            FaceScanProInfoFragmentDirections.actionFaceScanProInfoFragmentToFaceScanProAnalysisFragment(
                                false
                            )
                        )
                    }
                }
            }
        }
    }


    // endregion
}
