package com.peltavio.ai.base

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.peltavio.ai.base.room.AppDatabase
import com.peltavio.ai.notification.entity.NotificationModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), AppDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun inboxKeepsNewestFirstAndDeletesStick() = runBlocking {
        val dao = db.notificationDao()
        dao.insert(NotificationModel("a", "Old", "b", "https://x/1", "OPEN_URL", 1))
        dao.insert(NotificationModel("b", "New", "b", "https://x/2", "REDIRECT", 2))
        assertEquals(listOf("b", "a"), dao.getAll().map { it.uuid })
        dao.deleteByActionUrl("https://x/2")
        assertEquals(listOf("a"), dao.getAll().map { it.uuid })
        dao.deleteAll()
        assertEquals(0, dao.getAll().size)
    }
}
