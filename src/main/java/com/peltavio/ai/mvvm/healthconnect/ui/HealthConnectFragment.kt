/*
 * Connects the app to Health Connect: it checks that the provider is usable, asks for read access
 * to eleven record types, and starts the background sync service once all of them are granted.
 * Control enters through navigation events from the shared view model. SetupHealthConnect runs the
 * SDK check, which either shows a dialog or reads the granted permissions, then either starts the
 * service or launches the system permission request. The result callback stores the connection
 * flag and counts denials in preferences. Compose state flags decide which dialogs InitView draws,
 * and the sync window comes from the hosting activity's intent extras.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.activityViewModels
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.mvvm.base.startHealthDataService
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseComposeFragment
import com.peltavio.ai.mvvm.healthconnect.service.ServerSyncTypes
import com.peltavio.ai.mvvm.healthconnect.service.ServiceState
import com.peltavio.ai.mvvm.healthconnect.service.getServiceState
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseComposeFragment::class)
class HealthConnectFragment : Hilt_HealthConnectFragment(), BackHandler {

    /**
     * Scoped to the hosting activity, so the same view model instance is shared with other
     * fragments of that activity.
     */
    private val viewModel by activityViewModels<HealthConnectViewModel>()

    // Other variables
    lateinit var healthConnectClient: HealthConnectClient
    private val requestPermissionActivityContract = PermissionController.createRequestPermissionResultContract()
    private var permissionRequestCount = 0
    /**
     * These three are Compose state, so assigning them from callbacks recomposes InitView and
     * shows or hides the matching dialog.
     */
    private var showDownloadDialog by mutableStateOf(false)
    private var permissionRejectionCount by mutableStateOf(0)
    private var showAccessHealthConnectDialog by mutableStateOf(false)
    /**
     * Sync window passed to the service; read from the activity intent in onCreate and may stay
     * null when the extras are absent.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * as the activity result API requires. The lambda reads permissions only when a result
     * arrives, so that later-declared set is already initialized by then.
     */
    private val requestPermissions = registerForActivityResult(requestPermissionActivityContract) { granted ->
        lifecycleScope.launch {
            // Partial grants count as a denial; every one of the requested read permissions must
            // be present.
            if (granted.containsAll(permissions)) {
                Log.d("PrivacyPolicyFragment", "Permissions granted by user")
                startHealthService(startTime, endTime)
                Utilities.saveBool(requireContext(), AppConstants.IS_HEALTH_CONNECT_CONNECTED, true)
            } else {
                Log.d("HealthConnectFragment", "Permission: ${objectToString(granted)}")
                Utilities.saveBool(requireContext(), AppConstants.IS_HEALTH_CONNECT_CONNECTED, false)
                // The denial count is persisted, so it accumulates across visits. For example, a
                // stored "2" plus this denial gives 3, which reaches MAX_PERMISSION_REQUESTS and
                // opens the settings dialog. A stored "0" gives 1 and only shows a toast.
                val count = fetchPermissionRejectionCount() + 1
                updatePermissionRejectionCount(count)
                if (count >= MAX_PERMISSION_REQUESTS) {
                    showAccessHealthConnectDialog = true
                } else {
                    Toast.makeText(requireContext(), "Permissions not granted", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startTime = requireActivity().intent.getStringExtra(AppConstants.START_TIME)
        endTime = requireActivity().intent.getStringExtra(AppConstants.END_TIME)
    }

    private fun fetchPermissionRejectionCount(): Int {
        // A missing or empty preference is treated as zero denials.
        return Utilities.getPreference(requireContext(), AppConstants.PERMISSIONREJECTIONCOUNT)?.takeIf { it.isNotEmpty() }?.toInt() ?: 0
    }

    private fun updatePermissionRejectionCount(count: Int) {
        Utilities.savePreference(requireContext(), AppConstants.PERMISSIONREJECTIONCOUNT, count.toString())
    }

    private fun getSdkStatus() {
        // Only the two unavailable statuses are handled explicitly; any other status is treated as
        // ready to connect.
        when (HealthConnectClient.getSdkStatus(requireContext(), "com.google.android.apps.healthdata")) {
            HealthConnectClient.SDK_UNAVAILABLE -> showDialog("Health Connect is not available on this device.")
            // Needs an install or update, so the store dialog is shown through Compose state
            // instead of an AlertDialog.
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> showDownloadDialog = true
            else -> {
                if (viewModel.healthData.isNotEmpty()) {
                    // Drops data from an earlier run so the screen does not show stale records
                    // before the new sync.
                    viewModel.clearHealthData()
                }
                // Recreated here because the attempt in init may have thrown, which would leave
                // the lateinit client unset before checkPermissionsAndRun reads it.
                healthConnectClient = HealthConnectClient.getOrCreate(requireContext().applicationContext)
                // The permission lookup is a suspend call, so it runs in the fragment's lifecycle
                // scope.
                lifecycleScope.launch {
                    checkPermissionsAndRun()
                }
            }
        }
    }

    @Composable
    override fun InitView() {
        HealthConnectScreen(viewModel) {
            navController.navigateUp()
        }

        if (showDownloadDialog) {
            DownloadHealthConnectDialogScreen(
                onDismissRequest = { showDownloadDialog = false },
                onDownloadClick = {
                    val downloadIntent = Intent(Intent.ACTION_VIEW).apply {
                        // Restricting the intent to the store package opens the provider's store
                        // listing, with an onboarding return link encoded in the URI.
                        setPackage("com.android.vending")
                        data = Uri.parse("market://details?id=com.google.android.apps.healthdata&url=healthconnect%3A%2F%2Fonboarding")
                        putExtra("overlay", true)
                        putExtra("callerId", requireContext().packageName)
                    }
                    startActivity(downloadIntent)
                    showDownloadDialog = false
                }
            )
        }

        if (showAccessHealthConnectDialog) {
            AccessHealthConnectDialogScreen(
                onDismissRequest = { showAccessHealthConnectDialog = false },
                onSettingsClick = {
                    try {
                        // On API 34 and above, the platform's manage-permissions action opens this
                        // app's entry directly. Older versions fall back to the client library's
                        // general settings screen.
                        val permissionsIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            Intent("android.health.connect.action.MANAGE_HEALTH_PERMISSIONS").apply {
                                putExtra(Intent.EXTRA_PACKAGE_NAME, requireContext().packageName)
                            }
                        } else {
                            Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
                        }

                        startActivity(permissionsIntent)
                        showAccessHealthConnectDialog = false
                    } catch (e: SecurityException) {
                        Log.e("HealthData", "Permission Denial: ${e.message}", e)
                        Toast.makeText(requireContext(), "Permission Denial: ${e.message}", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("HealthData", "Error initializing Health Connect", e)
                    }
                }
            )
        }
    }

    /**
     * Client creation failures are caught so the fragment still loads; getSdkStatus creates the
     * client again before using it.
     */
    override fun init() {
        try {
            healthConnectClient = HealthConnectClient.getOrCreate(requireContext().applicationContext)
            Log.e("HealthData", "Health Connect initialized")
        } catch (e: Exception) {
            Log.e("HealthData", "Error initializing Health Connect", e)
        }
        // Restores the persisted denial count into Compose state.
        permissionRejectionCount = fetchPermissionRejectionCount()
        Log.d("HealthData", "Fragment initialized")
        addObservers()
    }

    private fun addObservers() {
        // The fragment itself is the lifecycle owner, so events are delivered only while it is
        // active.
        viewModel.navigation.observe(this, Observer {
            it.consume { destination ->
                when (destination) {
                    is HealthConnectNavigation.SetupHealthConnect -> {
                        Log.d("HealthData", "Setting up Health Connect")
                        getSdkStatus()
                    }
                    is HealthConnectNavigation.CopyHealthConnectData -> {
                        // Copies the category and data as one "category : data" string.
                        Utilities.copyToClipboard(requireContext(), "${destination.category} : ${destination.data}") { }
                    }
                    is HealthConnectNavigation.GoToSyncingDoneFragment -> {
                        // Hides the progress dialog before leaving so it does not outlive this
                        // screen.
                        Utilities.hideProgressDialog()
                        navController.navigate(HealthConnectFragmentDirections.actionHealthConnectFragmentToSyncingDoneFragment())
                    }
                    is HealthConnectNavigation.GoBack -> {
                        captureEvent(requireContext(), Events.HEALTH_CONNECT_FRAGMENT_BACK_BUTTON_CLICKED, hashMapOf())
                        // Sets a flag for later reporting of the connection status, then closes
                        // the whole activity rather than popping back within the navigation graph.
                        Utilities.saveBool(requireContext(), AppConstants.SEND_HEALTH_CONNECT_STATUS, true)
                        requireActivity().finish()
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        captureEvent(requireContext(), Events.HEALTH_CONNECT_FRAGMENT_ONBACKPRESS_CALLED, hashMapOf())

        // Routes the back press through the view model instead of finishing here directly.
        viewModel.goBack()
    }

    /**
     * The exact set requested and checked by containsAll in both the callback and
     * checkPermissionsAndRun. Adding a record type here makes existing users count as not fully
     * granted until they accept it.
     */
    val permissions = setOf(
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(BloodPressureRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class),
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(HeartRateVariabilityRmssdRecord::class),
        HealthPermission.getReadPermission(HeightRecord::class),
        HealthPermission.getReadPermission(HydrationRecord::class),
        HealthPermission.getReadPermission(NutritionRecord::class),
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(WeightRecord::class),
    )

    /**
     * Skips the system dialog when everything is already granted; otherwise the outcome arrives in
     * the requestPermissions callback.
     */
    suspend fun checkPermissionsAndRun() {
        val granted = healthConnectClient.permissionController.getGrantedPermissions()
        if (granted.containsAll(permissions)) {
            Log.d("HealthData", "All permissions already granted")
            Utilities.saveBool(requireContext(), AppConstants.IS_HEALTH_CONNECT_CONNECTED, true)
            startHealthService(startTime, endTime)
        } else {
            requestPermissions.launch(permissions)
        }
    }

    /**
     * The service is started only when it is stopped, so an ongoing sync is not started twice.
     * Navigation to the syncing-done screen happens in both cases.
     */
    private fun startHealthService(startTime: String?, endTime: String?) {
        if (getServiceState(BaseApplication.context) == ServiceState.STOPPED) {
            startHealthDataService(BaseApplication.context, "HealthConnectFragment", ServerSyncTypes.SYNC_HEALTH_DATA, startTime, endTime)
        }
        viewModel.goToSyncingDoneFragment()
    }

    // Utility functions
    private fun showDialog(message: String, positiveButtonText: String = "OK", positiveButtonAction: (() -> Unit)? = null) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(requireContext())
            alertDialogBuilder.setMessage(message)
                .setPositiveButton(positiveButtonText) { dialog, _ ->
                    positiveButtonAction?.invoke()
                    dialog.dismiss()
                }
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // Companion object for constants
    companion object {
        private const val REQUEST_CODE_PERMISSIONS = 1
        /**
         * Number of persisted denials at which the flow switches from a toast to the settings
         * dialog.
         */
        private const val MAX_PERMISSION_REQUESTS = 3
    }
}
