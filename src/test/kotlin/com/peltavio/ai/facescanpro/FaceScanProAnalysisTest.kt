package com.peltavio.ai.facescanpro

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import com.google.gson.JsonObject
import com.peltavio.ai.facescanpro.FaceScanPro.shows
import com.peltavio.ai.facescanpro.FaceScanPro.until
import com.peltavio.ai.mvvm.facescanpro.ui.main.FaceScanProActivity
import com.peltavio.stub.JiviHealthBackend
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The analysis on the backend stand-in, its retry, the result details and Fix It. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceScanProAnalysisTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly started backend.
     */
    private var backend = JiviHealthBackend(8089).apply { start() }

    // What ML Kit's MlKitInitProvider does at a device's app start (Robolectric does not start it).
    @Before fun mlKit() { MlKitContext.initializeIfNeeded(ApplicationProvider.getApplicationContext()) }

    /**
     * A var, so the backend restarted in the retry test is the one stopped.
     */
    @After fun stop() = backend.stop()

    /** From the age screen to the analysis results; the session's result as the stand-in stored it. */
    private fun analyse(): Pair<FaceScanProActivity, JsonObject> {
        val a = FaceScanPro.open()
        FaceScanPro.enterAge(a, rule, FaceScanPro.photo(a), "30")
        until(rule) { shows(rule, "View Details") }
        // The session ID from the first analyse request's body, then that session's stored result.
        val id = backend.received("api/v1/image/agent/analyse")[0]["body"].asJsonObject["sessionId"].asString
        return a to backend.session(id)!!["result"].asJsonObject
    }

    @Test
    fun fullAnalysisShowsTheSkinAgeAndTheAnomaliesAnswered() {
        val result = analyse().second
        until(rule) { shows(rule, result["skinAge"].asString) }
        // Every unique abnormality name the backend stored must appear on screen.
        val anomalies = result["uniqueAbnormalities"].asJsonArray.map { it.asJsonObject["name"].asString }
        assertTrue(anomalies.isNotEmpty())
        anomalies.forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun analysisErrorShowsRetryAndTryAgainRunsItAgain() {
        // Stopped before the screen opens, so chat init and the analysis both fail, which gives
        // Oops and Try Again.
        backend.stop()
        val a = FaceScanPro.open()
        FaceScanPro.enterAge(a, rule, FaceScanPro.photo(a), "30")
        until(rule) { shows(rule, "Try Again") }
        rule.onNodeWithText("Oops!").assertExists()
        backend = JiviHealthBackend(8089).apply { start() }
        rule.onNodeWithText("Try Again").performClick()
        until(rule) { shows(rule, "View Details") }
        // Calls made while the backend was stopped never reached this one, so Try Again ran init
        // and the analysis once each.
        assertEquals(1, backend.received("api/v1/chat/init").size)
        assertEquals(1, backend.received("api/v1/image/agent/analyse").size)
    }

    @Test
    fun tappingAFacePartSelectsItsTab() {
        val a = analyse().first
        rule.onNodeWithText("View Details").performScrollTo().performClick()
        val vm = FaceScanPro.vm(a)
        // Wait until the part's centre is known and its tab is shown.
        until(rule) { "Right Cheek" in vm.facePartCenters && shows(rule, "Right Cheek") }
        // Nothing is selected before the tap.
        rule.onNode(hasText("Right Cheek") and isSelected()).assertDoesNotExist()
        val photo = rule.onNodeWithContentDescription("Your photo")
        val size = photo.fetchSemanticsNode().size
        val c = vm.facePartCenters["Right Cheek"]!!
        // Just inside a mesh cell at the part's centre (the photo is 300 x 400).
        photo.performTouchInput { click(Offset((c.x + 3) * size.width / 300, (c.y + 2) * size.height / 400)) }
        until(rule) { vm.selectedFacePart.value == "Right Cheek" }
        rule.onNode(hasText("Right Cheek") and isSelected()).assertExists()
    }

    @Test
    fun fixItShowsBothImagesAndTheRoutineSplitIntoMorningAndNight() {
        val a = analyse().first
        val vm = FaceScanPro.vm(a)
        // Both must have loaded before Witness Magic is tapped.
        until(rule) { vm.afterImageUrl.value.isNotEmpty() && vm.morningRoutine.isNotEmpty() }
        rule.onNodeWithText("Witness Magic").performScrollTo().performClick()
        // The slider is drawn only once the before and the after image have both loaded.
        until(rule) { rule.onAllNodes(hasContentDescription("Drag to compare")).fetchSemanticsNodes().isNotEmpty() }
        // Its own click: a touch on the scrolled-to tab is not delivered on this host.
        rule.onNodeWithText("Skin Care Routine").performSemanticsAction(SemanticsActions.OnClick)
        until(rule) { shows(rule, "Night") }
        // Sends the app's own routine request again, to see the answer the app was given.
        val asked = backend.received("api/v1/content/skin").map { it["body"].toString() }.first { "SKIN_ROUTINE" in it }
        val routines = FaceScanPro.post("api/v1/content/skin", asked)["skin_care_routines"].asJsonArray.map { it.asJsonObject }
        fun titles(time: String) = routines.first { it["time_of_day"].asString == time }["routine"].asJsonArray.map { it.asJsonObject["title"].asString }
        // Titles that appear in both routines are left out, since they would sit under both
        // headings.
        val morning = titles("morning") - titles("evening").toSet()
        val night = titles("evening") - titles("morning").toSet()
        assertTrue(morning.isNotEmpty() && night.isNotEmpty())
        fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y
        val nightTop = top("Night")
        // Each morning-only title lies between the Morning and Night headings; each night-only
        // title lies below Night.
        morning.forEach { assertTrue(it, top("Morning") < top(it) && top(it) < nightTop) }
        night.forEach { assertTrue(it, top(it) > nightTop) }
    }
}
