/*
 * Stores Play Billing purchases in the Room table purchases, looked up mostly by purchaseToken.
 * Inserts replace conflicting rows, so saving a purchase again overwrites it. The UPDATE queries
 * change the state or the acknowledged flag in place, and a token with no matching row leaves the
 * table unchanged.
 */
package com.peltavio.ai.googleplaybilling.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.billingclient.api.Purchase
import com.peltavio.ai.googleplaybilling.entity.PurchaseEntity

@Dao
interface PurchaseDao {
    
    /**
     * REPLACE deletes a row that clashes on a key and writes the new one, so inserting the same
     * purchase twice does not throw.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchase(purchase: PurchaseEntity)
    
    /**
     * Applies the same replace rule to every element of the list in one call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchases(purchases: List<PurchaseEntity>)

    @Query("SELECT * FROM purchases WHERE purchaseToken = :token LIMIT 1")
    suspend fun getPurchaseByToken(token: String): PurchaseEntity

    @Query("DELETE FROM purchases WHERE purchaseToken = :token")
    suspend fun deletePurchase(token: String)

    @Query("SELECT * FROM purchases WHERE purchaseState = :state")
    suspend fun getPurchasesByState(state: Int): List<PurchaseEntity>

    @Query("SELECT * FROM purchases WHERE productId = :productId")
    suspend fun getPurchasesByProductId(productId: String): List<PurchaseEntity>

    /**
     * Forces purchaseState to PENDING on a copy, so the caller's object keeps its state, then
     * writes it through insertPurchase.
     */
    suspend fun insertPendingPurchase(purchase: PurchaseEntity) {
        // Ensure pending state when inserting
        val pendingPurchase = purchase.copy(
            purchaseState = Purchase.PurchaseState.PENDING
        )
        insertPurchase(pendingPurchase)
    }

    /**
     * Stores the flag as 1 and leaves the row's other columns as they were.
     */
    @Query("UPDATE purchases SET acknowledged = 1 WHERE purchaseToken = :token")
    suspend fun markPurchaseAcknowledged(token: String)

    @Query("UPDATE purchases SET purchaseState = :newState WHERE purchaseToken = :token")
    suspend fun updatePurchaseState(token: String, newState: Int)

    @Query("SELECT * FROM purchases")
    suspend fun getAllPurchases(): List<PurchaseEntity>

    @Query("SELECT * FROM purchases WHERE purchaseState = 2")
    suspend fun getPendingPurchases(): List<PurchaseEntity>
}
