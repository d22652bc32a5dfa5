/*
 * Collects billing states and, when a state asks to initiate a purchase, starts it for the
 * activity; every state, purchase or not, is then passed on to the web app.
 */
package com.peltavio.ai.webview.view

import com.peltavio.ai.googleplaybilling.BillingState
import kotlinx.coroutines.flow.FlowCollector

internal class WebViewActivityBillingCollector(private val activity: WebViewActivity) :
    FlowCollector<BillingState> {
    override suspend fun emit(value: BillingState) {
        if (value is BillingState.InitiatePurchase) {
            // A purchase request without a product starts nothing, yet it still reaches the web
            // app below.
            value.product?.let {
                activity.billingViewModel.purchaseProduct(
                    activity,
                    it,
                    value.orderId,
                    value.developerPayload
                )
            }
        }

        activity.billingWebInterface.notifyWebApp(value)
    }
}
