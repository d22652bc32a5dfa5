/*
 * Pairs a user id with its UserData; both fields are non-null.
 */
package com.peltavio.ai.webview.data

data class SyncAnalyticsUser(
    val userId: String,
    val userData: UserData
)
