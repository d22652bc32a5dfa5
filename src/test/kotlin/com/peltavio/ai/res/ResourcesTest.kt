package com.peltavio.ai.res

import android.provider.Settings
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.ui.main.FaceScanProActivity
import com.peltavio.ai.mvvm.healthconnect.PrivacyPolicyActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The layouts and navigation graphs work with the app's theme in the app's own hosts. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /**
     * The generic bound is FragmentActivity because shownGraph reads supportFragmentManager.
     */
    private fun <A : FragmentActivity> started(host: Class<A>): A {
        // Robolectric's device has no ANDROID_ID; the app's request interceptor reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Idling runs the posted fragment transactions, so the nav host has its graph before the
        // caller asserts.
        return Robolectric.buildActivity(host).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /** The graph the host's nav host holds, and that it shows the graph's start destination. */
    private fun shownGraph(activity: FragmentActivity, hostId: Int): Int {
        // The cast fails if the fragment at hostId is not a NavHostFragment.
        val controller = (activity.supportFragmentManager.findFragmentById(hostId) as NavHostFragment).navController
        // The screen must still be on the start destination after launch, and a null
        // currentDestination throws here.
        assertEquals(controller.graph.startDestinationId, controller.currentDestination!!.id)
        return controller.graph.id
    }

    @Test
    fun navGraphsLoadInTheirHosts() {
        assertEquals(R.id.nav_graph, shownGraph(started(FaceScanProActivity::class.java), R.id.nav_host_fragment))
        val healthHost = started(PrivacyPolicyActivity::class.java)
        assertEquals(R.id.health_connect_nav_graph, shownGraph(healthHost, R.id.health_connect_nav_host_fragment))
    }

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val activity = started(PrivacyPolicyActivity::class.java)
        // Each layout inflates through this activity's inflater, and so with the manifest's
        // application theme.
        assertEquals(R.style.Theme_JiviAI, activity.applicationInfo.theme)
        // Works only when the generated classes sit in a directory on the test classpath. A jar
        // URL cannot become a File.
        val dir = File(javaClass.classLoader!!.getResource("com/peltavio/ai/databinding")!!.toURI())
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }.map { "com.peltavio.ai.databinding." + it.removeSuffix(".class") }
        // The count is pinned, so adding or removing a layout with a binding means changing 21.
        assertEquals(21, bindings.size)
        for (name in bindings) {
            // Each binding looks up its views by id and casts them to its field types.
            val binding = Class.forName(name).getMethod("inflate", LayoutInflater::class.java).invoke(null, activity.layoutInflater)
            assertTrue(name, binding.javaClass.getMethod("getRoot").invoke(binding) != null)
        }
    }
}
