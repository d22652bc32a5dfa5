/*
 * Holds the fixed snake_case event-name strings that the app's analytics calls use, grouped by
 * feature. The groups cover WebView and environment selection, the face-scan screens and their
 * network calls, health-data sync and its service, notifications and deep links, SMS retrieval,
 * in-app review, attribution, and billing. There are no methods and no mutable state: each member
 * is a read-only string that other code looks up by name. Some members are compile-time constants
 * and the rest are ordinary read-only properties, which changes where they may be used but not
 * their values.
 */
package com.peltavio.ai.analytics

/**
 * A Kotlin object is one instance created on first access, so every reader sees the same strings;
 * plain val members are read through a getter on that instance, while const val members are
 * inlined into the reading code at compile time.
 */
object Events {

    // region WebView Events
    const val ON_CONSOLE_MESSAGE = "on_console_message"

    /**
     * The success and exception keys share the url_opened_in_browser prefix, so both outcomes of
     * one action can be filtered together by that prefix.
     */
    const val URL_OPENED_IN_BROWSER = "url_opened_in_browser"
    const val URL_OPENED_IN_BROWSER_EXCEPTION = "url_opened_in_browser_exception"

    /**
     * From here through PARSED_URL_FAILED every member is a plain val rather than const val, so
     * none of them can be used where Kotlin demands a compile-time constant, such as an annotation
     * argument.
     */
    val TEST_EVENT = "test_event"
    /**
     * There is one key per WebView environment: production, testing, UAT, stage and localhost; a
     * new environment needs its own key beside these five.
     */
    val PRODUCTION_WEB_VIEW_URL_SELECTED = "production_web_view_url_selected"
    val TESTING_WEB_VIEW_URL_SELECTED = "testing_web_view_url_selected"
    val UAT_WEB_VIEW_URL_SELECTED = "uat_web_view_url_selected"
    val STAGE_WEB_VIEW_URL_SELECTED = "stage_web_view_url_selected"
    val LOCALHOST_WEB_VIEW_URL_SELECTED = "localhost_web_view_url_selected"

    val HEART_RATE_MONITOR_OPENED = "heart_rate_monitor_opened"

    val EMOTIONAL_WELLNESS_OPENED = "emotional_wellness_opened"

    val FACE_SCAN_PRO_OPENED = "face_scan_pro_opened"

    /**
     * SYNCING_HEALTH_DATA_TRIGGERED here holds a different string from SYNC_HEALTH_DATA_TRIGGERED
     * further down, so the two are counted as separate events.
     */
    val CONNECT_HEALTH_CONNECT_CALLED = "connect_health_connect_called"
    val DISCONNECT_HEALTH_CONNECT_CALLED = "disconnect_health_connect_called"
    val DISCONNECT_HEALTH_CONNECT_EXCEPTION = "disconnect_health_connect_exception"
    val SYNCING_HEALTH_DATA_TRIGGERED = "syncing_health_data_triggered"
    val CHECK_HEALTH_CONNECT_STATUS_CALLED = "check_health_connect_status_called"
    val GET_HEALTH_CONNECT_STATUS_RESULT = "get_health_connect_status_result"

    val LOG_OUT = "log_out"

    // endregion

    // region FaceScanPro lifecycle integration

    val FACE_SCAN_PRO_INFO_SCREEN_OPENED = "face_scan_pro_info_screen_opened"
    /**
     * The string ends in btn_clicked while the name says BUTTON_CLICKED; callers only ever use the
     * string, so renaming the constant leaves the value unchanged, but editing the string produces
     * a new key.
     */
    val FACE_SCAN_PRO_INFO_BACK_BUTTON_CLICKED = "face_scan_pro_info_back_btn_clicked"



    /**
     * Most network calls in this region follow a called, success, failed pattern, and several add
     * a retry key; the session call has no retry key.
     */
    val GET_SESSION_API_CALLED = "get_session_api_called"
    val GET_SESSION_API_SUCCESS = "get_session_api_success"
    val GET_SESSION_API_FAILED = "get_session_api_failed"

    /**
     * Top and bottom scan buttons get separate keys so the two entry points to the scan can be
     * told apart.
     */
    val SCAN_NOW_BUTTON_CLICKED_TOP = "scan_now_btn_clicked_top"

    val SCAN_NOW_BUTTON_CLICKED_BOTTOM = "scan_now_btn_clicked_bottom"


