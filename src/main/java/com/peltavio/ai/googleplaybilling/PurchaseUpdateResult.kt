/*
 * Models the outcomes of a Play Billing purchase update as a closed set of cases, so a when over
 * them can be checked for exhaustiveness; most failure cases keep the whole BillingResult.
 */
package com.peltavio.ai.googleplaybilling

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

sealed class PurchaseUpdateResult {
    data class Success(val purchases: List<Purchase>) : PurchaseUpdateResult()
    /**
     * Singleton with no payload, so no billing details survive a cancel.
     */
    object UserCanceled : PurchaseUpdateResult()
    data class ServiceUnavailable(val billingResult: BillingResult) : PurchaseUpdateResult()
    data class BillingUnavailable(val billingResult: BillingResult) : PurchaseUpdateResult()
    data class ItemUnavailable(val billingResult: BillingResult) : PurchaseUpdateResult()
    /**
     * Keeps only the numeric response code, not the BillingResult.
     */
    data class Error(
        val responseCode: Int,
    ) : PurchaseUpdateResult()

    data class DeveloperError(val billingResult: BillingResult) : PurchaseUpdateResult()
    data class ItemAlreadyOwned(val billingResult: BillingResult) : PurchaseUpdateResult()
    data class ItemNotOwned(val billingResult: BillingResult) : PurchaseUpdateResult()
    data class InitiatePurchase(val purchases: List<Purchase>) : PurchaseUpdateResult()
}
