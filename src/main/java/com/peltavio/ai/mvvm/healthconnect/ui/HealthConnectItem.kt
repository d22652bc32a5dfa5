package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.compose.runtime.Composable

/**
 * Content of the permission screen's card: the "Sync with Health Connect" heading and the text
 * under it.
 */
@Composable
fun HealthConnectItem() {
    // All content comes from the shared header; this adds no layout of its own.
    ComposableSingletonsPrivacyPolicyScreenKt.header()
}
