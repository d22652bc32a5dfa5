/*
 * Talks to a backend for two steps of a Google Play purchase and records each outcome as an
 * analytics event. initiatePurchaseFlow posts product details to create an order and, on success,
 * saves the returned order id as a preference. verifyPurchase reads that preference into its
 * verify request and, on success, writes the purchase state through PurchaseDao and blanks the
 * preference. The order id therefore links the two calls, so initiatePurchaseFlow must succeed
 * first for the id to match this purchase. A failed call only sends an event and changes no stored
 * state.
 */
package com.peltavio.ai.googleplaybilling.repo

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.googleplaybilling.dao.PurchaseDao
import com.peltavio.ai.googleplaybilling.data.InitOrderResponse
import com.peltavio.ai.googleplaybilling.data.InitiatePurchaseRequest
import com.peltavio.ai.googleplaybilling.data.VerifyPurchaseRequest
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.objectToString

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class BillingRepository @Inject constructor(
    private val jiviHealthApiHelper: JiviHealthApiHelper,
    private val purchaseDao: PurchaseDao
) : BaseRepository() {

    /**
     * Serialises the purchase fields, the saved order id and the response code into JSON and posts
     * them through safeApiCall. Success and Failure results are handled below, and any other
     * result does nothing.
     */
    suspend fun verifyPurchase(purchase: Purchase, responseCode: Int?) {

        val purchaseToken = purchase.purchaseToken
        val orderId = Utilities.getPreference(BaseApplication.context, AppConstants.ORDER_ID)
        // Only the first product id is sent, and a purchase with no products sends an empty
        // string.
        val productId = purchase.products.firstOrNull() ?: ""
        val status = purchase.purchaseState
        val purchaseTime = purchase.purchaseTime
        val quantity = purchase.quantity
        val isAcknowledged = purchase.isAcknowledged
        val autoRenewing = purchase.isAutoRenewing
        val data = purchase.originalJson
        // The status field carries the billing response code as text, and becomes "null" when
        // responseCode is null.
        val signature = responseCode.toString()
        val verifyRequest = VerifyPurchaseRequest(
            purchaseToken = purchaseToken,
            orderId = orderId,
            productId = productId,
            purchaseState = status,
            purchaseTime = purchaseTime,
            quantity = quantity,
            isAcknowledged = isAcknowledged,
            isAutoRenewing = autoRenewing,
            originalJson = data,
            status = signature
        )
        val json = Gson().toJson(verifyRequest)
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())

        val verifyResponse =
            safeApiCall {
                jiviHealthApiHelper.verifyOrder(body)
            }

        if (verifyResponse is Resource.Success) {

            val paramsMap = HashMap<String, Any?>()
            paramsMap["data"] = verifyResponse.value?.objectToString()
            captureEvent(BaseApplication.context, "purchase_verify_success", paramsMap)

            // The DAO is given the purchase token and the state Play reported, so nothing from the
            // server response is stored.
            purchaseDao.updatePurchaseState(
                purchase.purchaseToken,
                purchase.purchaseState
            )
            // Blanking the order id keeps the next verifyPurchase from sending this order's id,
            // while on failure it is kept, so a retry sends it again.
            Utilities.savePreference(BaseApplication.context,AppConstants.ORDER_ID,"")
        } else if (verifyResponse is Resource.Failure) {
            val paramsMap = HashMap<String, Any?>()
            // The whole Failure object is serialised for the event, and the order id and stored
            // state stay untouched.
            paramsMap["error"] = verifyResponse.objectToString()
            captureEvent(BaseApplication.context, "purchase_verify_failed", paramsMap)
        }

    }

    suspend fun savePendingPurchase(purchase: Purchase) {
        // Pending purchases are not stored.
    }

    /**
     * Builds an InitiatePurchaseRequest from the Play product details and posts it. Only a Success
     * result saves an order id, so a verifyPurchase after a failed init sends whatever order id
     * was saved before.
     */
    suspend fun initiatePurchaseFlow(
        productDetails: ProductDetails,
    ) {
        val productId = productDetails.productId
        // Type and language are fixed, so every product is sent as in-app with en-US, whatever its
        // own type.
        val type = "inapp"
        val productName = productDetails.title
        val name = productDetails.name
        val description = productDetails.description
        val productLang = listOf("en-US")
        val offerId = productDetails.productId
        val buyItemFirst = productDetails.productId
        val initiatePurchase = InitiatePurchaseRequest(
            productId = productId,
            type = type,
            title = productName,
            name = name,
            description = description,
            localizedIn = productLang,
            skuDetailsToken = offerId,
            orderId = buyItemFirst
        )

        val json = Gson().toJson(initiatePurchase)
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())

        val initOrderResponse = safeApiCall {
            jiviHealthApiHelper.initOrder(body)
        }
        if (initOrderResponse is Resource.Success) {

            val paramsMap = HashMap<String, Any?>()
            paramsMap["data"] = initOrderResponse.value?.objectToString()
            captureEvent(BaseApplication.context, "purchase_init_success", paramsMap)

            // Stores the server order id under ORDER_ID; verifyPurchase later clears it after
            // success.
            Utilities.savePreference(BaseApplication.context,AppConstants.ORDER_ID,initOrderResponse.value.data?.id)

        } else if (initOrderResponse is Resource.Failure) {
            val paramsMap = HashMap<String, Any?>()
            paramsMap["error"] = initOrderResponse.objectToString()
            captureEvent(BaseApplication.context, "purchase_init_failed", paramsMap)
        }

    }

    /**
     * Forwards to the DAO with no network call or analytics event.
     */
    suspend fun updatePurchaseState(productId: String, state: Int) {
        purchaseDao.updatePurchaseState(productId, state)
    }
}
