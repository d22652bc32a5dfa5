package com.peltavio.ai.googleplaybilling

import android.content.Context
import android.provider.Settings
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.peltavio.ai.R
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.webview.PageShadow
import com.peltavio.ai.webview.view.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import com.peltavio.stub.JiviHealthBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** In-app purchase from the page, where no Play Store is present. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageShadow::class])
class BillingTest {
    /**
     * On 8089, where the app under test sends its requests; JUnit makes one instance per test, so
     * each test starts its own.
     */
    private val backend = JiviHealthBackend(8089).apply { start() }
    // A phone has an ANDROID_ID (the request interceptor sends it); Robolectric starts with none.
    private val device = Settings.Secure.putString(
        ApplicationProvider.getApplicationContext<Context>().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3"
    )
    /**
     * Built only after the device id is set: property initializers run in declaration order.
     */
    private val web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
    /**
     * The object the page calls under the name AndroidBillingInterface; the cast fails if a
     * different type is registered there.
     */
    private val bridge = shadowOf(web.findViewById<WebView>(R.id.webView))
        .getJavascriptInterface("AndroidBillingInterface") as BillingWebInterface

    /**
     * Stops the port so the next test's backend can bind 8089 again.
     */
    @After
    fun stop() = backend.stop()

    /**
     * Only the response code matters to the listener calls below.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    /**
     * The "type" of every onBillingUpdate payload since PageShadow.scripts was last cleared,
     * oldest first.
     */
    private fun updates() = PageShadow.calls("onBillingUpdate").map { JSONObject(it).getString("type") }

    @Test
    fun queryAndLaunchAnswerUnpaidWithoutAStore() {
        // Cleared so that updates() sees only the answers to this query.
        PageShadow.scripts.clear()
        bridge.queryProducts("[\"pro_month\"]", BillingClient.ProductType.INAPP)
        // The store's client answers that billing is unavailable: the page gets no product.
        PageShadow.waitFor("products") { "products_loaded" in updates() }
        // The last update carries an empty products array, not a missing one.
        assertEquals(0, JSONObject(PageShadow.calls("onBillingUpdate").last()).getJSONArray("products").length())

        PageShadow.scripts.clear()
        // Launched for a product the store never listed.
        bridge.launchPurchase("pro_month", "web-order-1", "{}", BillingClient.ProductType.INAPP)
        PageShadow.waitFor("launch outcome") { "billing_unavailable" in updates() }
        Thread.sleep(500) // room for a stray late answer
        PageShadow.waitFor("idle") { true }
        // No type starting with "purchase" may show up, even after the extra wait.
        assertTrue(updates().toString(), updates().none { it.startsWith("purchase") })

        // The store's answer when the user backs out of the flow reaches the page as such.
        purchasesListener().onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null)
        // USER_CANCELED with a null list reaches the page as "canceled", not as an error.
        PageShadow.waitFor("canceled") { "canceled" in updates() }
        // An error answer may come with an empty list of purchases.
        purchasesListener().onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), emptyList())
        // ERROR with an empty list is reported as "error".
        PageShadow.waitFor("error") { "error" in updates() }
    }

    @Test
    fun billingAnswersAgainAfterTheConnectionIsEnded() {
        // What the view model does when its screen is cleared; the manager serves the whole app.
        web.billingManager.endConnection()
        // Cleared after endConnection so only answers from the reconnected client count.
        PageShadow.scripts.clear()
        bridge.queryProducts("[\"pro_month\"]", BillingClient.ProductType.INAPP)
        // The next query opens a new connection itself; the page gets billing_unavailable rather
        // than no answer.
        PageShadow.waitFor("new connection") { "billing_unavailable" in updates() }
    }

    @Test
    fun handedPurchaseIsVerifiedWithTheOrderAndItsFailedAcknowledgementIsAnError() {
        // What the collector does with a product the store listed: the order is made on the backend.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }
            .newInstance("""{"productId":"pro_month","type":"inapp","title":"Pro","name":"Pro","description":"d"}""")
        // purchaseProduct stores the new order id in preferences.
        runBlocking { web.billingViewModel.purchaseProduct(web, details, "web-order-1", "{}") }
        // Fails here if no order id was stored.
        val orderId = Utilities.getPreference(web, AppConstants.ORDER_ID)!!
        assertEquals("CREATED", backend.order(orderId).get("state").asString)

        PageShadow.scripts.clear()
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"com.peltavio.ai","productId":"pro_month","purchaseTime":1,""" +
                """"purchaseState":0,"purchaseToken":"tok-1","quantity":1,"acknowledged":false}""", "sig"
        )
        // Fed to the listener the app registered, as the store would deliver it.
        purchasesListener().onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), listOf(purchase))
        // The update follows the verification and the client's answer to the acknowledgement, which
        // fails without a store: the page is told of the error, not of a success.
        PageShadow.waitFor("purchase answer") { "error" in updates() }
        // A failed acknowledgement must never reach the page as a success.
        assertTrue(updates().toString(), "purchase_success" !in updates())
        val order = backend.order(orderId)
        // The backend marks the order PURCHASED with the token even though the acknowledgement
        // failed.
        assertEquals("PURCHASED", order.get("state").asString)
        assertEquals("tok-1", order.get("purchaseToken").asString)
        // The stored order id is reset to "" once the purchase is handled, so a later purchase
        // starts a new order.
        assertEquals("", Utilities.getPreference(web, AppConstants.ORDER_ID))
    }

    /** The listener the app gave its BillingClient (found by type inside the client). */
    private fun purchasesListener(): PurchasesUpdatedListener {
        // Reads BillingManager's private field by name, so renaming it breaks this lookup.
        val client = BillingManager::class.java.getDeclaredField("billingClient")
            .apply { isAccessible = true }.get(web.billingManager)!!
        // Depth 2 reaches a listener held by the client or by an object the client holds.
        fun find(o: Any, depth: Int): PurchasesUpdatedListener? {
            if (o is PurchasesUpdatedListener) return o
            // Only billing library objects are searched, so app and JDK objects reachable from the
            // client are never walked.
            if (depth == 0 || !o.javaClass.name.startsWith("com.android.billingclient")) return null
            var c: Class<*>? = o.javaClass
            // Walks superclasses so that inherited fields are searched as well.
            while (c != null && c != Any::class.java) {
                // Primitives cannot hold a listener, and static fields are skipped because they
                // are not this client's own state.
                for (f in c.declaredFields.filter { !it.type.isPrimitive && !java.lang.reflect.Modifier.isStatic(it.modifiers) }) {
                    val v = f.apply { isAccessible = true }.get(o) ?: continue
                    find(v, depth - 1)?.let { return it }
                }
                c = c.superclass
            }
            return null
        }
        // Throws if the listener sits deeper than two levels.
        return find(client, 2)!!
    }
}