    /**
     * The camera step has keys for the screen opening, the capture button and the back button.
     */
    val FACE_SCAN_PRO_CAMERA_SCREEN_OPENED = "face_scan_pro_camera_screen_opened"
    val FACE_SCAN_PRO_CAMERA_BUTTON_CLICKED = "face_scan_pro_camera_btn_clicked"
    val FACE_SCAN_PRO_CAMERA_BACK_BUTTON_CLICKED = "face_scan_pro_camera_back_btn_clicked"

    val FACE_SCAN_PRO_ANALYSIS_SCREEN_OPENED = "face_scan_pro_analysis_screen_opened"

    val FACE_SCAN_PRO_RESULT_SCREEN_OPENED = "face_scan_pro_result_screen_opened"

    val FIX_IT_SCREEN_OPENED = "fix_it_screen_opened"

    /**
     * Init follows the full four-key pattern: called, success, failed and a user-clicked retry.
     */
    val INIT_API_CALLED = "init_api_called"
    val INIT_API_SUCCESS = "init_api_success"
    val INIT_API_FAILED = "init_api_failed"
    val INIT_API_RETRY_CLICKED = "init_api_retry_clicked"

    val GET_PRESIGNED_API_CALLED = "get_presigned_api_called"
    val GET_PRESIGNED_API_SUCCESS = "get_presigned_api_success"
    val GET_PRESIGNED_API_FAILED = "get_presigned_api_failed"
    val GET_PRESIGNED_API_RETRY_CLICKED = "get_presigned_api_retry_clicked"

    /**
     * The retry string inserts api_ although the constant name omits it, giving
     * remove_abnormalities_api_retry_clicked, so it still matches the remove_abnormalities_api
     * prefix shared by the three keys above.
     */
    val REMOVE_ABNORMALITIES_API_CALLED = "remove_abnormalities_api_called"
    val REMOVE_ABNORMALITIES_API_SUCCESS = "remove_abnormalities_api_success"
    val REMOVE_ABNORMALITIES_API_FAILED = "remove_abnormalities_api_failed"
    val REMOVE_ABNORMALITIES_RETRY_CLICKED = "remove_abnormalities_api_retry_clicked"

    val GET_SKIN_ANALYSIS_API_CALLED = "get_skin_analysis_api_called"
    val GET_SKIN_ANALYSIS_API_SUCCESS = "get_skin_analysis_api_success"
    val GET_SKIN_ANALYSIS_API_FAILED = "get_skin_analysis_api_failed"
    val GET_SKIN_ANALYSIS_RETRY_CLICKED = "get_skin_analysis_api_retry_clicked"

    val GET_SKIN_CONDITION_CONTENT_API_CALLED = "get_skin_condition_content_api_called"
    val GET_SKIN_CONDITION_CONTENT_API_SUCCESS = "get_skin_condition_content_api_success"
    val GET_SKIN_CONDITION_CONTENT_API_FAILED = "get_skin_condition_content_api_failed"
    /**
     * This string drops the word content that the name and the three keys above carry, so a prefix
     * match on get_skin_condition_content misses it.
     */
    val GET_SKIN_CONDITION_CONTENT_API_AUTO_RETRY = "get_skin_condition_api_auto_retry"

    /**
     * All four strings in this group omit content and read get_skin_care_routine_api_ followed by
     * the outcome, so filtering by that shorter prefix catches the whole group.
     */
    val GET_SKIN_CARE_ROUTINE_CONTENT_API_CALLED = "get_skin_care_routine_api_called"
    val GET_SKIN_CARE_ROUTINE_CONTENT_API_SUCCESS = "get_skin_care_routine_api_success"
    val GET_SKIN_CARE_ROUTINE_CONTENT_API_FAILED = "get_skin_care_routine_api_failed"
    val GET_SKIN_CARE_ROUTINE_CONTENT_API_AUTO_RETRY = "get_skin_care_routine_api_auto_retry"

    val SEE_MY_IMPROVED_SKIN_BUTTON_CLICKED = "see_my_improved_skin_btn_clicked"

    val FIX_IT_HOME_BUTTON_CLICKED = "fix_it_home_btn_clicked"

    val ENTER_YOUR_AGE_SCREEN_OPENED = "enter_your_age_screen_opened"

    /**
     * Emotion requests use the same four-key called, success, failed and retry-clicked set as the
     * init and presigned calls.
     */
    val GET_EMOTION_API_CALLED = "get_emotion_api_called"
    val GET_EMOTION_API_SUCCESS = "get_emotion_api_success"
    val GET_EMOTION_API_FAILED = "get_emotion_api_failed"
    val GET_EMOTION_API_RETRY_CLICKED = "get_emotion_api_retry_clicked"

    val GET_USER_DETAILS_FROM_WEBAPP = "get_user_details_from_webapp"

