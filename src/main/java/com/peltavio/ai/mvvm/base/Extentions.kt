/*
 * Standalone helpers used across the app. The string and date conversions return null or the input
 * on failure instead of throwing, and there are readers for raw resources and content URIs, plus
 * UI utilities for toasts, app settings and the status bar. startHealthDataService packs the sync
 * parameters into an Intent for HealthDataSyncService and reports a failure to start it as an
 * analytics event rather than crashing. The callback finders walk the fragment hierarchy, so a
 * fragment can reach a host that implements an interface without holding a direct reference to it.
 */
package com.peltavio.ai.mvvm.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.room.AppDatabase
import com.peltavio.ai.mvvm.healthconnect.service.Actions
import com.peltavio.ai.mvvm.healthconnect.service.HealthDataSyncService
import com.peltavio.ai.mvvm.healthconnect.service.ServerSyncTypes
import com.peltavio.ai.mvvm.healthconnect.service.ServiceState
import com.peltavio.ai.mvvm.healthconnect.service.getServiceState
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * Color.parseColor throws on an unrecognised string, so callers get null for input such as a hex
 * code without its leading '#'.
 */
fun String.asColor() = try {
    Color.parseColor(this)
} catch (e: Exception) {
    e.printStackTrace()
    null
}
fun Context.readRaw(resId: Int):String{
    var text = ""
    try {
        val inputStream = this.resources.openRawResource(resId)
        BufferedReader(InputStreamReader(inputStream!!)).use { reader ->
            while (true) {
                // Lines are joined without separators, so a resource containing "a\nb" comes back
                // as "ab". On an exception, whatever was read so far is returned.
                val line = reader.readLine() ?: return text
                text += line
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return text
}
/**
 * Only content URIs are resolved through MediaStore's DATA column; any other string, or a null
 * cursor, comes back unchanged.
 */
fun String.asUriToPath(context: Context): String {
    return if (this.startsWith("content")) {
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor: Cursor? =
                context.contentResolver.query(Uri.parse(this), proj, null, null, null)
            cursor?.use {
                // The result of moveToFirst is ignored, so an empty cursor makes getString throw,
                // and the catch below then returns the original string.
                it.moveToFirst()
                it.getString(0)
            } ?: this
        }catch (e:Exception){
            e.printStackTrace()
            this
        }
    } else {
        this
    }
}
/**
 * An invalid pattern throws here, because this call is not wrapped in a try, unlike toDate.
 */
fun Date.formatTo(format : String):String{
    val dateFormatter = SimpleDateFormat(format)
    return dateFormatter.format(this)
}
fun Context.toast(message:String){
    Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
}
/**
 * Returns null both for text that does not match the pattern and for an invalid pattern.
 */
fun String.toDate(format: String): Date? {
    return try{
        val dateFormatter = SimpleDateFormat(format)
        dateFormatter.parse(this)
    }catch (e : Exception){
        null
    }
}
fun startHealthDataService(
    context: Context,
    startedBy: String,
    syncTypes: ServerSyncTypes,
    startTime: String?,
    endTime: String?
) {
    val log : HashMap<String,String?> = HashMap<String,String?>()
    log["mobile"] = Utilities.getPreference(context,AppConstants.MOBILE_NUMBER).toString()
    log["medium"] = startedBy
    val action = Actions.START
    if (getServiceState(context) == ServiceState.STOPPED && action == Actions.STOP) {
        return
    }
    val intent = Intent(context, HealthDataSyncService::class.java)
    intent.putExtra(AppConstants.SERVICE_STARTED_BY, startedBy)
    intent.putExtra(AppConstants.SYNC_TYPE, syncTypes)
    intent.putExtra(AppConstants.START_TIME, startTime)
    intent.putExtra(AppConstants.END_TIME, endTime)
    // The enum's name is carried as the Intent's action string.
    intent.action = action.name
    try {
        Log.d("startHealthDataService", "Starting the service in >=26 Mode")
        // Starting a foreground service can be refused, for example by background start limits on
        // newer Android versions. The catch turns that into an analytics event so the caller does
        // not crash.
        ContextCompat.startForegroundService(context, intent)
    } catch (ex: Exception) {
        captureEvent(
            context.applicationContext,
            Events.FOREGROUND_SERVICE_START_NOT_ALLOWED_EXCEPTION,
            HashMap<String, Any?>().also {
                it["startedBy"] = startedBy
                it["exception"] = ex.localizedMessage
                it["cause"] = ex.cause
                it["message"] = ex.message
                it["method"] = "startUploadingService"
            })
    }
}
fun allDataSynced(context: Context):Boolean{
    val dao = AppDatabase.getInstance(context).jiviHealthConnectDao()
    // runBlocking holds the calling thread until the DAO query finishes, so calling this from the
    // main thread stalls the UI for that time.
    return runBlocking { dao.isAllDataUploaded() }
}
fun Activity.openAppDetails() {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)
    )
    // Opens this app's system settings page.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
/**
 * Prefers the nearest ancestor fragment implementing T, then the activity, then the application,
 * and returns null if none matches. A child whose parent fragment implements T gets the parent
 * even if the activity implements T too.
 */
inline fun <reified T> Fragment.findCallback(): T? {
    var ancestor: Fragment? = parentFragment
    while (ancestor != null) {
        if (ancestor is T) {
            return ancestor
        }
        ancestor = ancestor.parentFragment
    }
    return activity as? T ?: activity?.application as? T
}
/**
 * Searches only the activity's top-level fragments and the direct children of each
 * NavHostFragment, so fragments nested deeper are not found. requireActivity throws if the
 * fragment is detached.
 */
inline fun <reified T> Fragment.findFragmentCallback(): T? {
    val fragments = requireActivity().supportFragmentManager.fragments
    for (fragment in fragments) {
        if (fragment is T) {
            return fragment
        }
        if (fragment is NavHostFragment) {
            val childFragments = fragment.childFragmentManager.fragments
            for (childFragment in childFragments) {
                if (childFragment is T) {
                    return childFragment
                }
            }
        }
    }
    return null
}
/**
 * Only the first character changes: "hello world" becomes "Hello world".
 */
fun String.titleCase(): String =
    replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(
            Locale.getDefault()
        ) else it.toString()
    }
fun Any.TAG(): String {
    return this::class.java.simpleName
}




///COLOR REALTED
fun isColorDark(color: Int): Boolean {
    // Weights the channels by perceived brightness. White gives 0 and black gives 1, and pure red
    // gives 1 - 0.299 = 0.701, which counts as dark.
    val darkness: Double = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    return darkness >= 0.5 // It's a dark color
}
fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
    // A dark bar colour switches the status bar to light icons so they stay visible.
    ViewCompat.getWindowInsetsController(activity.window.decorView)
        ?.isAppearanceLightStatusBars = !isColorDark(color)
    activity.window.apply {
        // Without this flag, the window does not draw the bar background and the statusBarColor
        // set next has no effect.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = color
    }
}
