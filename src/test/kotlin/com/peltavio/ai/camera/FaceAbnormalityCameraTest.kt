package com.peltavio.ai.camera

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.peltavio.ai.R
import com.peltavio.ai.camera.CameraScreens.CENTRED
import com.peltavio.ai.camera.CameraScreens.scene
import com.peltavio.ai.camera.CameraScreens.until
import com.peltavio.ai.faceabnormality.view.FaceAbnormalityResultFragment
import com.peltavio.ai.faceabnormality.viewModel.FaceAbnormalityViewModel
import com.peltavio.ai.facedetection.view.FaceDetectionActivity
import com.peltavio.stub.JiviHealthBackend
import com.peltavio.stub.camera.CameraStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The face camera in abnormality mode: info, capture, the mesh sorted into regions, the answer drawn. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceAbnormalityCameraTest {
    /**
     * Nullable so stop() still works when a test fails before the backend has started.
     */
    private var backend: JiviHealthBackend? = null

    @After
    fun stop() {
        backend?.stop()
    }

    @Test
    fun captureIsSortedIntoRegionsAndTheAnswerDrawn() {
        // Port 8089, the same one every test here stops in @After.
        backend = JiviHealthBackend(8089).apply { start() }
        CameraScreens.bridge()
        val intent = Intent(RuntimeEnvironment.getApplication(), FaceDetectionActivity::class.java)
            .putExtra("DETECTION_TYPE", "FACE_ABNORMALITY_DETECTION")
        val activity = Robolectric.buildActivity(FaceDetectionActivity::class.java, intent).setup().get()
        // The info screen comes first, and the camera opens only after btOpenCamera is tapped.
        until("the info screen") { activity.findViewById<View>(R.id.btOpenCamera) != null }
        activity.findViewById<View>(R.id.btOpenCamera)!!.performClick()
        CameraStandIn.scene = scene(CENTRED)
        val capture = activity.findViewById<View>(R.id.captureButton)!!
        // Capture is enabled only while a face is seen.
        until("a face") { capture.isEnabled }
        capture.performClick()
        // The request alone is not enough, because the answer is drawn after the response arrives.
        until("the drawn answer") {
            backend!!.received("api/v1/image/face/abnormality").isNotEmpty() && activity.findViewById<View>(R.id.btContinue)?.isShown == true
        }
        // The regions live in the result fragment's view model. single() fails if there is no such
        // fragment or more than one.
        val regions = ViewModelProvider(activity.supportFragmentManager.fragments.filterIsInstance<FaceAbnormalityResultFragment>().single())[
            FaceAbnormalityViewModel::class.java]
        // This list is non-empty only if mesh triangles were sorted into the right-cheek region.
        assertTrue(regions.rightCheekTriangles.value!!.isNotEmpty())
    }
}
