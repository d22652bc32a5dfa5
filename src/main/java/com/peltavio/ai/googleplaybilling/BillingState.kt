/*
 * Defines a closed set of billing states, each carrying only the data its case needs: a
 * BillingResult for most failure kinds, ProductDetails lists for loaded catalogs, and purchases or
 * tokens for purchase steps.
 */
package com.peltavio.ai.googleplaybilling

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Because the class is sealed, a `when` over BillingState can cover every case without an else
 * branch.
 */
sealed class BillingState {
    object Initializing : BillingState()
    object Ready : BillingState()
    /**
     * Error keeps only an Int code, while the failure states below keep the whole BillingResult.
     */
    data class Error(val code: Int) : BillingState()
    data class ServiceUnavailable(val billingResult: BillingResult) : BillingState()
    data class BillingUnavailable(val billingResult: BillingResult) : BillingState()
    data class DeveloperError(val billingResult: BillingResult) : BillingState()
    data class ItemAlreadyOwned(val billingResult: BillingResult) : BillingState()
    data class ItemNotOwned(val billingResult: BillingResult) : BillingState()
    data class ItemUnavailable(val billingResult: BillingResult) : BillingState()
    data class ProductsLoaded(val products: List<ProductDetails>) : BillingState()
    data class SubscriptionsLoaded(val subscriptions: List<ProductDetails>) : BillingState()
    /**
     * Product is nullable, so any consumer must handle a purchase that starts without
     * ProductDetails.
     */
    data class InitiatePurchase(
        val product: ProductDetails?,
        val orderId: String,
        val developerPayload: String
    ) : BillingState()
    data class PurchaseSuccess(val purchases: List<Purchase>) : BillingState()
    data class PurchaseAcknowledged(
        val purchaseToken: String,
        val productId: String
    ) : BillingState()
    /**
     * Here productId comes first and the token may be null, unlike PurchaseAcknowledged and
     * PurchaseVerified, so positional arguments must follow each declaration's order.
     */
    data class PurchasePending(
        val productId: String,
        val purchaseToken: String?
    ) : BillingState()
    data class PurchaseVerified(
        val purchaseToken: String,
        val productId: String
    ) : BillingState()
    object Canceled : BillingState()
    /**
     * Carries no token or product, unlike PurchaseAcknowledged.
     */
    object ACKNOWLEDGMENT_SUCCESS : BillingState()
}
