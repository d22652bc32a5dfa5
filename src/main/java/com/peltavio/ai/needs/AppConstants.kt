package com.peltavio.ai.needs

import com.peltavio.ai.R
import com.peltavio.ai.base.BaseApplication

/**
 * Preference keys and intent-extra keys shared across the app, plus the two server addresses.
 * The addresses are settings (string resources), never fixed in code.
 */
object AppConstants {

    // region Preference keys: signed-in user
    const val AUTH_KEY = "auth_key"
    /**
     * These strings are the stored keys, so renaming one loses any value saved under the old name.
     */
    const val USER_ID = "user_id"
    const val MOBILE_NUMBER = "mobile_number"
    const val FCM_TOKEN = "fcm_token"
    const val ORDER_ID = "order_id"
    // endregion

    // region Preference keys: deep links and Face Scan Pro
    /** JSON of the AppsFlyer conversion / app-open data (`media_source`, `deep_link_value`, `af_dp`, ...). */
    const val ONE_LINK_DATA = "one_link_data"
    const val SESSION_ID = "session_id"
    // endregion

    // region Preference keys: Health Connect
    const val HEALTH_DATA_UUID = "health_data_uuid"
    const val IS_HEALTH_CONNECT_CONNECTED = "is_health_connect_connected"
    const val SEND_HEALTH_CONNECT_STATUS = "send_health_connect_status"
    const val SYNCING_HEALTH_DATA_TRIGGERED = "syncing_health_data_triggered"
    /**
     * Same rule as above: changing a key string leaves saved values unreadable.
     */
    const val PERMISSIONREJECTIONCOUNT = "permission_rejection_count"
    const val INTERVAL = "interval"
    // endregion

    // region Preference and intent-extra keys: sync window (ISO instants; an empty END_TIME means open)
    const val START_TIME = "start_time"
    const val END_TIME = "end_time"
    // endregion

    // region Intent-extra keys of HealthDataSyncService
    const val SERVICE_STARTED_BY = "service_started_by"
    const val SYNC_TYPE = "sync_type"
    // endregion

    /** Retrofit base URL of the backend, read from R.string.base_jivi_health_url; it must end in "/". */
    val BASE_JIVI_HEALTH_URL: String
        get() = BaseApplication.context.getString(R.string.base_jivi_health_url)

    /**
     * Null until WEB_VIEW_URL is set. It is held only in memory, so a new process starts again
     * from R.string.web_app_url.
     */
    private var webViewUrl: String? = null

    /**
     * The web app's URL: R.string.web_app_url until WebViewActivity assigns another one. Its host
     * is also the trusted domain for links.
     */
    var WEB_VIEW_URL: String
        get() = webViewUrl ?: BaseApplication.context.getString(R.string.web_app_url)
        set(value) {
            // Once set, it replaces the resource value for every later read in this process.
            webViewUrl = value
        }
}
