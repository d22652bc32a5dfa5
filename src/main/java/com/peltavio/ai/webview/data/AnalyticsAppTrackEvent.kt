/*
 * Pairs one named event and its data with per-service tracking permissions.
 */
package com.peltavio.ai.webview.data

data class AnalyticsAppTrackEvent(
    val eventName: String, val eventData: Map<String, Any>,
    val isMixpanelAllowed: Boolean, val isClevertapAllowed: Boolean,
)
