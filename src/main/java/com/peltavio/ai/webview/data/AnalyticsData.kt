/*
 * Holds whether Mixpanel and CleverTap tracking are each permitted.
 */
package com.peltavio.ai.webview.data

data class AnalyticsData(val isMixpanelAllowed: Boolean, val isClevertapAllowed: Boolean)
