/*
 * Turns Google Play Billing into one observable state for the UI. Purchase updates from
 * BillingManager are mapped to BillingState values, and product queries and purchase starts write
 * their results into the same flow. The billing connection is opened lazily by ensureInitialized,
 * only on the initiatePurchase path, and ended in onCleared. The InitiatePurchase state carries
 * the product details, order id and payload that purchaseProduct takes.
 */
package com.peltavio.ai.googleplaybilling.viewmodel

import android.app.Activity
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.peltavio.ai.googleplaybilling.BillingManager
import com.peltavio.ai.googleplaybilling.BillingState
import com.peltavio.ai.googleplaybilling.PurchaseUpdateResult
import com.peltavio.ai.googleplaybilling.repo.BillingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BillingViewModel @Inject constructor(
    private val billingManager: BillingManager,
    private val billingRepository: BillingRepository
) : ViewModel() {
    /**
     * Every path writes here, and only the latest value is kept, so collectors may miss a state
     * that is quickly replaced by another.
     */
    private val _billingState = MutableStateFlow<BillingState>(BillingState.Initializing)
    val billingState: StateFlow<BillingState> = _billingState.asStateFlow()
    /**
     * Set only by ensureInitialized and reset in onCleared.
     */
    private var isInitialized = false

    init {
        viewModelScope.launch {
            try {
                // Collection lasts for the life of viewModelScope. An InitiatePurchase update has
                // no product details and takes the order id and payload of the first purchase
                // only, with an empty string when either is null.
                billingManager.purchaseUpdateFlow
                    .collect { result ->
                        _billingState.value = when (result) {
                            is PurchaseUpdateResult.Success -> BillingState.PurchaseSuccess(result.purchases)
                            is PurchaseUpdateResult.Error -> BillingState.Error(result.responseCode)
                            is PurchaseUpdateResult.UserCanceled -> BillingState.Canceled
                            is PurchaseUpdateResult.InitiatePurchase -> BillingState.InitiatePurchase(
                                null,
                                result.purchases[0].orderId ?: "",
                                result.purchases[0].developerPayload ?: ""
                            )
                            is PurchaseUpdateResult.BillingUnavailable -> BillingState.BillingUnavailable(
                                result.billingResult
                            )
                            is PurchaseUpdateResult.DeveloperError -> BillingState.DeveloperError(
                                result.billingResult
                            )
                            is PurchaseUpdateResult.ItemAlreadyOwned -> BillingState.ItemAlreadyOwned(
                                result.billingResult
                            )
                            is PurchaseUpdateResult.ItemNotOwned -> BillingState.ItemNotOwned(result.billingResult)
                            is PurchaseUpdateResult.ItemUnavailable -> BillingState.ItemUnavailable(
                                result.billingResult
                            )
                            is PurchaseUpdateResult.ServiceUnavailable -> BillingState.ServiceUnavailable(
                                result.billingResult
                            )
                        }
                    }
            } catch (e: Exception) {
                // Collection has ended at this point, so later purchase updates no longer reach
                // the state.
                _billingState.value = BillingState.Error(BillingClient.BillingResponseCode.ERROR)
            }
        }
    }


    /**
     * Only a successful connection is cached, so after a false result the next call tries to
     * connect again.
     */
    private suspend fun ensureInitialized(): Boolean {
        if (isInitialized) return true

        return try {
            val connected = billingManager.startConnection()
            isInitialized = connected
            if (connected) {
                // Ready is emitted once, on the first successful connection, and is not repeated
                // while the flag stays true.
                _billingState.emit(BillingState.Ready)
            }
            connected
        } catch (e: Exception) {
            _billingState.emit(BillingState.Error(BillingClient.BillingResponseCode.ERROR))
            false
        }
    }

    override fun onCleared() {
        super.onCleared()
        try {
            isInitialized = false
            // A failure here is only logged, because clearing must not throw.
            billingManager.endConnection()
        } catch (e: Exception) {
            Log.e(
                "Billing",
                "Cleanup failed",
                e
            )
        }
    }

    /**
     * Does not open the connection itself. Whatever list comes back, even an empty one, becomes
     * ProductsLoaded.
     */
    fun queryProducts(productIds: List<String>, type: String) {
        viewModelScope.launch {
            val products = billingManager.queryProducts(productIds, type)
            _billingState.value = BillingState.ProductsLoaded(products)
        }
    }

    fun queryProduct(productId: String, type: String) {
        queryProducts(listOf(productId), type)
    }

    /**
     * Both orderId and developerPayload are passed to the billing flow unchanged and may be null.
     */
    suspend fun purchaseProduct(
        activity: Activity?,
        productDetails: ProductDetails?,
        orderId: String?,
        developerPayload: String?
    ) {
       // Without an activity and loaded product details there is nothing to launch. The order is
       // created on the backend first; its id is kept for the verification after the purchase.
       if (activity == null || productDetails == null) return
       // The repository receives the product details before the billing flow is launched.
       billingRepository.initiatePurchaseFlow(productDetails)
       billingManager.launchBillingFlow(activity, productDetails, orderId,developerPayload)
    }

    fun initiatePurchase(productId: String,orderId: String, developerPayload: String, type: String) {
        viewModelScope.launch {
            try {
                // If startConnection returns false without throwing, the state is left as it was
                // and nothing is retried until the next call.
                if (!ensureInitialized()) return@launch
                val products = billingManager.queryProducts(listOf(productId), type)
                // firstOrNull gives null details when the query finds no product, and
                // purchaseProduct then returns without launching anything.
                _billingState.value = BillingState.InitiatePurchase(
                    products.firstOrNull(),
                    orderId,
                    developerPayload
                )
            } catch (e: Exception) {
                _billingState.value = BillingState.Error(BillingClient.BillingResponseCode.ERROR)
            }
        }
    }
}
