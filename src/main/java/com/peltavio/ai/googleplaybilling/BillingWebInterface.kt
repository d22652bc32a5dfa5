/*
 * Connects a web page in a WebView to a billing view model in both directions. The page calls the
 * JavaScript-exposed methods to start a purchase or a product query; each call records an
 * analytics event and hands the work to the view model on the UI thread. Results come back through
 * notifyWebApp, which turns a BillingState into a JSON object with a "type" field, and usually a
 * "status" field, and records an event for it. sendToWebApp then delivers that object as a quoted
 * string to window.onBillingUpdate, or to window.onBillingError for a parse failure. The page
 * receives a string, not an object, and has to parse it itself.
 */
package com.peltavio.ai.googleplaybilling

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.googleplaybilling.log.BillingLogger
import com.peltavio.ai.googleplaybilling.viewmodel.BillingViewModel
import com.peltavio.ai.needs.objectToString
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Interface for communication between the web application and the billing system.
 * @param activity The host AppCompatActivity
 * @param billingViewModel The view model managing the billing state
 * @param webView The WebView to receive JavaScript callbacks
 */
class BillingWebInterface @Inject constructor(
    private val activity: AppCompatActivity,
    private val billingViewModel: BillingViewModel,
    private val webView: WebView,
) {

    /**
     * Initiates a purchase request for the specified product.
     * @param productId The unique identifier of the product to purchase
     * @param orderId The associated order identifier
     * @param payload Developer-specified purchase payload
     * @param type The type of product
     */
    @JavascriptInterface
    fun launchPurchase(productId: String, orderId: String, payload: String, type: String) {
        // Calls from JavaScript arrive on a WebView background thread, so runOnUiThread queues the
        // purchase for later and returns. An exception thrown inside initiatePurchase therefore
        // happens outside this try and is not caught by it.
        try {
            // All four arguments are recorded as given, including the payload, before anything is
            // checked.
            captureEvent(
                activity,
                "billing_purchase_initiated",
                hashMapOf(
                    "product_id" to productId,
                    "order_id" to orderId,
                    "payload" to payload,
                    "type" to type
                )
            )

            BillingLogger.d("Launch Purchase: ProductID: ${productId}, OrderId: ${orderId}, Payload: ${payload}, Type: ${type}")

            // The view model is only reached from the main thread, because this method itself runs
            // on the WebView's bridge thread.
            activity.runOnUiThread {
                billingViewModel.initiatePurchase(productId, orderId, payload, type)
            }
        } catch (e: Exception) {
            // This path logs, reports to Crashlytics and records an analytics event, but sends
            // nothing back to the page. The "error" value is e.message, which may be null.
            BillingLogger.e("Failed to process purchase", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            captureEvent(
                activity,
                "billing_purchase_failed",
                hashMapOf(
                    "error" to e.message,
                    "product_id" to productId,
                    "order_id" to orderId
                )
            )
        }
    }

    /**
     * Initiates a query for product details.
     * @param productIds JSON string containing an array of product IDs
     * @param type The type of products to query
     */
    @JavascriptInterface
    fun queryProducts(productIds: String, type: String) {
        // The event is captured before any parsing. It is recorded even when the string later
        // turns out to be malformed.
        captureEvent(
            activity,
            "billing_products_query",
            hashMapOf(
                "product_ids" to objectToString(productIds),
                "type" to type
            )
        )

        BillingLogger.d("Querying products: $productIds")
        // Parsing happens inside the UI-thread runnable, so parse failures are caught by the catch
        // inside that runnable, not by the caller.
        activity.runOnUiThread {
            try {
                // The input must be a JSON array. For example, ["coins_100","pro_month"] becomes
                // the list [coins_100, pro_month], while a bare "coins_100" makes JSONArray throw
                // and lands in the catch.
                val jsonArray = JSONArray(productIds)
                val productIdList = (0 until jsonArray.length()).map { jsonArray.getString(it) }

                BillingLogger.d("Parsed product IDs: $productIdList")

                // An empty array such as [] is dropped silently: the view model is not asked for
                // anything and the page gets no callback.
                if (productIdList.isNotEmpty()) {
                    billingViewModel.queryProducts(productIdList, type)
                }
            } catch (e: Exception) {
                // Any exception in this block ends up here, including one thrown by
                // billingViewModel.queryProducts. The page always gets it reported as parse_error
                // with the same fixed message.
                captureEvent(
                    activity,
                    "billing_products_query_error",
                    hashMapOf(
                        "error" to e.message,
                        "product_ids" to productIds
                    )
                )
                BillingLogger.e("Failed to parse product IDs", e)
                // This is the only place that uses onBillingError. Every other message goes to
                // onBillingUpdate.
                sendToWebApp("onBillingError", JSONObject().apply {
                    put("type", "parse_error")
                    put("message", "Invalid product IDs format")
                })
            }
        }
    }

    /**
     * Passes the JSON data, quoted as a string, to the named window callback in the WebView.
     */
    private fun sendToWebApp(methodName: String, data: JSONObject) {
        // JSONObject.quote turns the serialized object into a JavaScript string literal. For
        // example, {"type":"canceled"} becomes "{\"type\":\"canceled\"}", so the window callback
        // receives one string argument it must JSON.parse.
        val escapedJson = JSONObject.quote(data.toString())
        // evaluateJavascript has to run on the UI thread, and the callers run on other threads.
        // The quoting above happens on the caller's thread before the hop.
        activity.runOnUiThread {
            BillingLogger.d("Return Result: methodName: ${methodName}, escapedJson: ${objectToString(escapedJson)}")
            // methodName is inserted into the script text unchanged, so it must be a plain
            // function name on window. The null callback throws away whatever the script returns.
            webView.evaluateJavascript("javascript:window.$methodName($escapedJson)", null)
        }
    }

    /**
     * Tells the page that a purchase went through, as a purchase_success update.
     */
    fun notifyPurchaseSuccess() {
        // This sends the same type and status as the PurchaseSuccess branch of notifyWebApp, but
        // without a "purchases" array. The page cannot tell from this message which items were
        // bought.
        sendToWebApp("onBillingUpdate", JSONObject().apply {
            put("type", "purchase_success")
            put("status", "SUCCESS")
        })
    }

    /**
     * Notifies the web application of billing state changes.
     * @param state The current billing state to communicate
     */
    @JavascriptInterface
    fun notifyWebApp(state: BillingState) {
        // The try covers building the JSON and posting it with sendToWebApp. Any exception while
        // mapping a state replaces the normal message with a system_error update.
        try {
            // The when is used as an expression. Each branch records its analytics event first,
            // then yields the JSON, and the else branch yields null, so json has a nullable type.
            val json = when (state) {
                is BillingState.ProductsLoaded -> {
                    captureEvent(
                        activity,
                        "billing_products_loaded",
                        hashMapOf(
                            "products_count" to state.products.size,
                            "products" to state.products.map { it.productId }
                        )
                    )
                    // Only productId, title and description are copied for each product. No other
                    // product detail reaches the page.
                    JSONObject().apply {
                        put("type", "products_loaded")
                        put("products", JSONArray().apply {
                            state.products.forEach { product ->
                                put(JSONObject().apply {
                                    put("productId", product.productId)
                                    put("title", product.title)
                                    put("description", product.description)
                                })
                            }
                        })
                    }
                }
                is BillingState.InitiatePurchase -> {
                    captureEvent(
                        activity,
                        "billing_purchase_flow_started",
                        hashMapOf("product_id" to state.product?.productId)
                    )
                    // state.product is nullable. With org.json, put with a null value removes the
                    // key, so a missing product produces an empty "productDetails" object instead
                    // of null fields.
                    JSONObject().apply {
                        put("type", "purchase_initiated")
                        put("productDetails", JSONObject().apply {
                            put("productId", state.product?.productId)
                            put("title", state.product?.title)
                        })
                    }
                }
                is BillingState.PurchaseSuccess -> {
                    // The raw originalJson strings go to analytics as they are, one per purchase.
                    captureEvent(
                        activity,
                        "billing_purchase_success",
                        hashMapOf(
                            "purchases_count" to state.purchases.size,
                            "purchase_details" to state.purchases.map { it.originalJson }
                        )
                    )
                    JSONObject().apply {
                        put("type", "purchase_success")
                        put("status", "SUCCESS")
                        // Each purchase's originalJson is parsed into a nested object, so the page
                        // gets objects rather than strings. A malformed originalJson throws
                        // JSONException, and the whole update then becomes system_error.
                        put("purchases", JSONArray().apply {
                            state.purchases.forEach { purchase ->
                                put(JSONObject(purchase.originalJson)) // Parse the raw JSON
                            }
                        })
                    }
                }
                is BillingState.Error -> {
                    captureEvent(
                        activity,
                        "billing_error",
                        hashMapOf("error_code" to state.code)
                    )
                    // Only the numeric code is sent for a generic Error; there is no message
                    // field, unlike the other failure states.
                    JSONObject().apply {
                        put("type", "error")
                        put("status", "FAILED")
                        put("code", state.code)
                    }
                }
                is BillingState.Canceled -> {
                    // The cancel event carries no properties.
                    captureEvent(activity, "billing_purchase_canceled", hashMapOf())
                    JSONObject().apply {
                        put("type", "canceled")
                        put("status", "CANCELED")
                    }
                }
                is BillingState.ServiceUnavailable -> {
                    // This branch and the five after it all record the same "billing_error" event.
                    // In analytics they differ only by responseCode; for the page they differ by
                    // "type".
                    captureEvent(
                        activity,
                        "billing_error",
                        hashMapOf(
                            "error_code" to state.billingResult.responseCode,
                            "debug_message" to state.billingResult.debugMessage)
                    )
                    JSONObject().apply {
                        put("type", "service_unavailable")
                        put("status", "FAILED")
                        // The page gets debugMessage but not responseCode, so it has to use "type"
                        // to tell these failures apart.
                        put("message", state.billingResult.debugMessage)
                    }
                }
                is BillingState.BillingUnavailable -> {
                    captureEvent(
                        activity,
                        "billing_error",
                        hashMapOf(
                            "error_code" to state.billingResult.responseCode,
                            "debug_message" to state.billingResult.debugMessage
                        )
                    )
                    JSONObject().apply {
                        put("type", "billing_unavailable")
                        put("status", "FAILED")
                        put("message", state.billingResult.debugMessage)
                    }
                }
                is BillingState.ItemUnavailable -> {
                    captureEvent(
                        activity,
                        "billing_error",
                        hashMapOf(
                            "error_code" to state.billingResult.responseCode,
                            "debug_message" to state.billingResult.debugMessage
                        )
                    )
                    JSONObject().apply {
                        put("type", "item_unavailable")
                        put("status", "FAILED")
                        put("message", state.billingResult.debugMessage)
                    }
                }
                is BillingState.DeveloperError -> {
                    captureEvent(
                        activity,
                        "billing_error",
                        hashMapOf(
                            "error_code" to state.billingResult.responseCode,
                            "debug_message" to state.billingResult.debugMessage
                        )
                    )
                    JSONObject().apply {
                        put("type", "developer_error")
                        put("status", "FAILED")
                        put("message", state.billingResult.debugMessage)
                    }
                }
                is BillingState.ItemAlreadyOwned -> {
                    captureEvent(
                        activity,
                        "billing_error",
                        hashMapOf(
                            "error_code" to state.billingResult.responseCode,
                            "debug_message" to state.billingResult.debugMessage
                        )
                    )
                    JSONObject().apply {
                        put("type", "item_already_owned")
                        put("status", "FAILED")
                        put("message", state.billingResult.debugMessage)
                    }
                }
                is BillingState.ItemNotOwned -> {
                    captureEvent(
                        activity,
                        "billing_error",
                        hashMapOf(
                            "error_code" to state.billingResult.responseCode,
                            "debug_message" to state.billingResult.debugMessage
                        )
                    )
                    JSONObject().apply {
                        put("type", "item_not_owned")
                        put("status", "FAILED")
                        put("message", state.billingResult.debugMessage)
                    }
                }
                is BillingState.PurchasePending -> {
                    captureEvent(
                        activity,
                        "billing_purchase_pending",
                        hashMapOf(
                            "product_id" to state.productId,
                            "purchase_token" to state.purchaseToken
                        )
                    )
                    // A pending purchase is marked with status PENDING and carries its productId
                    // and purchaseToken, so the page can match it to later verified or
                    // acknowledged updates.
                    JSONObject().apply {
                        put("type", "purchase_pending")
                        put("status", "PENDING")
                        put("productId", state.productId)
                        put("purchaseToken", state.purchaseToken)
                    }
                }
                is BillingState.SubscriptionsLoaded -> {
                    captureEvent(
                        activity,
                        "billing_subscriptions_loaded",
                        hashMapOf(
                            "subscriptions_count" to state.subscriptions.size,
                            "subscriptions" to state.subscriptions.map { it.productId }
                        )
                    )
                    JSONObject().apply {
                        put("type", "subscriptions_loaded")
                        put("subscriptions", JSONArray().apply {
                            state.subscriptions.forEach { subscription ->
                                put(JSONObject().apply {
                                    put("productId", subscription.productId)
                                    put("title", subscription.title)
                                    put("description", subscription.description)
                                })
                            }
                        })
                    }
                }
                is BillingState.PurchaseVerified -> {
                    captureEvent(
                        activity,
                        "billing_purchase_verified",
                        hashMapOf(
                            "product_id" to state.productId,
                            "purchase_token" to state.purchaseToken
                        )
                    )
                    // Verified and acknowledged updates carry no "status" field, unlike the
                    // success and failure messages. The page should branch on "type".
                    JSONObject().apply {
                        put("type", "purchase_verified")
                        put("productId", state.productId)
                        put("purchaseToken", state.purchaseToken)
                    }
                }
                is BillingState.PurchaseAcknowledged -> {
                    captureEvent(
                        activity,
                        "billing_purchase_acknowledged",
                        hashMapOf(
                            "product_id" to state.productId,
                            "purchase_token" to state.purchaseToken
                        )
                    )
                    JSONObject().apply {
                        put("type", "purchase_acknowledged")
                        put("productId", state.productId)
                        put("purchaseToken", state.purchaseToken)
                    }
                }
                else -> null  // Handle only known states
            }

            // Nothing is sent for a state that no branch lists: it falls to the else branch, gets
            // no analytics event and no callback.
            json?.let { sendToWebApp("onBillingUpdate", it) }

        } catch (e: Exception) {
            // The full stack trace is recorded as a string along with the exception's class name
            // and message.
            captureEvent(
                activity,
                "billing_notify_error",
                hashMapOf(
                    "error_message" to e.message,
                    "error_type" to e.javaClass.simpleName,
                    "stack_trace" to e.stackTraceToString()
                )
            )
            // If e.message is null, put drops the "message" key, so the page may get only
            // {"type":"system_error"}.
            val errorJson = JSONObject().apply {
                put("type", "system_error")
                put("message", e.message)
            }
            // The error goes through the same onBillingUpdate callback as normal updates, so the
            // page has to check "type" to spot it.
            sendToWebApp("onBillingUpdate", errorJson)
            // Only this failure path writes to Log directly; the others use BillingLogger.
            Log.e("BillingWebInterface", "Error in notifyWebApp", e)
        }
    }
}
