package com.peltavio.ai.permission

import android.Manifest

/**
 * Enum representing the permissions that the app needs.
 * Provides a centralized location to manage all app permissions.
 */
enum class AppPermission(val permission: String) {
    /**
     * Each constant's name is what the web bridge accepts after uppercasing, and the bridge maps
     * results back to these names, so renaming one breaks both.
     */
    CAMERA(Manifest.permission.CAMERA),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS),
    STORAGE_READ(Manifest.permission.READ_EXTERNAL_STORAGE),
    MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES)
}
