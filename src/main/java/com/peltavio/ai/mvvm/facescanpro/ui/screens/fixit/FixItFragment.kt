/*
 * Shows the Fix It screen as a Compose fragment that shares the activity-scoped
 * FaceScanProResultViewModel, so it reacts to navigation events posted on that view model. init
 * logs an open event, starts observing navigation and registers a DownloadBroadcastReceiver for
 * DownloadManager completion broadcasts. onDestroy unregisters that receiver, guarded by
 * isReceiverRegistered. Image paths come from the navigation args, and back presses are passed to
 * the view model instead of popping the stack directly.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.mvvm.facescanpro.ui.broadcastreceiver.DownloadBroadcastReceiver
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseComposeFragment
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultFragmentDirections
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultNavigation
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel
import com.peltavio.ai.needs.getUuid
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap

@AndroidEntryPoint(BaseComposeFragment::class)
class FixItFragment : Hilt_FixItFragment(), BackHandler {

    /**
     * Scoped to the activity, so this is the same instance the result screen uses, and the events
     * and image URLs posted there are visible here.
     */
    val viewModel: FaceScanProResultViewModel by activityViewModels()
    /**
     * Either path is "default_path_or_empty" when the caller passed no value for it (see
     * FixItFragmentArgs.fromBundle).
     */
    val args: FixItFragmentArgs by navArgs()

    /**
     * Set only in init; onDestroy reads it only when isReceiverRegistered is true, so it never
     * touches the lateinit before it is assigned.
     */
    private lateinit var downloadReceiver: BroadcastReceiver
    private var isReceiverRegistered = false  // Track receiver registration


    @Composable
    override fun InitView() {
        // The before and after paths are read from the args on each composition, not from the view
        // model.
        FixItScreen(
            viewModel = viewModel,
            onBackPressed = { navController.navigateUp() },
            beforeImagePath = args.beforeImagePath,
            afterImagePath = args.afterImagePath
        )
    }

    override fun init() {
        // Event tracking
        HashMap<String, Any>().let { props ->
            requireContext().captureEvent(Events.FIX_IT_SCREEN_OPENED, props)
        }

        // Observers use this fragment as lifecycle owner, so LiveData delivers events only while
        // the fragment is at least started.
        addObservers()

        downloadReceiver = DownloadBroadcastReceiver()
        // Passing the flags argument is required on Android 13 and later for receivers registered
        // at runtime, and RECEIVER_EXPORTED lets the system download broadcast reach it.
        requireContext().registerReceiver(
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            Context.RECEIVER_EXPORTED
        )
        isReceiverRegistered = true  // Mark as registered
    }




    private fun addObservers() {
        viewModel.navigation.observe(this) {
            it.consume { navigation ->
                when (navigation) {
                    is FaceScanProResultNavigation.OpenFixIt -> {
                        // Uses the view model's current beforeImagePath and afterImageUrl value,
                        // not this fragment's args.
                        navController.navigate(
                            FaceScanProResultFragmentDirections.actionFaceScanProResultFragmentToFixItFragment(
                                viewModel.beforeImagePath,
                                viewModel.afterImageUrl.value
                            )
                        )
                    }

                    is FaceScanProResultNavigation.Back -> navController.navigateUp()
                    is FaceScanProResultNavigation.GoToHome -> {
                        HashMap<String, Any>().let { props ->
                            requireContext().captureEvent(Events.FIX_IT_HOME_BUTTON_CLICKED, props)
                        }
                        // Finishing the activity closes the whole flow instead of moving to a
                        // destination in this nav graph.
                        requireActivity().finish()
                    }

                    FaceScanProResultNavigation.DownloadImage -> {
                        // Uses getUuid() as the file name and the after-image path from the args
                        // as the URL; downloadReceiver picks up the completion broadcast.
                        viewModel.downloadImageNew(
                            filename = getUuid(),
                            downloadUrlOfImage = args.afterImagePath
                        )
                    }

                    else -> {}
                }
            }
        }
    }


    /**
     * Back is delegated to the view model, so what happens next depends on the navigation event it
     * emits.
     */
    override fun onBackPressed() {
        viewModel.goBack()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting the flag after a successful unregister makes a second call do nothing.
        if (isReceiverRegistered) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, which the catch below swallows.
                requireContext().unregisterReceiver(downloadReceiver)
                isReceiverRegistered = false
            } catch (e: IllegalArgumentException) {
                // No-op (handled flag should prevent this, but just in case)
            }
        }
    }




}
