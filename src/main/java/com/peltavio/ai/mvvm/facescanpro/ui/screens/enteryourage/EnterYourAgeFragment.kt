/*
 * Hosts the age-entry Compose screen in a Hilt fragment and turns the view model's navigation
 * events into NavController moves. init records an analytics event and starts observing
 * viewModel.navigation, reading each event through consume. A chosen age opens the analysis screen
 * with the image path from this fragment's arguments. The screen's own back callback navigates up
 * directly, while system back is handed to the view model.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseComposeFragment
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultFragmentArgs

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeFragment::class)
class EnterYourAgeFragment : Hilt_EnterYourAgeFragment(), BackHandler {

    private val viewModel: EnterYourAgeViewModel by viewModels()
    /**
     * Supplies imagePath, which is forwarded unchanged to the analysis screen.
     */
    val args: FaceScanProResultFragmentArgs by navArgs()

    @Composable
    override fun InitView() {
        EnterYourAgeScreen(viewModel) {
            navController.navigateUp()
        }
    }

    override fun init() {
        captureEvent(requireContext(), Events.ENTER_YOUR_AGE_SCREEN_OPENED, hashMapOf())
        addObservers()
    }

    private fun addObservers() {
        viewModel.navigation.observe(this) { event ->
            event.consume { navigation ->
                when (navigation) {
                    is EnterYourAgeNavigation.OpenFaceScanProResult -> {
                        // userAge is sent as text through toString, so an age of 30 arrives as
                        // "30".
                        navController.navigate(
                            EnterYourAgeFragmentDirections.actionEnterYourAgeFragmentToFaceScanProAnalysisFragment(
                                args.imagePath,
                                navigation.userAge.toString()
                            )
                        )
                        Log.d("User age", "user age selection screen: ${navigation.userAge}")

                    }

                    is EnterYourAgeNavigation.Back -> {
                        // Pops this fragment, then moves up again from whatever destination is now
                        // on top.
                        navController.popBackStack()
                        navController.navigateUp()
                    }
                }
            }
        }
    }

    /**
     * Navigation happens here only if goBack posts an event to the observer above.
     */
    override fun onBackPressed() {
        viewModel.goBack()
    }
}
