package com.peltavio.ai.facescanpro

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.peltavio.ai.R
import com.peltavio.ai.camera.CameraScreens.CENTRED
import com.peltavio.ai.camera.CameraScreens.scene
import com.peltavio.ai.camera.CameraScreens.until
import com.peltavio.ai.mvvm.facescanpro.ui.main.FaceScanProActivity
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescancamera.FaceScanCameraFragment
import com.peltavio.stub.camera.CameraStandIn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Scan Now opens the camera, whose guidance follows the face mesh; a capture reaches the age screen; leaving it. */
@RunWith(RobolectricTestRunner::class)
class FaceScanCameraTest {
    /**
     * An empty rule, because FaceScanPro.open builds the activity rather than the rule.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /** Face Scan Pro opened, Scan Now tapped, the camera screen shown. */
    private fun openCamera(): FaceScanProActivity {
        // The bridge()'s setup, without the launcher: FaceScanPro.open builds WebViewActivity
        // itself.
        CameraStandIn.reset()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        MlKitContext.initializeIfNeeded(app)
        val activity = FaceScanPro.open()
        rule.waitUntil(FaceScanPro.WAIT) { FaceScanPro.shows(rule, "Scan Now") }
        // More than one node may read "Scan Now"; only the first clickable one is tapped.
        rule.onAllNodes(hasText("Scan Now") and hasClickAction()).onFirst().performClick()
        until("the camera screen") { activity.findViewById<View>(R.id.ivCamera) != null }
        return activity
    }

    @Test
    fun guidanceFollowsTheMeshAndACaptureReachesTheAgeScreen() {
        val activity = openCamera()
        val nav = FaceScanPro.nav(activity)
        val guidance = activity.findViewById<TextView>(R.id.tvFace)!!
        val capture = activity.findViewById<View>(R.id.ivCamera)!!
        fun shows(seen: Bitmap?, text: String?) {
            CameraStandIn.scene = seen
            // A null text means the guidance must be hidden.
            until("guidance $text") { if (text == null) !guidance.isShown else guidance.isShown && guidance.text.toString() == text }
            assertFalse(capture.isEnabled)
        }
        // With no face seen, this screen shows no guidance at all.
        shows(null, null)
        shows(scene(Rect(20, 50, 140, 200), Rect(160, 50, 280, 200)), "Capture only one face at a time")
        CameraStandIn.scene = scene(CENTRED)
        until("one centred face") { capture.isEnabled }
        capture.performClick()
        until("the age screen") { nav.currentDestination?.id == R.id.enterYourAgeFragment }
        // The camera passes its photo to the age screen as imagePath. A non-empty file means the
        // photo was written.
        val path = nav.currentBackStackEntry!!.arguments!!.getString("imagePath")!!
        assertTrue(File(path).length() > 0)
        // The camera stays on the back stack just below the age screen.
        assertEquals(R.id.faceScanCameraFragment, nav.previousBackStackEntry!!.destination.id)
    }

    @Test
    fun leavingTheCameraKeepsNoObserverOnTheActivity() {
        val activity = openCamera()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The nav host's last child fragment is the current destination, the camera.
        val camera = host.childFragmentManager.fragments.last() as FaceScanCameraFragment
        val provider = camera.viewModel.processCameraProvider!!
        // Wait for the provider so its observer is attached before leaving.
        until("the camera provider") { provider.value != null }
        activity.findViewById<View>(R.id.ivBack)!!.performClick()
        until("the camera view gone") { camera.view == null }
        assertEquals(R.id.faceScanProInfoFragment, FaceScanPro.nav(activity).currentDestination?.id)
        // Leaving the camera must have removed every observer of the provider.
        assertFalse(provider.hasObservers())
    }
}
