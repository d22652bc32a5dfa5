package com.peltavio.ai.webview.data

/**
 * Plain value holder; data class gives field-wise equality and copy, with no validation of any
 * field.
 */
data class User(
    val userName: String,
    val mobile: String,
    val userId: String,
    val appName: String,
    val manufacturer: String,
    val model: String,
)
