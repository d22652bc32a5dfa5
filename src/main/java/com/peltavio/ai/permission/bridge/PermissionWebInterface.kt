/*
 * Exposes permission operations to JavaScript in the WebView and reports outcomes back by
 * evaluating global window callbacks. Each bridge method upper-cases a name from the page,
 * resolves it to an AppPermission entry and records an analytics event. It then either asks the
 * system for permissions on the UI thread or reads state from the view model's repository. Results
 * and errors are built as JSON in sendPermissionResult or sendError and delivered through
 * sendToWebApp. The system's answer to a request arrives in handlePermissionResult, which the host
 * activity must call; it counts denials in preferences, pushes each permission's status to the
 * page and refreshes all statuses in the view model.
 */
package com.peltavio.ai.permission.bridge

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.analytics.captureFailureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.permission.AppPermission
import com.peltavio.ai.permission.PermissionState
import com.peltavio.ai.permission.viewmodel.PermissionViewModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * The context field is used only for analytics calls, while activity is used for UI-thread
 * posting, permission requests and starting the settings screen.
 */
class PermissionWebInterface(
    private val context: Context,
    private val activity: Activity,
    private val webView: WebView,
    private val permissionViewModel: PermissionViewModel
) {

    companion object {
        /**
         * safeRequestPermissions picks 100 when exactly one permission is requested and 101 for
         * any other count, including zero.
         */
        private const val PERMISSION_REQUEST_CODE = 100
        private const val MULTIPLE_PERMISSIONS_REQUEST_CODE = 101
    }

    /**
     * Maps Android permission strings to our AppPermission enum names
     * Used when handling permission results from the system
     */
    private val permissionStringToEnumName = mapOf(
        Manifest.permission.CAMERA to "CAMERA",
        Manifest.permission.RECORD_AUDIO to "MICROPHONE",
        Manifest.permission.ACCESS_COARSE_LOCATION to "LOCATION",
        Manifest.permission.POST_NOTIFICATIONS to "NOTIFICATIONS",
        Manifest.permission.READ_EXTERNAL_STORAGE to "STORAGE_READ",
        Manifest.permission.READ_MEDIA_IMAGES to "MEDIA_IMAGES"
    )

    @JavascriptInterface
    fun requestPermission(permissionName: String) {
        try {
            val permission = try {
                // Upper-casing lets "camera" or "Camera" match CAMERA, while a name such as "mic"
                // throws IllegalArgumentException and is answered with INVALID_PERMISSION.
                AppPermission.valueOf(permissionName.uppercase())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                captureFailureEvent(
                    context, "permission_request_invalid",
                    hashMapOf("permission" to permissionName),
                    "Invalid permission name: $permissionName"
                )
                sendError("Invalid permission name: $permissionName", "INVALID_PERMISSION")
                // Returning here means no permission_requested event is logged and nothing is
                // requested for a bad name.
                return
            }

            val analyticsProps = hashMapOf<String, Any>("permission" to permission.name, "source" to "web")
            captureEvent(context, "permission_requested", analyticsProps)

            // The inner try is needed because the posted lambda runs later on the UI thread,
            // outside the outer try; the outer catch only covers failures before posting.
            activity.runOnUiThread {
                try {
                    safeRequestPermissions(arrayOf(permission.permission))
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    captureFailureEvent(
                        context, "permission_request_failed",
                        analyticsProps,
                        e.message ?: "Unknown error occurred"
                    )
                    sendError(
                        "Failed to request permission: ${e.message}",
                        "PERMISSION_REQUEST_ERROR"
                    )
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            captureFailureEvent(
                context, "bridge_operation_failed",
                hashMapOf("operation" to "requestPermission"),
                e.message ?: "Unknown error"
            )
            sendError("Bridge operation failed: ${e.message}", "BRIDGE_ERROR")
        }
    }

    @JavascriptInterface
    fun requestMultiplePermissions(permissionNames: String) {
        try {
            // Expects a JSON array string such as ["camera","microphone"]; malformed text throws
            // JSONException, which reaches the outer catch.
            val permissions = JSONArray(permissionNames)
            val permissionsArray = mutableListOf<String>()
            val analyticsProps = hashMapOf<String, Any>(
                "permissions" to permissionNames,
                "count" to permissions.length()
            )
            captureEvent(context, "multiple_permissions_requested", analyticsProps)
            // One bad name aborts the whole batch: for ["camera","foo"] the page gets
            // INVALID_PERMISSION for "foo" and neither permission is requested.
            for (i in 0 until permissions.length()) {
                try {
                    val permission = AppPermission.valueOf(permissions.getString(i).uppercase())
                    permissionsArray.add(permission.permission)
                } catch (e: IllegalArgumentException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // This adds to the same map already sent with multiple_permissions_requested,
                    // so the failure event carries the original list, the count and the bad entry.
                    analyticsProps["invalid_permission"] = permissions.getString(i)
                    captureFailureEvent(
                        context, "multiple_permissions_invalid",
                        analyticsProps,
                        "Invalid permission name"
                    )
                    sendError(
                        "Invalid permission name: ${permissions.getString(i)}",
                        "INVALID_PERMISSION"
                    )
                    return
                }
            }

            // There is no try here because safeRequestPermissions catches and reports its own
            // failures. An empty array "[]" still reaches it, with request code 101.
            activity.runOnUiThread {
                safeRequestPermissions(permissionsArray.toTypedArray())
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            captureFailureEvent(
                context, "multiple_permissions_request_failed",
                hashMapOf("error_type" to "json_parse"),
                e.message ?: "Unknown error"
            )
            sendError(
                "Failed to request permissions: ${e.message}",
                "MULTIPLE_PERMISSIONS_ERROR"
            )
        }
    }

    @JavascriptInterface
    fun getPermissionStatus(permissionName: String) {
        try {
            val permission = try {
                AppPermission.valueOf(permissionName.uppercase())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                captureFailureEvent(
                    context, "permission_status_invalid",
                    hashMapOf("permission" to permissionName),
                    "Invalid permission name"
                )
                sendError("Invalid permission name: $permissionName", "INVALID_PERMISSION")
                return
            }
            captureEvent(
                context, "permission_status_checked",
                hashMapOf("permission" to permission.name)
            )
            // The state is read from the repository and sent straight back; no system request is
            // made, so this never shows a prompt.
            val state = permissionViewModel.permissionRepository.checkPermission(permission)
            sendPermissionResult(permission, state)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            captureFailureEvent(
                context, "permission_status_check_failed",
                hashMapOf("permission" to permissionName),
                e.message ?: "Unknown error"
            )
            sendError(
                "Failed to get permission status: ${e.message}",
                "STATUS_CHECK_ERROR"
            )
        }
    }

    @JavascriptInterface
    fun getAllPermissionsStatus() {
        try {
            val analyticsProps = hashMapOf<String, Any>()
            captureEvent(
                context, "all_permissions_status_requested", analyticsProps
            )
            // The view model refresh runs before the repository's map is read, and both happen on
            // the calling bridge thread.
            permissionViewModel.updateAllPermissionsStatus()
            val permissionsJson = JSONObject()
            permissionViewModel.permissionRepository.getAllPermissionsStatus().forEach { (permission, state) ->
                permissionsJson.put(permission.name, state::class.java.simpleName)
            }
            sendToWebApp("onAllPermissionsStatus", permissionsJson)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            captureFailureEvent(
                context, "all_permissions_status_failed",
                hashMapOf(),
                e.message ?: "Unknown error"
            )
            sendError(
                "Failed to get all permissions status: ${e.message}",
                "ALL_STATUS_CHECK_ERROR"
            )
        }
    }

    @JavascriptInterface
    fun openSystemSettings() {
        // The whole body runs on the UI thread. "success" is sent as soon as startActivity
        // returns, not when the user comes back from settings.
        activity.runOnUiThread {
            try {
                val analyticsProps = hashMapOf<String, Any>()
                captureEvent(context, "settings_opened", analyticsProps)
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // A "package" URI with this app's package name opens the app's own details
                    // page in system settings.
                    data = Uri.fromParts("package", activity.packageName, null)
                }
                activity.startActivity(intent)
                sendToWebApp("onSettingsOpened", JSONObject().apply {
                    put("success", true)
                })
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                captureFailureEvent(
                    context, "settings_open_failed",
                    hashMapOf(),
                    e.message ?: "Unknown error"
                )
                sendError(
                    "Failed to open settings: ${e.message}",
                    "SETTINGS_OPEN_ERROR"
                )
            }
        }
    }

    private fun sendToWebApp(methodName: String, data: JSONObject) {
        try {
            // quote turns the JSON text into a quoted JavaScript string literal, so {"a":1}
            // becomes "{\"a\":1}"; the page callback receives a string and must parse it itself.
            val encodedData = JSONObject.quote(data.toString())
            Log.d("TestPermissionResult", "sendToWebApp: ${encodedData}" )
            // evaluateJavascript must be called on the UI thread; posting here lets callers on
            // bridge threads use this method directly.
            activity.runOnUiThread {
                // The page must define a global function with each name used here, such as
                // onPermissionResult, onPermissionError, onAllPermissionsStatus and
                // onSettingsOpened.
                webView.evaluateJavascript(
                    "javascript:window.$methodName($encodedData)", null
                )
            }
        } catch (e: Exception) {
            // Failures are recorded but not sent to the page, since sendError itself goes through
            // this method and would fail the same way.
            FirebaseCrashlytics.getInstance().recordException(e)
            captureFailureEvent(
                context, "web_notification_failed",
                hashMapOf("method" to methodName, "data" to data.toString()),
                e.message ?: "Unknown error"
            )
        }
    }

    private fun sendPermissionResult(permission: AppPermission, state: PermissionState) {
        val result = JSONObject().apply {
            put("permission", permission.name)
            // Uses the same class-name status format as getAllPermissionsStatus, e.g.
            // {"permission":"CAMERA","status":"PermanentlyDenied"}.
            put("status", state::class.java.simpleName)
        }
        Log.d("sendPermissionResult", "sendPermissionResult: ${result.objectToString()}")
        sendToWebApp("onPermissionResult", result)
    }

    private fun sendError(message: String, code: String) {
        val error = JSONObject().apply {
            // Every error reaches onPermissionError as {"error":true,"message":...,"code":...},
            // where code is one of the fixed strings passed in by the callers.
            put("error", true)
            put("message", message)
            put("code", code)
        }
        sendToWebApp("onPermissionError", error)
    }

    private fun safeRequestPermissions(permissions: Array<String>) {
        try {
            // Only starts the system request; the user's answer comes back later through the
            // activity's callback into handlePermissionResult.
            ActivityCompat.requestPermissions(
                activity, permissions,
                when (permissions.size) {
                    1 -> PERMISSION_REQUEST_CODE
                    else -> MULTIPLE_PERMISSIONS_REQUEST_CODE
                }
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            captureFailureEvent(
                context, "permission_request_failed",
                hashMapOf("permissions" to permissions.joinToString()),
                e.message ?: "Unknown error"
            )
            sendError(
                "Failed to request permissions: ${e.message}",
                "PERMISSION_REQUEST_ERROR"
            )
        }
    }

    /**
     * The context parameter shadows the field. The Settings button calls openSystemSettings, which
     * posts its own work to the UI thread. BadTokenException, thrown when the window can no longer
     * show a dialog, is recorded without telling the page.
     */
    private fun showSettingsDialog(context: Context) {
        try {
            val analyticsProps = hashMapOf<String, Any>()
            captureEvent(context, "settings_dialog_shown", analyticsProps)
            try {
                AlertDialog.Builder(context)
                    .setTitle("Permission Required")
                    .setMessage("This permission is required for this feature. Please enable it in settings.")
                    .setPositiveButton("Settings") { _, _ -> openSystemSettings() }
                    .setNegativeButton("Cancel") { _, _ ->
                        captureEvent(context, "settings_dialog_cancelled", analyticsProps)
                        // Cancelling sends an empty object, which reaches the page as the string
                        // "{}".
                        sendToWebApp("onSettingsCancelled", JSONObject())
                    }
                    .show()
            } catch (e: WindowManager.BadTokenException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            captureFailureEvent(
                context, "settings_dialog_failed",
                hashMapOf(),
                e.message ?: "Unknown error"
            )
            sendError(
                "Failed to show settings dialog: ${e.message}",
                "SETTINGS_DIALOG_ERROR"
            )
        }
    }

    /**
     * grantResults is read at the same index as permissions, so both arrays must have equal
     * length. Each denial raises a per-permission counter stored as a string: for key
     * CAMERA_DENIAL_COUNT, "2" becomes "3", and a missing or non-numeric value counts as 0, so it
     * is saved as "1".
     */
    fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissions.forEachIndexed { index, permissionString ->
            val permissionName = permissionStringToEnumName[permissionString]
            if (permissionName != null) {
                val repoPermission = try {
                    AppPermission.valueOf(permissionName)
                } catch (e: IllegalArgumentException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
                if (repoPermission != null) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        val denialKey = "${repoPermission.name}_DENIAL_COUNT"
                        val currentDenials = Utilities.getPreference(BaseApplication.context, denialKey)?.toString()?.toIntOrNull() ?: 0
                        Utilities.savePreference(BaseApplication.context, denialKey, (currentDenials + 1).toString())
                    }
                    // Sent for every recognized permission, granted or denied, by re-reading its
                    // status through the bridge method, which also logs permission_status_checked.
                    getPermissionStatus(repoPermission.name)
                }
            } else {
                // Permissions missing from the mapping only produce a failure event; the page gets
                // no result for them.
                captureFailureEvent(
                    context, "unknown_permission",
                    hashMapOf("permission" to permissionString),
                    "Permission not in mapping"
                )
            }
        }
        // Always update all permissions status after any result
        permissionViewModel.updateAllPermissionsStatus()
    }
}
