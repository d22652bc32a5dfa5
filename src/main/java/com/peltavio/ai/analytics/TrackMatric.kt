/*
 * Sends analytics events and user identity to Firebase Analytics, Mixpanel, CleverTap and
 * AppsFlyer through clients held on BaseApplication. Each event function builds three property
 * sets: a Bundle and a JSONObject with string values, and a map that keeps the original objects.
 * All three start with app_name and os, and the caller's items are added after. In the event
 * functions, the Mixpanel, CleverTap and AppsFlyer calls each catch exceptions and record them in
 * Crashlytics, so one failing service does not stop the others. getUniqueInstanceId fetches the
 * Firebase installation id asynchronously and passes it to a callback.
 */
package com.peltavio.ai.analytics

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.appsflyer.AppsFlyerLib
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.peltavio.ai.R
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.needs.Utilities
import org.json.JSONObject

/**
 * The form called with the context first, e.g. captureEvent(context, name, items).
 */
@JvmName("captureEventFor")
fun captureEvent(
    context: Context,
    eventName: String,
    items: Map<String, Any?> = hashMapOf()
) = context.captureEvent(eventName, items)

/**
 * With the default empty map, only app_name and os are sent. Mixpanel and CleverTap are skipped
 * without error when their BaseApplication client is null. The Firebase call has no try block, so
 * an exception there propagates.
 */
