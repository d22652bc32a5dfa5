package com.peltavio.ai.needs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.peltavio.ai.R
import com.peltavio.ai.base.network.Resource
import java.time.ZoneId
import java.time.temporal.Temporal

/** Writes java.time values (Instant, ZoneOffset, ...) as their ISO text instead of their fields. */
private val gson: Gson = GsonBuilder()
    .registerTypeHierarchyAdapter(Temporal::class.java, JsonSerializer<Temporal> { src, _, _ -> JsonPrimitive(src.toString()) })
    .registerTypeHierarchyAdapter(ZoneId::class.java, JsonSerializer<ZoneId> { src, _, _ -> JsonPrimitive(src.toString()) })
    .create()

/**
 * JSON text of any object, for logs and analytics. A Throwable gives its toString(), and an object
 * Gson cannot write falls back to toString().
 */
fun anyObjectToString(obj: Any?): String = when (obj) {
    is Throwable -> obj.toString()
    else -> try {
        // Some objects make Gson throw while writing them; a log or analytics call then still gets
        // text instead of an exception.
        gson.toJson(obj)
    } catch (e: Exception) {
        obj.toString()
    }
}

fun objectToString(obj: Any?): String = anyObjectToString(obj)

/**
 * This and objectToString(obj) would both compile to objectToString(Object) in the same file
 * class, so this one needs its own JVM name.
 */
@JvmName("objectToStringOf")
fun Any?.objectToString(): String = anyObjectToString(this)

fun getUuid(): String = Utilities.getUuid()

/** True when the active network offers internet access. */
fun isInternetActive(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    // With no active network, activeNetwork is null and no capabilities come back, so the answer
    // is false.
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        ?: return false
    // This is the network's claim of internet access, not a check that traffic actually gets
    // through.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/**
 * The JVM name keeps this from clashing with isInternetActive(Context) above.
 */
@JvmName("isInternetActiveOf")
fun Context.isInternetActive(): Boolean = isInternetActive(this)

/**
 * Tells the user that a call failed (a lost connection, or the server's message) in a snackbar
 * whose Retry action runs retry. Does nothing once the fragment has no view.
 */
fun handleApiError(fragment: Fragment, failure: Resource.Failure, retry: (() -> Unit)? = null) {
    // Between onDestroyView and the next onCreateView the view is null, and a Snackbar needs a
    // view to attach to.
    val view = fragment.view ?: return
    // A network error always gets the fixed text, even when the failure carries a server message.
    val message = if (failure.isNetworkError) fragment.getString(R.string.unstable_internet)
    else failure.errorMessage ?: fragment.getString(R.string.something_went_wrong)
    val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
    if (retry != null) snackbar.setAction(R.string.retry) { retry() }
    snackbar.show()
}

/**
 * The JVM name keeps this from clashing with handleApiError(Fragment, ...) above.
 */
@JvmName("handleApiErrorOf")
fun Fragment.handleApiError(failure: Resource.Failure, retry: (() -> Unit)? = null) =
    handleApiError(this, failure, retry)
