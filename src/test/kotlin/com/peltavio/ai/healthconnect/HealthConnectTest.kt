package com.peltavio.ai.healthconnect

import android.content.ClipboardManager
import android.webkit.WebView
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import com.peltavio.ai.R
import com.peltavio.ai.healthconnect.HealthConnectHost.app
import com.peltavio.ai.healthconnect.HealthConnectHost.await
import com.peltavio.ai.mvvm.healthconnect.PrivacyPolicyActivity
import com.peltavio.ai.mvvm.healthconnect.service.*
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.stub.JiviHealthBackend
import com.peltavio.stub.healthconnect.HealthConnectStandIn
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit.DAYS
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** The page's bridge opens the Health Connect screens, asks the status, disconnects. */
@RunWith(RobolectricTestRunner::class)
class HealthConnectTest {
    // An empty rule: the activities Robolectric starts in these tests host the composed screens.
    @get:Rule
    val compose = createEmptyComposeRule()
    // Not started here; only the test that uploads calls start().
    private val backend = JiviHealthBackend(8089)
    private var service: HealthDataSyncService? = null

    @Before
    fun setUp() = HealthConnectHost.prepare()

    @After
    fun tearDown() {
        backend.stop()
        // The manager is one per process; forgetting it keeps the next test from using this test's
        // service.
        service?.let { HealthConnectHost.forgetManager(it) }
    }

    /** AndroidInterface.connectHealthConnect() opens PrivacyPolicyActivity with the sync window. */
    private fun openFromBridge(): PrivacyPolicyActivity {
        val (web, bridge) = HealthConnectHost.bridge()
        bridge.connectHealthConnect()
        // The activity the bridge asked for; connectHealthConnect does not build it.
        val next = shadowOf(web).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, next.component!!.className)
        // START_TIME must be an ISO instant, since Instant.parse throws on anything else.
        assertNotNull(Instant.parse(next.getStringExtra(AppConstants.START_TIME)))
        return Robolectric.buildActivity(PrivacyPolicyActivity::class.java, next).setup().get()
    }

    private fun setUpButton() = compose.onNodeWithText("Set up Health Connect")

    @Test
    fun allGrantedStartsTheSyncAndGetAndCopyShowsTheStoredRow() {
        backend.start()
        // Two days back, inside the sync window the bridge sets.
        val at = Instant.now().minus(2, DAYS)
        runBlocking { HealthConnectStandIn.insertRecords(listOf(StepsRecord(at, ZoneOffset.UTC, at.plusSeconds(60), ZoneOffset.UTC, 42, Metadata.manualEntry()))) }
        val activity = openFromBridge()
        setUpButton().performClick()
        compose.onNodeWithText("Get & Copy").assertExists()
        // The connected flag is saved once every permission is granted.
        assertTrue(Utilities.getBool(app, AppConstants.IS_HEALTH_CONNECT_CONNECTED, false))
        service = HealthConnectHost.runStartedService()
        await { HealthConnectHost.rows("isUploaded = 1") == 1 }
        // The uuid of the last stored row; Get & Copy shows and copies it.
        val uuid = Utilities.getPreference(app, HealthDataSyncManager.LAST_STORED_ROW_UUID)!!
        compose.onNodeWithText("Get & Copy").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(uuid, substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.contains(uuid))
        compose.onNodeWithText("Delete Copied Data").performClick()
        // Deleting removes every row and then finishes the screen.
        await { HealthConnectHost.rows("1") == 0 }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusalsCountAndTheThirdOffersTheSettings() {
        // Every permission request comes back refused.
        HealthConnectStandIn.grantsOnRequest = false
        val activity = openFromBridge()
        repeat(2) {
            setUpButton().performClick()
            compose.waitForIdle()
            assertEquals("Permissions not granted", ShadowToast.getTextOfLatestToast())
            // Reset so that the next pass must show its own toast.
            ShadowToast.reset()
        }
        // The button checked here is not offered after only two refusals.
        compose.onNodeWithText("Настрйоки").assertDoesNotExist()
        setUpButton().performClick()
        compose.onNodeWithText("Настрйоки").performClick()
        // Leads to Health Connect's permission management screen.
        assertEquals("android.health.connect.action.MANAGE_HEALTH_PERMISSIONS", shadowOf(activity).nextStartedActivity.action)
        // After three refusals the app is still not marked connected.
        assertFalse(Utilities.getBool(app, AppConstants.IS_HEALTH_CONNECT_CONNECTED, true))
    }

    @Test
    fun providerNotInstalledShowsTheDownloadDialog() {
        val activity = openFromBridge()
        // Set after the screen opens, so the status is read when the button is clicked.
        HealthConnectStandIn.sdkStatus = HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
        setUpButton().performClick()
        // The dialog's only clickable node.
        compose.onNode(hasAnyAncestor(isDialog()) and hasClickAction()).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("com.android.vending", store.`package`)
        assertTrue(store.dataString!!.startsWith("market://details?id=com.google.android.apps.healthdata"))
        compose.onNode(isDialog()).assertDoesNotExist()
    }

    @Test
    fun pageGetsTheStatusAndDisconnectRevokes() {
        // Grants all 11 read permissions without going through a screen.
        HealthConnectStandIn.requestPermissionContract.getSynchronousResult(app, HealthConnectHost.permissions)
        Utilities.saveBool(app, AppConstants.IS_HEALTH_CONNECT_CONNECTED, true)
        val (web, bridge) = HealthConnectHost.bridge()
        val page = shadowOf(web.findViewById<WebView>(R.id.webView))
        assertTrue(bridge.checkHealthConnectStatus())
        assertEquals("javascript:window.getHealthConnectStatus(true)", page.lastEvaluatedJavascript)
        bridge.disconnectHealthConnect()
        // The revocation is carried out on the main looper.
        ShadowLooper.idleMainLooper()
        assertTrue(runBlocking { HealthConnectStandIn.getGrantedPermissions() }.isEmpty())
        assertFalse(bridge.checkHealthConnectStatus())
        assertEquals("javascript:window.getHealthConnectStatus(false)", page.lastEvaluatedJavascript)
    }
}
