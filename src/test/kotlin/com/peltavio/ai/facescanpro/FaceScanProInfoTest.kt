package com.peltavio.ai.facescanpro

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToIndex
import com.peltavio.ai.R
import com.peltavio.ai.facescanpro.FaceScanPro.WAIT
import com.peltavio.ai.facescanpro.FaceScanPro.shows
import com.peltavio.stub.JiviHealthBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The info screen's recent sessions and the age screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceScanProInfoTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * JUnit makes a new instance per test, so each test gets an empty, freshly started backend.
     */
    private val backend = JiviHealthBackend(8089).apply { start() }

    @After fun stop() = backend.stop()

    @Test
    fun infoListsTheStoredSessionsAcrossTwoPagesWithoutRepeats() {
        // 25 sessions, more than one page of 20, so a second page is needed.
        repeat(25) { FaceScanPro.post("api/v1/chat/init", """{"product":"FACE_SCAN"}""") }
        FaceScanPro.open()
        rule.waitUntil(WAIT) { shows(rule, "FACE_SCAN 25") }
        val row = rule.onNode(hasScrollToIndexAction())
        // Newest first: the 25th card is the oldest session, which only the second page holds.
        rule.waitUntil(WAIT) { runCatching { row.performScrollToIndex(24) }.isSuccess && shows(rule, "FACE_SCAN 1") }
        rule.waitForIdle()
        // Index 25 is past the end: exactly 25 cards, with no repeats.
        assertThrows(IllegalArgumentException::class.java) { row.performScrollToIndex(25) }
        val pages = backend.received("api/v1/user/sessions").map { it["query"].asJsonObject }
        // Two requests of 20: page 1, then page 2.
        assertEquals(listOf("1" to "20", "2" to "20"), pages.map { it["page"].asString to it["limit"].asString })
    }

    @Test
    fun aRefreshAfterScrollingReloadsThePageInView() {
        repeat(25) { FaceScanPro.post("api/v1/chat/init", """{"product":"FACE_SCAN"}""") }
        val activity = FaceScanPro.open()
        rule.waitUntil(WAIT) { shows(rule, "FACE_SCAN 25") }
        val row = rule.onNode(hasScrollToIndexAction())
        rule.waitUntil(WAIT) { runCatching { row.performScrollToIndex(24) }.isSuccess && shows(rule, "FACE_SCAN 1") }
        FaceScanPro.vm(activity).sessionPagingSource.invalidate()
        val sessions = { backend.received("api/v1/user/sessions").map { it["query"].asJsonObject["page"].asString } }
        // The refresh, then the page before it; both answered and shown before the backend stops.
        FaceScanPro.until(rule) { sessions().size > 3 }
        rule.waitForIdle()
        // The refresh loads page 2, the page in view, not page 1.
        assertEquals("2", sessions()[2])
    }

    @Test
    fun ageScreenPassesTheAgeOnToTheAnalysis() {
        val activity = FaceScanPro.open()
        val photo = FaceScanPro.photo(activity)
        FaceScanPro.enterAge(activity, rule, photo, "41")
        // The analysis screen begins with a chat init call.
        FaceScanPro.until(rule) { backend.received("api/v1/chat/init").isNotEmpty() }
        assertEquals(R.id.faceScanProAnalysisFragment, FaceScanPro.nav(activity).currentDestination!!.id)
        // The "41" typed in is kept as the number 41.
        assertEquals(41, FaceScanPro.vm(activity).userSelectedAge.value)
        assertEquals(photo.path, FaceScanPro.vm(activity).photoPath.value)
    }
}
