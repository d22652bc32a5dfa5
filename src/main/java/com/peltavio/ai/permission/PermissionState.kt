package com.peltavio.ai.permission

/**
 * Sealed class to represent the state of a permission.
 * This provides a type-safe way to handle different permission states.
 */
sealed class PermissionState {
    /**
     * Web callers receive the simple class name of the state, such as "PermanentlyDenied", so
     * renaming a subclass changes the bridge protocol.
     */
    object NotRequested : PermissionState()
    object Granted : PermissionState()
    object Denied : PermissionState()
    object PermanentlyDenied : PermissionState()
    data class Error(val message: String) : PermissionState()
}
