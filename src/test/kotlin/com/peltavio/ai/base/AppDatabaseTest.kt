package com.peltavio.ai.base

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.peltavio.ai.base.room.AppDatabase
import com.peltavio.ai.mvvm.healthconnect.data.JiviHealthConnectEntity
import com.peltavio.ai.notification.entity.NotificationModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * JUnit builds a new instance for each test, so each test gets an empty in-memory database.
     * allowMainThreadQueries lets the non-suspend DAO calls run on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), AppDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun inboxKeepsNewestFirstAndDeletesStick() = runBlocking {
        val dao = db.notificationDao()
        // Timestamps 1 and 2 set the order, not the order of inserts.
        dao.insert(NotificationModel("a", "Old", "b", "https://x/1", "OPEN_URL", 1))
        dao.insert(NotificationModel("b", "New", "b", "https://x/2", "REDIRECT", 2))
        assertEquals(listOf("b", "a"), dao.getAll().map { it.uuid })
        // Only the row with this URL goes; the other stays.
        dao.deleteByActionUrl("https://x/2")
        assertEquals(listOf("a"), dao.getAll().map { it.uuid })
        dao.deleteAll()
        assertEquals(0, dao.getAll().size)
    }

    /**
     * By default the data is the uuid in brackets, so every row's data is different.
     */
    private fun row(uuid: String, type: String, data: String = "[$uuid]") =
        JiviHealthConnectEntity(uuid, data, metadata = JiviHealthConnectEntity.Metadata(uuid, type, "hc", "t0", "t1"))

    @Test
    fun healthRowsQueueByUuidUntilUploaded() = runBlocking {
        val dao = db.jiviHealthConnectDao()
        // An empty table counts as all uploaded.
        assertTrue(dao.isAllDataUploaded())
        dao.insert(row("b", "Steps"))
        dao.insert(row("a", "HeartRate"))
        assertFalse(dao.isAllDataUploaded())
        // "a" comes first even though it was inserted second, because the queue runs by uuid.
        assertEquals("a", dao.getHealthConnectDataSafely()!!.uuid)
        dao.markAsUploaded("a")
        // With "a" marked as uploaded, "b" is next.
        assertEquals("b", dao.getHealthConnectData()!!.uuid)
        // A second row of a stored type overwrites that row (found through the metadata JSON).
        dao.insertOrUpdateByDataType(row("c", "Steps", "[new]"))
        // The new uuid "c" is never stored. Row "b" keeps its uuid and takes the new data.
        assertNull(dao.getHealthConnectEntityByUUID("c"))
        assertEquals("[new]", dao.getHealthConnectEntityByUUID("b")!!.data)
        dao.markAsUploaded("b")
        assertTrue(dao.isAllDataUploaded())
        // With every row uploaded, nothing is left to hand out.
        assertNull(dao.getHealthConnectDataSafely())
    }
}
