package com.peltavio.ai.camera

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.peltavio.ai.R
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.camera.CameraScreens.CENTRED
import com.peltavio.ai.camera.CameraScreens.scene
import com.peltavio.ai.camera.CameraScreens.until
import com.peltavio.ai.facedetection.view.FaceDetectionActivity
import com.peltavio.ai.facedetection.viewmodel.FaceDetectionViewModel
import com.peltavio.stub.JiviHealthBackend
import com.peltavio.stub.camera.CameraStandIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The page opens the face camera; a photo with a face gives the backend's emotion. */
@RunWith(RobolectricTestRunner::class)
class FaceEmotionTest {
    /**
     * Nullable because uploadErrorOffersRetry starts the backend only after the first upload has
     * failed.
     */
    private var backend: JiviHealthBackend? = null

    @After
    fun stop() {
        backend?.stop()
    }

    private fun camera(): FaceDetectionActivity {
        CameraScreens.bridge().startFaceEmotionDetection(null)
        return CameraScreens.started(FaceDetectionActivity::class.java)
    }

    /**
     * Null while the text view is not in the layout, so polling can begin before the result screen
     * exists.
     */
    private fun FaceDetectionActivity.emotion() = findViewById<TextView?>(R.id.tvCheckEmotion)?.text?.toString()

    @Test
    fun faceGivesTheBackendsEmotionAndNoFaceBlocksCapture() {
        backend = JiviHealthBackend(8089).apply { start() }
        val activity = camera()
        val capture = activity.findViewById<View>(R.id.captureButton)!!
        // With no scene set yet, the camera sees no face: the no-face card shows and capture stays
        // off.
        until("the no-face card") { activity.findViewById<View>(R.id.cvNoFaceDetected)!!.isShown }
        assertFalse(capture.isEnabled)

        CameraStandIn.scene = scene(CENTRED)
        until("a face") { capture.isEnabled }
        capture.performClick()
        // Wait on the suffix, then check the full text. A timeout then means no answer came; a
        // mismatch means the wrong emotion.
        until("the emotion") { activity.emotion()?.endsWith("detected") == true }
        assertEquals("Happy detected", activity.emotion())
        val icon = activity.findViewById<ImageView>(R.id.ivEmotion)!!.drawable
        // createdFromResId shows which drawable resource the icon was set from.
        assertEquals(R.drawable.ic_happiness_icon, shadowOf(icon).createdFromResId)
        // Exactly one emotion request for one capture.
        assertEquals(1, backend!!.received("api/v1/image/emotions").size)
    }

    @Test
    fun uploadErrorOffersRetry() {
        // No backend is running, so the upload fails and a snackbar offers its action.
        val activity = camera()
        CameraStandIn.scene = scene(CENTRED)
        val capture = activity.findViewById<View>(R.id.captureButton)!!
        until("a face") { capture.isEnabled }
        capture.performClick()
        var retry: View? = null
        until("the retry") {
            retry = activity.findViewById(com.google.android.material.R.id.snackbar_action)
            retry != null
        }
        // Started only now, so only the retry can reach it.
        backend = JiviHealthBackend(8089).apply { start() }
        retry!!.performClick()
        until("the emotion") { activity.emotion()?.endsWith("detected") == true }
        assertEquals("Happy detected", activity.emotion())
    }

    /** Native graphics, so a file that is no image fails to decode as it does on a phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun unreadablePhotoFailsWithoutAnUpload() {
        backend = JiviHealthBackend(8089).apply { start() }
        val activity = camera()
        val model = ViewModelProvider(activity)[FaceDetectionViewModel::class.java]
        // A file that does not exist, then one holding text. Both must fail before any upload.
        for (photo in listOf(File(activity.cacheDir, "gone.jpg"), File(activity.cacheDir, "photo.webp").apply { writeText("not an image") })) {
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
