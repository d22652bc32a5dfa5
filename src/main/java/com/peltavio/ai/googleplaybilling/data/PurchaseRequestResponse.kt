/*
 * Pairs a Play Billing ProductDetails with a PurchaseResponse in one value.
 */
package com.peltavio.ai.googleplaybilling.data

import com.android.billingclient.api.ProductDetails

data class PurchaseRequestResponse(
    val productDetails: ProductDetails,
    val purchaseResponse: PurchaseResponse
)
