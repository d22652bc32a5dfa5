/*
 * Forwards each BillingState emitted by BillingViewModel to the web page through the activity's
 * BillingWebInterface. WebNotificationActionActivity collects the view model's billingState flow
 * with this collector in lifecycleScope. Only InitiatePurchase does native work first: it starts
 * the purchase flow, then notifies the page.
 */
package com.peltavio.ai.webview.view

import com.peltavio.ai.googleplaybilling.BillingState
import kotlinx.coroutines.flow.FlowCollector

internal class BillingStateCollector(
    private val activity: WebNotificationActionActivity
) : FlowCollector<BillingState> {

    override suspend fun emit(state: BillingState) {
        when (state) {
            is BillingState.ProductsLoaded -> activity.billingWebInterface.notifyWebApp(state)

            is BillingState.InitiatePurchase -> {
                // A null product skips the purchase launch, but the page is still told about the
                // request on the line below.
                state.product?.let { product ->
                    activity.billingViewModel.purchaseProduct(
                        activity = activity,
                        productDetails = product, orderId = state.orderId, developerPayload = state.developerPayload
                    )
                }
                activity.billingWebInterface.notifyWebApp(state)
            }

            is BillingState.PurchaseSuccess,
            is BillingState.Error,
            is BillingState.Canceled,
            is BillingState.BillingUnavailable,
            is BillingState.DeveloperError,
            BillingState.Initializing,
            is BillingState.ItemAlreadyOwned,
            is BillingState.ItemNotOwned,
            is BillingState.ItemUnavailable,
            is BillingState.PurchaseAcknowledged,
            is BillingState.PurchasePending,
            is BillingState.PurchaseVerified,
            BillingState.Ready,
            is BillingState.ServiceUnavailable,
            is BillingState.SubscriptionsLoaded -> activity.billingWebInterface.notifyWebApp(state)

            else -> Unit
        }
    }
}
