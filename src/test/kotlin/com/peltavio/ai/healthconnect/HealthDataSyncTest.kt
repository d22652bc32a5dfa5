package com.peltavio.ai.healthconnect

import android.app.Notification
import android.app.NotificationManager
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import com.peltavio.ai.healthconnect.HealthConnectHost.app
import com.peltavio.ai.healthconnect.HealthConnectHost.await
import com.peltavio.ai.healthconnect.HealthConnectHost.rows
import com.peltavio.ai.mvvm.healthconnect.service.HealthDataSyncService
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.stub.JiviHealthBackend
import com.peltavio.stub.healthconnect.HealthConnectStandIn
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit.DAYS
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bridge starts HealthDataSyncService, which reads, stores and uploads the window. */
@RunWith(RobolectricTestRunner::class)
class HealthDataSyncTest {
    /**
     * A var because gate() replaces it with a backend on a free port.
     */
    private var backend = JiviHealthBackend(8089)
    private var gate: HttpServer? = null
    private var service: HealthDataSyncService? = null
    /**
     * Whole UTC days, so the 16-day window runs from midnight to midnight.
     */
    private val end = Instant.now().truncatedTo(DAYS)
    private val start = end.minus(16, DAYS)
    // Records as a steps app wrote them: the provider sets their origin (the constructor is internal).
    private val stepsApp = Metadata::class.java.getConstructor(Int::class.java, String::class.java, DataOrigin::class.java,
        Instant::class.java, String::class.java, Long::class.java, Device::class.java)
        .newInstance(Metadata.RECORDING_METHOD_MANUAL_ENTRY, "", DataOrigin("com.example.steps"), Instant.EPOCH, null, 0L, null)

    @Before
    fun setUp() {
        HealthConnectHost.prepare()
        HealthConnectStandIn.requestPermissionContract.getSynchronousResult(app, HealthConnectHost.permissions)
        runBlocking {
            // Records on days 1, 9 and 15 with 100, 900 and 1500 steps; each falls in a different
            // 7-day chunk.
            HealthConnectStandIn.insertRecords(listOf(1L, 9L, 15L).map {
                val at = start.plus(it, DAYS)
                StepsRecord(at, ZoneOffset.UTC, at.plusSeconds(600), ZoneOffset.UTC, 100 * it, stepsApp)
            })
        }
        Utilities.saveBool(app, AppConstants.IS_HEALTH_CONNECT_CONNECTED, true)
    }

    @After
    fun tearDown() {
        backend.stop()
        // stop(0) waits for no open exchange.
        gate?.stop(0)
        service?.let { HealthConnectHost.forgetManager(it) }
    }

    /** Calls the page's syncHealthConnectData for the 16 days and runs the service it starts. */
    private fun syncFromBridge(): HealthDataSyncService {
        HealthConnectHost.bridge().second.syncHealthConnectData(start.toString(), end.toString(), null)
        return HealthConnectHost.runStartedService().also { service = it }
    }

    /** On 8089 before the backend stand-in: the first upload gets [first]'s status (0: passed on). */
    private fun gate(first: () -> Int) {
        // Port 0 lets the system pick a free port, which is read back through backend.port().
        backend = JiviHealthBackend(0).apply { start() }
        val calls = AtomicInteger()
        // Takes 8089, so the app's requests reach the gate, which passes them on to the backend.
        gate = HttpServer.create(InetSocketAddress("localhost", 8089), 0)
        gate!!.createContext("/") { ex ->
            val body = ex.requestBody.readBytes()
            // The count covers every request on any path; only the very first one gets first()'s
            // code.
            val code = if (calls.getAndIncrement() == 0) first() else 0
            val conn = URL("http://localhost:${backend.port()}${ex.requestURI}").openConnection() as HttpURLConnection
            // A non-zero code is answered right away with that status and is never forwarded.
            val reply = if (code != 0) """{"status":$code,"message":"unavailable"}""".toByteArray() else conn.run {
                requestMethod = ex.requestMethod
                doOutput = true
                setRequestProperty("Content-Type", ex.requestHeaders.getFirst("Content-Type"))
                outputStream.write(body)
                inputStream.readBytes()
            }
            // A forwarded request returns the backend's own status.
            ex.sendResponseHeaders(if (code != 0) code else conn.responseCode, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        gate!!.start()
    }

    @Test
    fun sixteenDaysBecomeThreeUploadedRowsThenServiceStopsAndWindowMoves() {
        backend.start()
        val stopped = syncFromBridge()
        // Both the three requests and the three uploaded rows must be in place, since either can
        // come first.
        await { backend.received("api/v1/vitals").size == 3 && rows("isUploaded = 1") == 3 }
        val metadata = backend.received("api/v1/vitals").map { it.getAsJsonObject("body").getAsJsonObject("metadata") }
        // 16 days in 7-day chunks start at days 0, 7 and 14; sorted because upload order is not
        // fixed.
        assertEquals(listOf(start, start.plus(7, DAYS), start.plus(14, DAYS)).map { it.toString() }, metadata.map { it.get("startTime").asString }.sorted())
        // The source is the record's origin package, not this app.
        assertEquals(listOf("com.example.steps"), metadata.map { it.get("source").asString }.distinct())
        await { shadowOf(stopped).isStoppedBySelf }
        assertEquals(3, rows("1"))
        // The next window starts where this one ended, so records made during the sync are kept.
        assertEquals(end.toString(), Utilities.getPreference(app, AppConstants.START_TIME))
        // END_TIME is cleared once the window moves.
        assertEquals("", Utilities.getPreference(app, AppConstants.END_TIME))
    }

    @Test
    fun anUploadErrorRaisesTheRetryCountAndALaterPassUploadsTheRow() {
        gate { 503 }
        syncFromBridge()
        await { rows("isUploaded = 1") == 3 }
        // Only the first upload failed, so exactly one row has been retried once.
        assertEquals(1, rows("retryCount = 1"))
        // The failed request never reached the backend, so it still receives three.
        assertEquals(3, backend.received("api/v1/vitals").size)
    }

    @Test
    fun withTheConnectionLostTheLoopStops() {
        val arrived = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Holds the first request until release, so the network can be cut while that request is
        // in flight.
        gate { arrived.countDown(); release.await(10, TimeUnit.SECONDS); 0 }
        val running = syncFromBridge()
        await { arrived.count == 0L }
        // Offline before the held request is answered.
        HealthConnectHost.online(false)
        release.countDown()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Notification 100 shows the paused title.
        await { notifications.getNotification(100)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Sync data paused(connectionLost)" }
        assertEquals(1, backend.received("api/v1/vitals").size)
        // The two chunks after the held one are never uploaded.
        assertEquals(2, rows("isUploaded = 0"))
        // Paused rather than finished: the service does not stop itself.
        assertFalse(shadowOf(running).isStoppedBySelf)
    }
}