fun Context.captureEvent(
    eventName: String,
    properties: Map<String, Any?> = hashMapOf()
) {
    val mpProperty = JSONObject()
    val fcmProperty = Bundle()
    val baseProperty =
        HashMap<String, Any?>()
    fcmProperty.putString("app_name", this.getString(R.string.app_name))
    fcmProperty.putString("os", "android")
    mpProperty.put("app_name", this.getString(R.string.app_name))
    mpProperty.put("os", "android")
    baseProperty["app_name"] = this.getString(R.string.app_name)
    baseProperty["os"] = "android"
    if (properties.isNotEmpty()) {
        for ((key, value) in properties) {
            // Firebase and Mixpanel get every value as a string, while CleverTap and AppsFlyer get
            // the original objects, so numbers keep their type only in those two. A key in
            // properties that matches app_name or os replaces the value set above.
            fcmProperty.putString(key, value.toString())
            // A null value becomes the text "null" here and in the Bundle, while baseProperty
            // keeps the null itself.
            mpProperty.put(key, value.toString())
            baseProperty[key] = value
        }
    }
    // Firebase event names allow no whitespace and at most 40 characters
    var firebaseEventName = eventName.replace(
        Regex("\\s+"),
        "_"
    )
    // A run of whitespace becomes one underscore, so "Sign  Up Done" becomes "Sign_Up_Done". Only
    // the Firebase name is changed; the other services get eventName as given.
    if (firebaseEventName.length > 40) {
        firebaseEventName = firebaseEventName.substring(0, 40)
    }
    // firebase
    BaseApplication.firebaseAnalytics.logEvent(firebaseEventName, fcmProperty)

    // mixpannel
    try {
        BaseApplication.mp?.track(eventName, mpProperty)
    } catch (e: Exception) {
        // The exception is recorded rather than thrown, so the CleverTap and AppsFlyer calls below
        // still run.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    try {
        //clever tap
        BaseApplication.cleverTapDefaultInstance?.pushEvent(
            eventName,
            baseProperty
        )
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    //appsflyer
    try {
        // AppsFlyer gets the same map as CleverTap, with values in their original types.
        AppsFlyerLib.getInstance().logEvent(this, eventName, baseProperty)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Follows the same steps as captureEvent and adds a message property holding failureMessage. Items
 * are written after it, so a key named message in items replaces failureMessage.
 */
fun captureFailureEvent(
    context: Context,
    eventName: String,
    items: Map<String, Any?>,
    failureMessage: String
) {
    val mpProperty = JSONObject()
    val fcmProperty = Bundle()
    val baseProperty =
        HashMap<String, Any?>()
    fcmProperty.putString("app_name", context.getString(R.string.app_name))
    fcmProperty.putString("os", "android")
    fcmProperty.putString("message", failureMessage)
    mpProperty.put("app_name", context.getString(R.string.app_name))
    mpProperty.put("message", failureMessage)
    mpProperty.put("os", "android")
    baseProperty["app_name"] = context.getString(R.string.app_name)
    baseProperty["message"] = failureMessage
    baseProperty["os"] = "android"
    if (items.isNotEmpty()) {
        for ((key, value) in items) {
            fcmProperty.putString(key, value.toString())
            mpProperty.put(key, value.toString())
            baseProperty[key] = value
        }
    }
    // Firebase event names allow no whitespace and at most 40 characters
    var firebaseEventName = eventName.replace(
        Regex("\\s+"),
        "_"
    )
    if (firebaseEventName.length > 40) {
        firebaseEventName = firebaseEventName.substring(0, 40)
    }
    // firebase
    BaseApplication.firebaseAnalytics.logEvent(firebaseEventName, fcmProperty)

    // mixpannel
    try {
        BaseApplication.mp?.track(eventName, mpProperty)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    try {
        //clever tap
        BaseApplication.cleverTapDefaultInstance?.pushEvent(
            eventName,
            baseProperty
        )
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    //appsflyer
    try {
        AppsFlyerLib.getInstance().logEvent(context, eventName, baseProperty)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Logs the user in on each service. userId becomes the user id in Firebase, Mixpanel and AppsFlyer
 * and the Identity in CleverTap, and id is stored as token. Only the CleverTap call has a try
 * block.
 */
fun captureIdentity(
    context: Context,
    id: String,
    items: Map<String, Any?>,
    name: String,
    userId: String,
    mobile: String,
    countryCode: String
) {
    val deviceId = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val version = Build.VERSION.SDK_INT
    val networkCarrier =
        Utilities.getNetworkName(context)

    val baseProperty =
        HashMap<String, Any>()
    // Every field is also copied into Firebase user properties and Mixpanel people below, so
    // personal data such as name and mobile go to both.
    baseProperty["name"] = "$name"
    baseProperty["user_id"] = "$userId"
    // Country code and number are joined with no separator: "+1" and "5550100" give "+15550100".
    baseProperty["mobile"] = "$countryCode$mobile"
    baseProperty["app_name"] = context.getString(R.string.app_name)
    baseProperty["deviceId"] = deviceId
    baseProperty["manufacturer"] = manufacturer
    baseProperty["model"] = model
    // The platform SDK level is stored as text, for example 33 becomes "33".
    baseProperty["version"] = "$version"
    baseProperty["versionCode"] = "240"
    baseProperty["versionName"] = "1.3.65"
    baseProperty["networkCarrier"] = networkCarrier
    baseProperty["token"] = id
    baseProperty["os"] = "android"

    // Holds the same data under CleverTap's profile keys such as Name, Identity and Phone. The
    // four MSG- flags are always set to true.
    val cleverTapProperties =
        HashMap<String, Any>()
    cleverTapProperties["Name"] = "$name"
    cleverTapProperties["Identity"] = "$userId"
    cleverTapProperties["Phone"] = "$countryCode$mobile"
    cleverTapProperties["MSG-email"] = true
    cleverTapProperties["MSG-push"] = true
    cleverTapProperties["MSG-sms"] = true
    cleverTapProperties["MSG-whatsapp"] = true
    cleverTapProperties["User_id"] = userId
    cleverTapProperties["App_name"] = context.getString(R.string.app_name)
    cleverTapProperties["DeviceId"] = deviceId
    cleverTapProperties["Manufacturer"] = manufacturer
    cleverTapProperties["Model"] = model
    cleverTapProperties["Version"] = "${version}"
    cleverTapProperties["VersionCode"] = "240"
    cleverTapProperties["VersionName"] = "1.3.65"
    cleverTapProperties["NetworkCarrier"] = networkCarrier
    cleverTapProperties["os"] = "android"
    cleverTapProperties["Token"] = id

    //firebase
    BaseApplication.firebaseAnalytics.setUserId(userId)
    //Mixpannel
    BaseApplication.mp?.identify(userId)

    for ((key, value) in baseProperty) {
        // Firebase and Mixpanel receive every value as text.
        BaseApplication.firebaseAnalytics.setUserProperty(key, value.toString())
        BaseApplication.mp?.people?.set(key, value.toString())
    }

    //clevertap
    try {
        BaseApplication.cleverTapDefaultInstance?.onUserLogin(
            cleverTapProperties
        )
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    //appsflyer
    AppsFlyerLib.getInstance().setCustomerUserId(userId)
    // The login event reuses cleverTapProperties, so AppsFlyer gets the capitalised keys,
    // including the MSG- flags as booleans.
    AppsFlyerLib.getInstance().logEvent(context, "user_login", cleverTapProperties)

}

/**
 * Asks Firebase Installations for this install's id. The callback runs later, when the task
 * completes on the main thread. On failure it receives an empty string instead of an error.
 */
fun Context.getUniqueInstanceId(
    callback: (String) -> Unit
) {
    FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            val uniqueId = task.result
            callback(uniqueId)
        } else {
            callback("")
        }
    }

}
