/*
 * Groups a product's identity, localized text, token and order id as required values.
 */
package com.peltavio.ai.googleplaybilling.data

data class InitiatePurchaseRequest(
    val productId: String,
    val type: String,
    val title: String,
    val name: String,
    val description: String,
    val localizedIn: List<String>,
    val skuDetailsToken: String,
    val orderId: String
)