    // endregion

    // region permissions

    val SHARE_LINK_CALLED = "share_link_called"
    /**
     * PERMISSION_REQUESTED and PERMISSION_RESULT are single keys shared by every permission rather
     * than one pair per permission.
     */
    val PERMISSION_REQUESTED = "permission_requested"
    val PERMISSION_RESULT = "permission_result"

    /**
     * Sending the messaging token to the backend has a called, success and failed trio with no
     * retry key.
     */
    val SEND_FCM_API_CALLED = "send_fcm_api_called"
    val SEND_FCM_API_SUCCESS = "send_fcm_api_success"
    val SEND_FCM_API_FAILED = "send_fcm_api_failed"
    // endregion
    val SET_UP_HEALTH_CONNECT_CLICKED = "set_up_health_connect_clicked"

    /**
     * Service start, the stop exception and the sync trigger each get their own key, separate from
     * the service status keys further down.
     */
    val SYNC_HEALTH_DATA_SERVICE_STARTED = "sync_health_data_service_started"
    val HEALTH_CONNECT_SERVICE_STOPPED_EXCEPTION = "health_connect_service_stopped_exception"
    val SYNC_HEALTH_DATA_TRIGGERED = "sync_health_data_triggered"
    val SERVICE = "sync_health_data_triggered"

    val INTERNET_DISCONNECTED = "internet_disconnected"
    val INTERNET_CONNECTED = "internet_connected"

    /**
     * Several strings are shortened to exc, as here and in the insert-or-update and retrieval keys
     * below, so a search for _exception does not find them.
     */
    val FOREGROUND_SERVICE_START_NOT_ALLOWED_EXCEPTION = "foreground_service_start_not_allowed_exc"
    val SERVICE_STARTED = "service_started"

    /**
     * An upload attempt ends in one of three recorded outcomes after initiation: failed, skip or
     * success.
     */
    val SYNC_HEALTH_DATA_CALLED = "sync_health_data_called"
    val SYNC_HEALTH_DATA_BREAK = "sync_health_data_break"
    val CONNECTION_BREAK = "connection_break"
    val UPLOAD_HEALTH_DATA_INITIATED = "upload_health_data_initiated"
    val UPLOAD_HEALTH_DATA_FAILED = "upload_health_data_failed"
    val UPLOAD_HEALTH_DATA_SKIP = "upload_health_data_skip"
    val UPLOAD_HEALTH_DATA_SUCCESS = "upload_health_data_success"

    val INSERT_OR_UPDATE_HEALTH_CONNECT_DATA_EXCEPTION =
        "insert_or_update_health_connect_data_exc"
    val INSERT_HEALTH_CONNECT_DATA_EXCEPTION = "insert_health_connect_data_exception"
    val HEALTH_CONNECT_DATA_RETRIEVAL_EXCEPTION = "health_connect_data_retrieval_exc"
    val ERROR_READING_HEALTH_DATA = "error_reading_health_data"

    val HEALTH_CONNECT_WORKER_FAILURE = "health_connect_worker_failure"
    val HEALTH_CONNECT_PERMISSION_NOT_GRANTED = "health_connect_permission_not_granted"
    /**
     * The string stops at reading and leaves out the all_data that the constant name carries.
     */
    val HEALTH_CONNECT_PERMISSION_GRANTED_READING_ALL_DATA =
        "health_connect_permission_granted_reading"
    val BACKGROUND_READING_NOT_ALLOWED = "background_reading_not_allowed"

    val DEEP_LINK_BACK_BUTTON_CALLED = "deep_link_back_btn_called"

    /**
     * Stopped, sync-in-progress and sync-completed describe the service's state changes.
     */
    val HEALTH_CONNECT_SERVICE_STOPPED = "health_connect_service_stopped"
    val HEALTH_CONNECT_SERVICE_SYNC_IN_PROGRESS = "health_connect_service_sync_progress"
    val HEALTH_CONNECT_SERVICE_SYNC_COMPLETED = "health_connect_service_sync_completed"

    /**
     * Each fragment has two back keys, one for its on-screen back button and one for the system
     * back callback, so the two routes stay distinct.
     */
    val HEALTH_CONNECT_FRAGMENT_BACK_BUTTON_CLICKED = "health_connect_fragment_back_btn_clicked"
    val HEALTH_CONNECT_FRAGMENT_ONBACKPRESS_CALLED =
        "health_connect_fragment_onbackpress_called"

