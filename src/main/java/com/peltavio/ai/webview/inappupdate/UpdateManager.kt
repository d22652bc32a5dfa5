package com.peltavio.ai.webview.inappupdate

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.util.Log
import android.widget.Toast
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.webview.inappupdate.data.UpdateSettings

/**
 * UpdateManager is responsible for managing the in-app update process in the app.
 * It uses Google Play Core's AppUpdateManager to check for available updates and initiate update requests.
 *
 * @param context The application context or activity context used to initialize AppUpdateManager.
 */
class UpdateManager(private val context: Context) {

    // The UpdateSettings object that defines the configuration for updates (update type, priority, etc.).
    private var settings: UpdateSettings? = null

    // AppUpdateManager is the core Google Play Core interface for managing in-app updates.
    private var appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)

    // Request code used when launching the in-app update flow.
    private val APP_UPDATE_REQUEST_CODE = 999

    // Tracks the current update type requested by the user or system.
    var currentUpdateType: Int = 0

    /**
     * Applies new update settings such as update type, priority, etc.
     * @param newSettings The settings that define how the in-app update should be handled.
     */
    fun applySettings(newSettings: UpdateSettings) {
        // Logged at error level so the applied settings show up even when lower log levels are
        // filtered.
        Log.e("AppUpdate", "newSettings : ${objectToString(newSettings)}")
        settings = newSettings
    }

    /**
     * Checks for available app updates using the Play Core AppUpdateManager.
     * If an update is available and meets the criteria defined in the settings, it will initiate the update request.
     */
    fun checkForUpdates() {
        // If no settings have been applied, do not proceed with checking for updates.
        settings?.let { updatesSettings ->
            // Update the current update type based on user-defined settings.
            currentUpdateType = updatesSettings.updateType

            // Request the app update information from Google Play Core.
            val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()

            // Add a listener to handle the update information once it's available.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                // Check if an update is available and that it aligns with the settings criteria.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(updatesSettings.updateType) &&
                    (!updatesSettings.priorityCheckEnabled || appUpdateInfo.updatePriority() >= updatesSettings.minimumPriority)
                ) {
                    // If the update meets the criteria, request the update.
                    requestUpdate(appUpdateInfo)
                } else {
                    // Log that no suitable update is available.
                    Log.d("AppUpdate", "No suitable update available")
                }
            }.addOnFailureListener { exception ->
                // Handle failure to check for updates.
                Log.e("AppUpdate", "Failed to check for updates", exception)
            }
        }
    }

    /**
     * Intended for resume time; it needs no applied settings and only acts on an update already in
     * progress or already downloaded.
     */
    fun checkForResumeUpdate() {
        // Check if the update is stalled and needs to resume
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()

        // Failures are not listened for here, so a failed lookup passes silently.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If the update is in progress but stalled, resume the update
                requestUpdate(appUpdateInfo) // Resume the update flow
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // If the update has been downloaded, complete the installation
                appUpdateManager.completeUpdate()
                // The toast is shown right after completeUpdate is called, before any confirmation
                // that installation finished.
                showSuccessToast()
            }
        }
    }

    /**
     * Uses the constructor context, so the text is not localised and the context must still be
     * valid for a toast.
     */
    private fun showSuccessToast() {
        Toast.makeText(context, "Update installed successfully!", Toast.LENGTH_LONG).show()
    }

    /**
     * Initiates the update flow if an update is available.
     * @param appUpdateInfo Contains the information about the available update.
     */
    private fun requestUpdate(appUpdateInfo: AppUpdateInfo) {
        // Ensure the context is an Activity, as startUpdateFlowForResult requires an Activity context.
        if (context !is Activity) {
            // Thrown from inside the success listener, so a non-Activity context surfaces as an
            // uncaught exception at callback time, not at construction.
            throw IllegalArgumentException("Context must be an Activity")
        }

        // Falls back to IMMEDIATE when settings are null, which happens on the resume path if
        // applySettings was never called; only SendIntentException is caught.
        try {
            // Start the update flow, passing the update information, context, and update type.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                settings?.updateType ?: AppUpdateType.IMMEDIATE,
                context,
                APP_UPDATE_REQUEST_CODE
            )
        } catch (e: IntentSender.SendIntentException) {
            // Handle the exception if the update flow cannot be started.
            Log.e("AppUpdate", "Failed to start update flow", e)
        }
    }
}
