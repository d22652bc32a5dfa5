package com.peltavio.ai.webview.data

/**
 * Every field is a non-null String, so absent values must be passed as strings rather than null.
 */
data class UserData(val name: String, val mobile: String, val token: String, val countryCode: String)
