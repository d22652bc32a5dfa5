/*
 * Wraps one Play Billing client for the app: it builds the client at construction, connects on
 * demand, queries products and purchases, launches purchase flows and turns purchase callbacks
 * into PurchaseUpdateResult values on a shared flow. Purchase results reach callers only through
 * purchaseUpdateFlow. The client's listener calls handlePurchaseUpdate, which, for OK results,
 * runs processPurchase on each purchase inside externalScope: verification first, then
 * acknowledgement. launchBillingFlow only opens the Play screen; its own result is logged, and the
 * outcome arrives later through that listener. queryProducts and launchBillingFlow connect through
 * isConnected when the client isn't ready, while queryPurchases and isFeatureSupported use the
 * client as it is, and endConnection swaps in a fresh, unconnected client.
 */
package com.peltavio.ai.googleplaybilling

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.googleplaybilling.log.BillingLogger
import com.peltavio.ai.googleplaybilling.repo.BillingRepository
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject

/**
 * One instance is shared app-wide, so billingClient and the update flow are shared state, and
 * every purchase callback from Play lands on this object's listener.
 */
@Singleton
class BillingManager @Inject constructor(
    private val context: Context, // Injected context
    private val billingRepository: BillingRepository,
    private val externalScope: CoroutineScope
) {

    /**
     * Replaced by endConnection and always reached through ?.; startConnection, queryProducts,
     * queryPurchases and isFeatureSupported return false or an empty list when it is null.
     */
    private var billingClient: BillingClient? = null
    /**
     * With replay 0 and no buffer, emit suspends until the current collectors take the value, and
     * a value emitted while nobody collects is dropped, so a collector has to subscribe before a
     * flow is launched to see its result.
     */
    private val _purchaseUpdateFlow =
        MutableSharedFlow<PurchaseUpdateResult>(replay = 0) // Shared flow for purchase updates
    val purchaseUpdateFlow: SharedFlow<PurchaseUpdateResult> = _purchaseUpdateFlow.asSharedFlow()


    /**
     * Builds the client without connecting it; the first isConnected call or an explicit
     * startConnection opens the connection.
     */
    init {
        initializeBillingClient()
    }

    private fun initializeBillingClient() {
        // handlePurchaseUpdate is the client's purchases listener; enablePendingPurchases lets
        // Play report PENDING purchases, which processPurchase only records as an event.
        billingClient = BillingClient.newBuilder(context)
            .setListener(::handlePurchaseUpdate)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Suspends until the first setup callback and returns true only for an OK response code. The
     * listener stays attached to the client and can fire again, for example on a later disconnect,
     * so isInitialSetup lets only the first callback resume; resuming a suspendCoroutine
     * continuation twice throws.
     */
    suspend fun startConnection(): Boolean = suspendCoroutine { continuation ->
        val isInitialSetup = AtomicBoolean(true)

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (isInitialSetup.compareAndSet(true, false)) {
                    continuation.resume(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                    // A failed setup is routed through handlePurchaseUpdate with no purchases, so
                    // a code such as SERVICE_UNAVAILABLE or BILLING_UNAVAILABLE becomes the
                    // matching PurchaseUpdateResult; codes without a branch there are only logged.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        captureEvent(
                            context,
                            "billing_connection_established", hashMapOf("status" to "success")
                        )
                    } else {
                        // The failure reaches the page like any other billing answer.
                        handlePurchaseUpdate(billingResult, null)
                        captureEvent(
                            context,
                            "billing_connection_failed",
                            hashMapOf(
                                "status" to "failed",
                                "response_code" to billingResult.responseCode,
                                "debug_message" to billingResult.debugMessage
                            )
                        )
                    }
                }
            }

            // A disconnect before setup finishes counts as a failed connection; after the first
            // callback it is ignored here, and a reconnect happens only when isConnected next
            // finds the client not ready.
            override fun onBillingServiceDisconnected() {
                if (isInitialSetup.compareAndSet(true, false)) {
                    continuation.resume(false)
                }
            }
        }) ?: run {
            // This branch runs only when billingClient is null, because startConnection returns
            // Unit otherwise; the flag is then still true, so the caller gets false.
            if (isInitialSetup.compareAndSet(true, false)) {
                continuation.resume(false)
            }
        }
    }

    /**
     * Reconnects lazily: a ready client returns true at once; otherwise each call starts a new
     * connection and waits for its first result.
     */
    private suspend fun isConnected(): Boolean {
        val isReady = billingClient?.isReady == true
        BillingLogger.d("Billing client ready: $isReady")

        if (!isReady) {
            val connected = startConnection()
            BillingLogger.d("Connection attempt result: $connected")
            return connected
        }
        return true
    }


    /**
     * Receives both Play's purchase updates and the failed-setup result from startConnection. It
     * logs, records analytics, and emits at most one PurchaseUpdateResult per call. The emit
     * happens in a coroutine on externalScope, since this listener is not a suspend context and
     * emit suspends.
     */
    private fun handlePurchaseUpdate(billingResult: BillingResult, purchases: List<Purchase>?) {

        BillingLogger.d(
            """
        Billing Flow Result:
        Response Code: ${billingResult.responseCode}
        Debug Message: ${billingResult.debugMessage}
        Purchases: ${purchases?.size}
        Purchase Details: ${purchases?.map { "OrderId: ${it.orderId}, State: ${it.purchaseState}, Token: ${it.purchaseToken}" }}
    """.trimIndent()
        )
        // Readable name used only for logs and the billing_purchase_error event; an unlisted code
        // keeps its number, e.g. 99 becomes "UNKNOWN (99)".
        val responseCodeName = when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> "OK"
            BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingClient.BillingResponseCode.ERROR -> "ERROR"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            else -> "UNKNOWN (${billingResult.responseCode})"
        }
        BillingLogger.d("Billing Response Code: $responseCodeName")

        // Shared by the error branches below. It captures this call's billingResult and purchases
        // and reports only the first purchase's orderId, null when purchases is null or empty. It
        // is separate from the private logBillingError(Int, String), which writes to
        // FirebaseAnalytics directly.
        val logBillingError = { error: String ->

            BillingLogger.e(error)
            captureEvent(
                context,
                "billing_purchase_error",
                hashMapOf(
                    "error_code" to billingResult.responseCode,
                    "error_code_string" to responseCodeName,
                    "debug_message" to billingResult.debugMessage,
                    "purchase_id" to purchases?.firstOrNull()?.orderId
                )
            )
        }


        // No else branch: a code not listed here, such as SERVICE_DISCONNECTED or
        // FEATURE_NOT_SUPPORTED, emits nothing, so a collector waiting on the flow gets no result
        // for it.
        when (billingResult.responseCode) {
            // OK with null purchases records the analytics event but emits nothing.
            BillingClient.BillingResponseCode.OK -> {
                captureEvent(
                    context,
                    "billing_purchase_updated",
                    hashMapOf(
                        "purchases_count" to purchases?.size,
                        "purchase_ids" to purchases?.map { it.orderId },
                        "has_subscriptions" to (purchases?.any { it.isAutoRenewing } == true)
                    )
                )
                // Handle successful purchases in a coroutine
                purchases?.let {
                    // Purchases are processed one after another, and the last non-OK
                    // acknowledgement code wins. With three purchases where the second returns
                    // ERROR and the others OK, Error(ERROR) is emitted although two were
                    // acknowledged. Pending purchases return OK from processPurchase, so a batch
                    // holding only pending purchases emits Success.
                    externalScope.launch {
                        // A failed acknowledgement fails the update: Play refunds an unacknowledged purchase.
                        var acknowledgeCode = BillingClient.BillingResponseCode.OK
                        // Each call passes this callback's response code, which is always OK in
                        // this branch, on to the repository's verification.
                        it.forEach { purchase ->
                            val code = processPurchase(purchase, billingResult.responseCode)
                            if (code != BillingClient.BillingResponseCode.OK) acknowledgeCode = code
                        }
                        _purchaseUpdateFlow.emit(
                            if (acknowledgeCode == BillingClient.BillingResponseCode.OK) PurchaseUpdateResult.Success(
                                purchases
                            ) else PurchaseUpdateResult.Error(acknowledgeCode)
                        )// Use emit
                    }
                }
            }

            // Cancellation gets its own result object with no BillingResult attached.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                captureEvent(
                    context,
                    "billing_purchase_canceled_in_manager", hashMapOf(
                        "purchase_id" to purchases?.firstOrNull()?.orderId,
                        "debug_message" to billingResult.debugMessage
                    )
                )

                // Emit USER_CANCELED as a PurchaseUpdateResult to the flow
                externalScope.launch {
                    _purchaseUpdateFlow.emit(PurchaseUpdateResult.UserCanceled) // Emit specific cancellation result
                }
            }

            // Each error branch below logs through the local logBillingError before emitting. All
            // of them except ERROR wrap the full BillingResult in a branch-specific result type.
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {

                logBillingError("Google Play service is currently unavailable. Please try again later.")
                externalScope.launch {
                    _purchaseUpdateFlow.emit(
                        PurchaseUpdateResult.ServiceUnavailable(
                            billingResult
                        )
                    )
                }// Use emit
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                logBillingError("Billing API version is not supported for the type requested")

                externalScope.launch {
                    _purchaseUpdateFlow.emit(
                        PurchaseUpdateResult.BillingUnavailable(
                            billingResult
                        )
                    )
                }// Use emit
            }

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {

                logBillingError("Requested product is not available for purchase")
                externalScope.launch {
                    _purchaseUpdateFlow.emit(PurchaseUpdateResult.ItemUnavailable(billingResult))
                }
                // Use emit
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {

                logBillingError("Invalid arguments provided to API. Check product ID and type.")
                externalScope.launch {
                    _purchaseUpdateFlow.emit(PurchaseUpdateResult.DeveloperError(billingResult))
                }
                // Use emit
            }

            // Emits the same Error type that the OK branch uses for a failed acknowledgement,
            // carrying only the raw code.
            BillingClient.BillingResponseCode.ERROR -> {

                logBillingError("Fatal error during API action")
                externalScope.launch {
                    _purchaseUpdateFlow.emit(PurchaseUpdateResult.Error(billingResult.responseCode))
                }
                // Use emit
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                logBillingError("Failure to purchase since item is already owned")
                externalScope.launch {
                    _purchaseUpdateFlow.emit(PurchaseUpdateResult.ItemAlreadyOwned(billingResult))
                }// Use emit
            }

            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                logBillingError("Failure to consume since item is not owned")
                externalScope.launch {
                    _purchaseUpdateFlow.emit(PurchaseUpdateResult.ItemNotOwned(billingResult))
                }
                // Use emit
            }
        }
    }


    /** Returns the acknowledgement's response code, OK where none was needed. */
    suspend fun processPurchase(purchase: Purchase, responseCode: Int): Int {
        // Only PURCHASED leads to verification and acknowledgement; PENDING and UNSPECIFIED_STATE
        // are recorded as events and fall through to OK.
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // For subscriptions, apply below adds keys to this same map, so the subscription
                // event carries the base keys plus the extras.
                val purchaseData = hashMapOf<String, Any?>(
                    "purchase_id" to purchase.orderId,
                    "purchase_token" to purchase.purchaseToken,
                    "is_acknowledged" to purchase.isAcknowledged
                )

                // isAutoRenewing is the only subscription test here, so a purchase that no longer
                // auto-renews is logged as a plain processed purchase.
                if (purchase.isAutoRenewing) {
                    captureEvent(
                        context,
                        "billing_subscription_purchased",
                        purchaseData.apply {
                            put("is_auto_renewing", true)
                            // optLong yields 0 when originalJson has no expiryTimeMillis key, so
                            // the event then records 0.
                            put(
                                "expiry_time",
                                JSONObject(purchase.originalJson).optLong("expiryTimeMillis")
                            )
                            // Always PURCHASED in this branch.
                            put("payment_state", purchase.purchaseState)
                        }
                    )
                } else {
                    captureEvent(context, "billing_purchase_processed", purchaseData)
                }

                // Called on every delivery of a PURCHASED purchase, including ones already
                // acknowledged, and before any acknowledgement request.
                billingRepository.verifyPurchase(purchase, responseCode)
                // An already acknowledged purchase skips the request and falls through to OK.
                if (!purchase.isAcknowledged) {
                    // The acknowledgement's response code becomes this method's result, which
                    // handlePurchaseUpdate folds into the emitted result.
                    return acknowledgePurchase(purchase.purchaseToken).responseCode
                }
            }

            Purchase.PurchaseState.PENDING -> {
                captureEvent(
                    context,
                    "billing_purchase_pending",
                    hashMapOf(
                        "purchase_id" to purchase.orderId,
                        "purchase_token" to purchase.purchaseToken
                    )
                )
            }

            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                captureEvent(
                    context,
                    "billing_purchase_unspecified_state",
                    hashMapOf(
                        "purchase_id" to purchase.orderId,
                        "purchase_token" to purchase.purchaseToken
                    )
                )
            }
        }
        return BillingClient.BillingResponseCode.OK
    }


    // Query Subscription/Product Details
    suspend fun queryProducts(
        productIds: List<String>,
        type: String // subs or inapp
    ): List<ProductDetails> {
        BillingLogger.d("Querying products: $productIds of type: $type")

        // Returns an empty list without querying both when connecting fails and when productIds is
        // empty, although the log line names only the connection case.
        if (!isConnected() || productIds.isEmpty()) {
            BillingLogger.e("Cannot query - billing client not connected")
            return emptyList()
        }

        // Any type other than SUBS or INAPP is logged and then queried as INAPP, e.g. "sub" is
        // queried as INAPP.
        val productType = when (type) {
            BillingClient.ProductType.SUBS -> BillingClient.ProductType.SUBS
            BillingClient.ProductType.INAPP -> BillingClient.ProductType.INAPP
            else -> {
                BillingLogger.e("Invalid product type: $type")
                BillingClient.ProductType.INAPP
            }
        }

        // All ids share the one type, so subscriptions and one-time products need separate calls.
        val productList = productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        // The elvis branch runs only when billingClient is null. Any non-OK response yields an
        // empty list, so a caller can't tell a failed query from no matching products; only the
        // analytics event tells them apart.
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->

                    BillingLogger.d(
                        "\n                        Query Details:Response: ${billingResult.responseCode} Message: ${billingResult.debugMessage} Is Connected: ${billingClient?.isReady} Products: ${productDetailsList.size} Raw Response: $billingResult"
                    )

                    BillingLogger.d("product Details List: $productDetailsList")
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                        captureEvent(
                            context, "billing_products_query_success", hashMapOf(
                                "product_ids" to productIds,
                                "type" to type,
                                "products_count" to productDetailsList.size
                            )

                        )
                        continuation.resume(productDetailsList)
                    } else {

                        captureEvent(
                            context,
                            "billing_products_query_failed",
                            hashMapOf(
                                "product_ids" to productIds,
                                "type" to type,
                                "error_code" to billingResult.responseCode,
                                "debug_message" to billingResult.debugMessage
                            )
                        )
                        continuation.resume(emptyList())
                    }
                } ?: continuation.resume(emptyList())
            }
        }
    }

    /**
     * Returns the offer token for a subscription product, or null for one-time products.
     */
    fun getCorrectOfferToken(productDetails: ProductDetails): String? {
        // Takes the first offer in the list with no ordering or eligibility check, and returns
        // null for INAPP products or a subscription without offers.
        return if (productDetails.productType == BillingClient.ProductType.SUBS) {
            productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
        } else {
            null
        }
    }

    /**
     * Launches the Google Play Billing flow for the given product.
     */
    suspend fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        orderId: String?,
        developerPayload: String?
    ) {
        // A failed connection is reported with code -1 through the private logBillingError, and
        // the method returns without opening a flow or emitting anything on the flow.
        if (!isConnected()) {
            logBillingError(-1, "Billing client not connected")
            return
        }

        val offerToken = getCorrectOfferToken(productDetails)
        // A developerPayload that parses as a JSON object is kept as-is; otherwise it is wrapped,
        // e.g. orderId "A1" with payload "abc" gives {"orderId":"A1","originalPayload":"abc"}.
        val payloadObject = try {
            JSONObject(developerPayload)
        } catch (e: Exception) {
            JSONObject().apply {
                put("orderId", orderId)
                put("originalPayload", developerPayload)
            }
        }
        // finalPayload goes only into the two analytics events; the flow params below carry
        // orderId instead.
        val finalPayload = payloadObject.toString()
        BillingLogger.d("LaunchBillingFlow: productType=${productDetails.productType}, offerToken=$offerToken, orderId=$orderId")
        // Log analytics event for billing flow launched
        captureEvent(
            context, "billing_flow_launched", hashMapOf(
                "product_id" to productDetails.productId,
                "product_type" to productDetails.productType,
                "order_id" to orderId,
                "offer_token" to offerToken,
                "user_id" to Utilities.getPreference(context, AppConstants.USER_ID),
                "payload" to finalPayload
            )
        )
        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
        // Only SUBS gets an offer token, and only a non-empty one; INAPP products are sent with
        // their details alone.
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            if (!offerToken.isNullOrEmpty()) {
                productDetailsParamsBuilder.setOfferToken(offerToken)
            }
        }
        val productDetailsParams = listOf(productDetailsParamsBuilder.build())
        // orderId fills both the account and profile ids, with null turned into an empty string by
        // orEmpty.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParams)
            .setObfuscatedAccountId(orderId.orEmpty())
            .setObfuscatedProfileId(orderId.orEmpty())
            .build()


        // This is only the launch result, null when the client is null; the purchase outcome comes
        // later through handlePurchaseUpdate and purchaseUpdateFlow.
        val billingResult = billingClient?.launchBillingFlow(activity, billingFlowParams)

        // Wrapped so that an exception while building or sending the event is recorded in
        // Crashlytics instead of ending the method before the final log.
        try {
            captureEvent(
                context, "billing_flow_result", hashMapOf(
                    "product_id" to productDetails.productId,
                    "product_type" to productDetails.productType,
                    "order_id" to orderId,
                    "offer_token" to offerToken,
                    "user_id" to Utilities.getPreference(context, AppConstants.USER_ID),
                    "payload" to finalPayload,
                    "responseCode" to billingResult?.responseCode,
                    "debugMessage" to billingResult?.debugMessage,
                    "result" to billingResult?.let { objectToString(it) }
                )

            )
        }
        catch (e:Exception){
            FirebaseCrashlytics.getInstance().recordException( Exception("Billing flow result exception ${objectToString(e)}")
            )
        }

        BillingLogger.d("Immediate billing result: responseCode=${billingResult?.responseCode}, message=${billingResult?.debugMessage}")
    }


    /**
     * Bridges the callback API into a suspend call returning the raw BillingResult;
     * processPurchase reads only its response code.
     */
    private suspend fun acknowledgePurchase(purchaseToken: String): BillingResult {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    continuation.resume(billingResult)  // Resume coroutine
                }
            }
        }
    }

    /**
     * Ends the Billing client connection; a closed client can't reconnect, so a new one takes its place.
     */
    fun endConnection() {
        // The old client is ended before the replacement is built; the new one is not connected,
        // so the next isConnected call starts its connection.
        billingClient?.endConnection()
        initializeBillingClient()
    }

    /**
     * Checks if a given billing feature is supported.
     */
    fun isFeatureSupported(feature: String): Boolean {
        // Does not connect first; a null client or any non-OK code gives false.
        return billingClient?.isFeatureSupported(feature)?.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Queries purchases for a given product type (subs/inapp).
     */
    suspend fun queryPurchases(type: String): List<Purchase> {
        // Does not call isConnected first. Any non-OK result, or a null client, yields an empty
        // list, the same as having no purchases.
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                billingClient?.queryPurchasesAsync(type) { billingResult, purchases ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        continuation.resume(purchases)
                    } else {
                        continuation.resume(emptyList())
                    }
                } ?: continuation.resume(emptyList())
            }
        }
    }

    // Helper Functions
    private fun logBillingError(responseCode: Int, debugMessage: String) {
        // Sends billing_error straight to FirebaseAnalytics rather than through captureEvent;
        // logEvent runs inside apply after both values are in the bundle.
        Bundle().apply {
            putInt("billing_response_code", responseCode)
            putString("debug_message", debugMessage)
            FirebaseAnalytics.getInstance(context).logEvent("billing_error", this)
        }
    }

}
