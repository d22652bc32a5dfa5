/*
 * Maps each AppPermission to a PermissionState by combining the runtime grant check with a
 * per-permission denial counter stored in preferences under "<name>_DENIAL_COUNT". checkPermission
 * reads that counter, asks the system whether the permission is granted, and picks a state; a
 * grant writes the counter back to "0". getAllPermissionsStatus runs the same check for every enum
 * value. Failures come back as PermissionState.Error values instead of being thrown.
 */
package com.peltavio.ai.permission.repo

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.permission.AppPermission
import com.peltavio.ai.permission.PermissionState
import javax.inject.Inject

class PermissionRepository @Inject constructor(
    private val context: Context
) {

    fun checkPermission(permission: AppPermission): PermissionState {
        return try {
            // A missing or non-numeric stored value counts as 0.
            val denialCount = Utilities.getPreference(
                BaseApplication.context,
                "${permission.name}_DENIAL_COUNT"
            )?.toString()?.toIntOrNull() ?: 0
            val isGranted = ContextCompat.checkSelfPermission(
                context,
                permission.permission
            ) == PackageManager.PERMISSION_GRANTED

            // Branch order matters because a grant wins over any count: count 3 and granted gives
            // Granted and resets the counter; count 2 and not granted gives PermanentlyDenied;
            // count 1 gives Denied; count 0 gives NotRequested.
            when {
                isGranted -> {
                    Utilities.savePreference(BaseApplication.context, "${permission.name}_DENIAL_COUNT", "0")
                    PermissionState.Granted
                }

                denialCount >= 2 -> PermissionState.PermanentlyDenied
                denialCount > 0 -> PermissionState.Denied
                else -> PermissionState.NotRequested
            }
        } catch (e: Exception) {
            PermissionState.Error("Failed to check permission: ${e.message}")
        }
    }



    private fun getDenialCount(appPermission: AppPermission): Int {
        return Utilities.getPreference(context, "${appPermission.name}_DENIAL_COUNT")?.toString()?.toIntOrNull()  ?: 0
    }

    /**
     * Read-modify-write on the same key checkPermission reads; for example, a stored "1" becomes
     * "2", which checkPermission then reports as PermanentlyDenied unless the permission is
     * granted.
     */
    private fun incrementDenialCount(appPermission: AppPermission) {
        val count = getDenialCount(appPermission) + 1
        Utilities.savePreference(context, "${appPermission.name}_DENIAL_COUNT", count.toString())
    }

    private fun resetDenialCount(appPermission: AppPermission) {
        Utilities.savePreference(context, "${appPermission.name}_DENIAL_COUNT", "0")
    }

    fun getAllPermissionsStatus(): Map<AppPermission, PermissionState> {
        return try {
            // checkPermission already catches its own exceptions, so this catch handles only
            // failures outside it, and it gives every permission the same error.
            AppPermission.values().associateWith { checkPermission(it) }
        } catch (e: Exception) {
            AppPermission.values().associateWith {
                PermissionState.Error("Failed to get permissions: ${e.message}")
            }
        }
    }

    /**
     * Returns false when the context is not an Activity or when the call throws.
     */
    private fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return try {
            if (context is Activity) {
                ActivityCompat.shouldShowRequestPermissionRationale(
                    context,
                    permission
                )
            } else false
        } catch (e: Exception) {
            false
        }
    }
}
