package com.peltavio.ai.mvvm.healthconnect.service

/**
 * Persisted by name in SharedPreferences, so renaming a constant makes stored values unreadable.
 */
enum class ServiceState {
    STARTED,
    STOPPED
}