    val SYNCING_DONE_FRAGMENT_BACK_BUTTON_CLICKED = "syncing_done_fragment_back_btn_clicked"
    val SYNCING_DONE_FRAGMENT_ONBACKPRESS_CALLED = "syncing_done_fragment_onbackpress_called"

    val HEALTH_CONNECT_REQUEST_BODY = "health_connect_request_body"

    /**
     * Notification keys cover receipt, display, dismissal, opening, deep-link handling and service
     * start, with failed keys for the deep-link and service-start paths.
     */
    val NOTIFICATION_RECEIVED = "notification_received"
    val NOTIFICATION_DISPLAYED = "notification_displayed"
    val NOTIFICATION_DISMISSED = "notification_dismissed"
    val NOTIFICATION_ONMESSAGE_RECEIVED = "notification_on_message_received"
    val NOTIFICATION_OPEN_DEEP_LINK = "notification_open_deep_link"
    val NOTIFICATION_START_SERVICE = "notification_start_service"
    val NOTIFICATION_START_SERVICE_FAILED = "notification_start_service_failed"
    val NOTIFICATION_OPENED = "notification_opened"
    val NOTIFICATION_OPENED_SPLASH_ACTIVITY = "notification_opened_splash_activity"
    val DEEPLINK_OPENED = "deeplink_opened"
    val NOTIFICATION_OPEN_DEEP_LINK_FAILED = "notification_open_deep_link_failed"
    val HANDLE_START_SERVICE_CALLED = "handle_start_service_called"

    val PARSED_URL_FAILED = "parsed_url_failed"

    /**
     * From here to the end every member is const val, so its value is copied into each reading
     * site at compile time, and changing one of these strings takes effect only once that reading
     * code is recompiled.
     */
    const val WEB_VIEW_AVAILABLE = "web_view_available"
    const val SEND_ONE_LINK = "send_one_link"
    /**
     * Image keys cover computing the sample size, orientation adjustment success or failure, and
     * falling back to uploading the original image, with its own failure key.
     */
    const val IMAGE_SAMPLE_SIZE_CALCULATED = "image_sample_size_calculated"
    const val IMAGE_ORIENTATION_ADJUSTMENT_SUCCESS = "image_orientation_adjustment_success"
    const val IMAGE_ORIENTATION_ADJUSTMENT_FAILED = "image_orientation_adjustment_failed"
    const val UPLOAD_ORIGINAL_IMAGE_FALLBACK = "upload_original_image_fallback"
    const val UPLOAD_ORIGINAL_IMAGE_FAILED = "upload_original_image_failed"
    /**
     * Location keys cover a failure to read the location, sending it to the web app, and the
     * location call's called, failed and success outcomes.
     */
    const val ERROR_IN_GETTING_LOCATION = "error_in_getting_location"
    const val LOCATION_SENT_TO_WEBAPP = "location_sent_to_webapp"
    const val SEND_USER_LOCATION_API_CALLED = "send_user_location_api_called"
    const val SEND_USER_LOCATION_API_FAILED = "send_user_location_api_failed"
    const val SEND_USER_LOCATION_API_SUCCESS = "location_sent_to_webapp"
    /**
     * Two keys record where Health Connect was found unavailable: a call through the interface or
     * a silent notification.
     */
    const val HEALTH_CONNECT_NOT_AVAILABLE_ON_INTERFACE =
        "health_connect_not_available_on_interface"
    const val HEALTH_CONNECT_NOT_AVAILABLE_ON_SILENT_NOTIFICATION =
        "health_connect_not_available_on_silent_notification"
    const val SUBSCRIBE_TO_TOPIC_FCM = "subscribe_to_topic_fcm"

    // region SMS Retriever Events
    const val SMS_RECEIVED = "sms_received"
    /**
     * Retriever registration, start success or failure, receipt, timeout, forwarding to the web
     * app and unregistration each have their own key.
     */
    const val SMS_RECEIVED_IN_ACTIVITY = "sms_received_in_activity"
    const val SMS_RECEIVE_TIMEOUT = "sms_receive_timeout"
    const val SMS_RETRIEVER_REGISTERED = "sms_retriever_registered"
    const val SMS_RETRIEVER_START_FAILURE = "sms_retriever_start_failure"
    const val SMS_RETRIEVER_START_SUCCESS = "sms_retriever_start_success"
    const val SMS_RETRIEVER_UNREGISTERED = "sms_retriever_unregistered"
    const val SMS_SENT_TO_WEBAPP = "sms_sent_to_webapp"
    // endregion

