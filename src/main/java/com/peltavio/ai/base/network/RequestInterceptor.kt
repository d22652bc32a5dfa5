/*
 * Adds device, app and user details to each outgoing OkHttp request. It gathers build values,
 * ANDROID_ID, the network name and stored preferences. Gson serializes them into one JSON string,
 * which is sent as the app_info header next to os and ip_address headers.
 */
package com.peltavio.ai.base.network

import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.peltavio.ai.R
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val manufacturer: String = Build.MANUFACTURER
        val model: String = Build.MODEL
        val version: Int = Build.VERSION.SDK_INT
        val deviceId: String = Settings.Secure.getString(
            BaseApplication.context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val networkName: String = Utilities.getNetworkName(BaseApplication.context)

        val appInfoFields = hashMapOf<String, String?>().apply {
            // The string template turns a missing preference into the text "null" instead of
            // leaving the field out; the mobile and token fields below behave the same.
            put("user_id","${Utilities.getPreference(BaseApplication.context, AppConstants.USER_ID)}")
            put("mobile", "${Utilities.getPreference(BaseApplication.context, AppConstants.MOBILE_NUMBER)}")
            put("app_name",BaseApplication.context.getString(R.string.app_name))
            put("deviceId", deviceId)
            put("manufacturer", manufacturer)
            put("model", model)
            put("version", "$version")
            put("versionCode", "240")
            put("versionName", "1.3.65")
            put("networkCarrier", networkName)
            put("token",  "${Utilities.getPreference(BaseApplication.context, AppConstants.AUTH_KEY)}")
            put("os", "android")
            put("ip_address",Utilities.getPublicIPAddress())
        }

        // HashMap gives no fixed key order, so field order in the JSON can differ between
        // requests.
        val appInfo = Gson().toJson(appInfoFields)

        val request = chain.request().newBuilder()
            .addHeader("app_info", appInfo)
            .addHeader("os", "android")
            .addHeader("ip_address",Utilities.getPublicIPAddress())
            .build()

        return chain.proceed(request)
    }
}
