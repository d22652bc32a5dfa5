package com.peltavio.ai.camera

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.peltavio.ai.R
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.camera.CameraScreens.CENTRED
import com.peltavio.ai.camera.CameraScreens.scene
import com.peltavio.ai.camera.CameraScreens.until
import com.peltavio.ai.facemeshdetector.view.FaceMeshDetectionActivity
import com.peltavio.ai.facemeshdetector.viewmodel.FaceMeshViewModel
import com.peltavio.stub.JiviHealthBackend
import com.peltavio.stub.camera.CameraStandIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The face-mesh screen guides the user to one centred face, then shows the backend's emotion. */
@RunWith(RobolectricTestRunner::class)
class FaceMeshEmotionTest {
    /**
     * Nullable because guidanceFollowsTheFacesSeen never starts the backend.
     */
    private var backend: JiviHealthBackend? = null

    @After
    fun stop() {
        backend?.stop()
    }

    private fun camera(): FaceMeshDetectionActivity {
        CameraScreens.bridge().startFaceMeshEmotionDetection(null)
        val activity = CameraScreens.started(FaceMeshDetectionActivity::class.java)
        // This screen opens the camera only after btOpenCamera is tapped.
        activity.findViewById<View>(R.id.btOpenCamera)!!.performClick()
        return activity
    }

    @Test
    fun meshScreenShowsTheBackendsEmotion() {
        backend = JiviHealthBackend(8089).apply { start() }
        val activity = camera()
        CameraStandIn.scene = scene(CENTRED)
        val capture = activity.findViewById<View>(R.id.captureButton)!!
        until("one centred face") { capture.isEnabled }
        capture.performClick()
        val emotion = { activity.findViewById<TextView?>(R.id.tvCheckEmotion)?.text?.toString() }
        // Unlike the face camera's "detected", this screen's text ends in "Detected!".
        until("the emotion") { emotion()?.endsWith("Detected!") == true }
        assertEquals("Happy Detected!", emotion())
        assertEquals(1, backend!!.received("api/v1/image/emotions").size)
    }

    @Test
    fun guidanceFollowsTheFacesSeen() {
        val activity = camera()
        val guidance = activity.findViewById<TextView>(R.id.tvNoFaceDetected)!!
        val capture = activity.findViewById<View>(R.id.captureButton)!!
        // Sets what the camera sees and waits for the guidance. In every guidance state, capture
        // must stay disabled.
        fun shows(seen: Bitmap?, text: String) {
            CameraStandIn.scene = seen
            until(text) { guidance.isShown && guidance.text.toString() == text }
            assertFalse(capture.isEnabled)
        }
        // A null scene means no face at all.
        shows(null, activity.getString(R.string.no_face_detected))
        // Two 120 x 150 faces side by side.
        shows(scene(Rect(20, 50, 140, 200), Rect(160, 50, 280, 200)), "Capture only one face at a time")
        // A single face in the top-left corner, far from CENTRED.
        shows(scene(Rect(0, 0, 120, 150)), "Make sure your face is centered in the screen")
    }

    /** Native graphics, so a file that is no image fails to decode as it does on a phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun unreadablePhotoFailsWithoutAnUpload() {
        backend = JiviHealthBackend(8089).apply { start() }
        val activity = camera()
        val model = ViewModelProvider(activity)[FaceMeshViewModel::class.java]
        // A file that does not exist, then one holding text. Both must fail before any upload.
        for (photo in listOf(File(activity.cacheDir, "gone.jpg"), File(activity.cacheDir, "photo.heic").apply { writeText("not an image") })) {
            // Clearing first keeps the first file's Failure from satisfying the wait for the
            // second.
            model.clearEmotionResponse()
            model.imagePath = photo.path
            model.getPresigned()
            until("the failure for ${photo.name}") { model.getEmotionResponse.value is Resource.Failure }
        }
        assertEquals(0, backend!!.received("api/v1/docs/upload").size)
    }
}