    // region In-App Review Events
    const val REVIEW_TRIGGER_CALLED = "review_trigger_called"
    /**
     * The review keys follow the flow in order: trigger, info request failure or receipt, dialog
     * shown, then completion or failure.
     */
    const val REVIEW_INFO_REQUEST_FAILED = "review_info_request_failed"
    const val REVIEW_INFO_RECEIVED = "review_info_received"
    const val REVIEW_DIALOG_SHOWN = "review_dialog_shown"
    const val REVIEW_FLOW_COMPLETED = "review_flow_completed"
    const val REVIEW_FLOW_FAILED = "review_flow_failed"
    // endregion

    // region Play Store Review Events
    const val PLAY_STORE_REVIEW_TRIGGER_CALLED = "play_store_review_trigger_called"
    /**
     * The Play Store path records only a trigger and its failure, with no success key.
     */
    const val PLAY_STORE_REVIEW_TRIGGER_FAILED = "play_store_review_trigger_failed"

    // endregion

    // region AppsFlyer Attribution Events
    const val APPSFLYER_ATTRIBUTION_SUCCESS = "appsflyer_attribution_success"
    /**
     * Attribution and conversion each have a success and a failure key.
     */
    const val APPSFLYER_ATTRIBUTION_FAILURE = "appsflyer_attribution_failure"
    const val APPSFLYER_CONVERSION_SUCCESS = "appsflyer_conversion_success"
    const val APPSFLYER_CONVERSION_FAILURE = "appsflyer_conversion_failure"
    // endregion

    // region Billing & IAP Analytics Events
    const val BILLING_PRODUCTS_QUERY = "billing_products_query"
    /**
     * Product queries keep failed and error as separate keys, so each outcome is counted under its
     * own string.
     */
    const val BILLING_PRODUCTS_QUERY_SUCCESS = "billing_products_query_success"
    const val BILLING_PRODUCTS_QUERY_FAILED = "billing_products_query_failed"
    const val BILLING_PRODUCTS_QUERY_ERROR = "billing_products_query_error"
    const val BILLING_PRODUCTS_LOADED = "billing_products_loaded"
    
    /**
     * Purchase keys span initiation, flow start, updates, the outcomes success, pending, canceled
     * and failed, and the follow-up acknowledged, verified and processed steps.
     */
    const val BILLING_PURCHASE_INITIATED = "billing_purchase_initiated"
    const val BILLING_PURCHASE_FLOW_STARTED = "billing_purchase_flow_started"
    const val BILLING_PURCHASE_UPDATED = "billing_purchase_updated"
    const val BILLING_PURCHASE_SUCCESS = "billing_purchase_success"
    const val BILLING_PURCHASE_ACKNOWLEDGED = "billing_purchase_acknowledged"
    const val BILLING_PURCHASE_VERIFIED = "billing_purchase_verified"
    const val BILLING_PURCHASE_PROCESSED = "billing_purchase_processed"
    const val BILLING_PURCHASE_PENDING = "billing_purchase_pending"
    const val BILLING_PURCHASE_CANCELED = "billing_purchase_canceled"
    const val BILLING_PURCHASE_FAILED = "billing_purchase_failed"
    const val BILLING_PURCHASE_CANCELED_IN_MANAGER = "billing_purchase_canceled_in_manager"
    const val BILLING_PURCHASE_ERROR = "billing_purchase_error"
    const val BILLING_PURCHASE_UNSPECIFIED_STATE = "billing_purchase_unspecified_state"
    const val BILLING_NOTIFY_ERROR = "billing_notify_error"
    
    /**
     * The billing connection has only established and failed keys.
     */
    const val BILLING_CONNECTION_ESTABLISHED = "billing_connection_established"
    const val BILLING_CONNECTION_FAILED = "billing_connection_failed"
    
    const val BILLING_FLOW_LAUNCHED = "billing_flow_launched"
    const val BILLING_FLOW_RESULT = "billing_flow_result"
    
    const val BILLING_ERROR = "billing_error"

    // API Event Lifecycles
    const val PURCHASE_INIT_SUCCESS = "purchase_init_success"
    /**
     * The init and verify steps each have a success and failed pair.
     */
    const val PURCHASE_INIT_FAILED = "purchase_init_failed"
    const val PURCHASE_VERIFY_SUCCESS = "purchase_verify_success"
    const val PURCHASE_VERIFY_FAILED = "purchase_verify_failed"
    /**
     * Subscriptions have their own purchased and loaded keys, separate from the product keys
     * above.
     */
    const val BILLING_SUBSCRIPTION_PURCHASED = "billing_subscription_purchased"
    const val BILLING_SUBSCRIPTIONS_LOADED = "billing_subscriptions_loaded"
    
    // endregion
}
