/*
 * Hosts the face scan pro analysis screen and turns the shared view model's navigation events into
 * NavController moves. The view model is activity-scoped, so the result, fix-it and analysis
 * screens read the same state. On init it logs an opening event and, when the incoming flag asks
 * for it, seeds age and photo path before calling the view model's init. Navigation events are
 * observed after that, and back presses clear the shared data before calling the view model's
 * goBack.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproanalysis

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseComposeFragment
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo.FaceScanProInfoFragmentArgs
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultFragmentArgs
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultNavigation
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap

@AndroidEntryPoint(BaseComposeFragment::class)
class FaceScanProAnalysisFragment :
    Hilt_FaceScanProAnalysisFragment(),
    BackHandler {
    // Shared with the other face scan pro screens through the activity
    private val viewModel: FaceScanProResultViewModel by activityViewModels()

    /**
     * Both properties parse the same argument bundle through different generated Args classes:
     * this one supplies the image path and age, the other the API flag.
     */
    val args: FaceScanProResultFragmentArgs by navArgs()
    val callAnalysisArgs: FaceScanProInfoFragmentArgs by navArgs()


    @Composable
    override fun InitView() {
        FaceScanProAnalysisScreen(
            viewModel,
            onBackPressed = { navController.navigateUp() }
        )
    }

    override fun init() {
        val map = HashMap<String, Any>()
        requireContext().captureEvent(Events.FACE_SCAN_PRO_ANALYSIS_SCREEN_OPENED, map)

        // When the flag is false, the view model is left with whatever state it already holds and
        // init is not called again.
        if (callAnalysisArgs.callAnalysisApi) {
            Log.d("initFaceScanProAnalysisFragment", "initFaceScanProAnalysisFragment: "+args.imagePath)

            // Age and path are set before init() so that init reads the new values rather than
            // earlier ones.
            viewModel.userSelectedAge.value = args.userAge.toInt()
            viewModel.photoPath.value = args.imagePath
            viewModel.init()
        }

        addObservers()
    }

    private fun addObservers() {
        // Observed with the fragment itself as lifecycle owner, so events stop arriving once the
        // fragment is destroyed.
        viewModel.navigation.observe(this) {

            it.consume { navigation ->

                when (navigation) {
                    is FaceScanProResultNavigation.OpenFixIt -> {
                        // to open fix it screen

                        navController.navigate(
                            FaceScanProAnalysisFragmentDirections
                                .actionFaceScanProAnalysisFragmentToFixItFragment(
                                    viewModel.beforeImagePath,
                                    viewModel.afterImageUrl.value
                                )
                        )
                    }

                    is FaceScanProResultNavigation.GoToHome -> {
                    }

                    is FaceScanProResultNavigation.Back -> {
                        // to go back

                        viewModel.clearViewModelData()
                        // Pops back to the camera fragment while keeping it (inclusive is false),
                        // then navigateUp leaves the camera screen as well.
                        navController.popBackStack(R.id.faceScanCameraFragment, false)
                        navController.navigateUp()

                    }

                    FaceScanProResultNavigation.DownloadImage -> {
                    }

                    is FaceScanProResultNavigation.OpenDetailAnalysis -> {
                        // to open Detail Analysis screen
                        navController.navigate(
                            FaceScanProAnalysisFragmentDirections
                                    .actionFaceScanProAnalysisFragmentToFaceScanProResultFragment()
                        )
                    }

                    FaceScanProResultNavigation.OpenFaceScanProResult -> {
                    }

                    FaceScanProResultNavigation.OpenRecentSession -> {

                    }


                }
            }
        }
    }

    override fun onBackPressed() {
        // Clears shared data first so the next screen using this view model does not see this
        // session's results.
        viewModel.clearViewModelData()
        viewModel.goBack()
    }
}
