/*
 * Lets JavaScript in a WebView list the installed apps that can open a UPI URL, and launch one of
 * them. Both methods build the same ACTION_VIEW intent from the URL and ask the package manager
 * which activities resolve it. getAppList turns those activities into a JSON array of app name and
 * package. openApp pins the intent to the requested package's activity and starts it for a result
 * with request code 1000.
 */
package com.peltavio.ai.webview.cashfree

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import com.peltavio.ai.webview.view.WebViewActivity
import org.json.JSONArray
import org.json.JSONObject

class CFJsBridge(private val context: Activity) {
    @JavascriptInterface
    fun openApp(upiClientPackage: String?, upiURL: String?): Boolean {
        val inAppIntent = Intent()
        inAppIntent.action = Intent.ACTION_VIEW
        val uri = Uri.parse(upiURL)
        inAppIntent.data = uri
        var isAppInstalled = false
        // Flags 0 adds no extra filtering, so only activities whose intent filters accept this URL
        // are returned.
        val allPackages: List<ResolveInfo> =
            context.packageManager.queryIntentActivities(inAppIntent, 0)
        var applicationInfo: ResolveInfo? = null
        for (resolveInfo in allPackages) {
            // The first resolved activity from the requested package is used; a null or unlisted
            // package leaves isAppInstalled false, so nothing is launched.
            if (resolveInfo.activityInfo.packageName == upiClientPackage) {
                applicationInfo = resolveInfo
                isAppInstalled = true
                break
            }
        }
        if (isAppInstalled) {
            try {
                inAppIntent.setClassName(
                    applicationInfo!!.activityInfo.packageName,
                    applicationInfo.activityInfo.name
                )
                // The UPI result is only handled when hosted by WebViewActivity
                if (context is WebViewActivity) {
                    context.startActivityForResult(inAppIntent, 1000)
                }
            } catch (e: Exception) {
                Log.d("Exception UPI app", e.message.toString());
            }
        }
        // Returns true whether or not an app was started, so JavaScript cannot tell from this
        // value if the launch happened.
        return true
    }

    @JavascriptInterface
    fun getAppList(upiURL: String?): String {
        val inAppIntent = Intent()
        inAppIntent.action = Intent.ACTION_VIEW
        val uri = Uri.parse(upiURL)
        inAppIntent.data = uri
        val activityList :List<android.content.pm.ResolveInfo> = context.packageManager.queryIntentActivities(inAppIntent,0)
        var jsonArray = JSONArray()
        try{
            for (resolveInfo in activityList){
                var jsonObject = JSONObject()
                // Each entry has the form {"appName": label, "appPackage": package}; an exception
                // stops the loop, but the entries built so far are still returned.
                jsonObject.put("appName",context.packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString())
                jsonObject.put("appPackage",resolveInfo.activityInfo.packageName)
                jsonArray.put(jsonObject)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        // With no matching apps this is the empty array "[]".
        return jsonArray.toString()
    }

}
