package com.peltavio.ai.initalizers

import android.app.Application
import com.peltavio.ai.initalizers.core.AppInitializer
import com.peltavio.ai.initalizers.core.AppMainInitializer
import com.peltavio.ai.initalizers.core.InitializeApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InitializeApplicationTest {
    @Test
    fun runsEveryInitializerMainOnesFirst() {
        val ran = mutableListOf<String>()
        // Each initializer records its name when run.
        val others = listOf("clevertap", "mixpanel").map { name -> object : AppInitializer { override fun initialize() { ran += name } } }
        val main = object : AppMainInitializer { override fun initialize() { ran += "firebase" } }
        // The use case is invoked with Unit and runs to completion.
        runBlocking { InitializeApplication(others.toSet(), setOf(main), RuntimeEnvironment.getApplication())(Unit) }
        // Main initializers run first; the others follow in set order, which toSet keeps from the
        // list.
        assertEquals(listOf("firebase", "clevertap", "mixpanel"), ran)
    }
}
