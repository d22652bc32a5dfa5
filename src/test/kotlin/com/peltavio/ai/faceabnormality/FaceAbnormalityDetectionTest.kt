package com.peltavio.ai.faceabnormality

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.peltavio.ai.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A picked gallery photo, inference through ModelLoader (TFLite stand-in), boxes and time drawn. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceAbnormalityDetectionTest {

    @Test
    fun pickedPhotoGetsTheModelsBoxAndItsTime() {
        val activity = Robolectric.buildActivity(FaceAbnormalityDetectionActivity::class.java).setup().get()
        // A black 100 x 100 photo with a bright patch at x 20..59, y 30..79: the stand-in boxes the bright part.
        val photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        // Fills x 20..59 and y 30..79; the right and bottom edges are exclusive.
        Canvas(photo).drawRect(20f, 30f, 60f, 80f, Paint().apply { color = Color.WHITE })
        // PNG is lossless, so the pixel colours survive exactly.
        val file = File(activity.cacheDir, "photo.png").apply { outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }

        activity.findViewById<View>(R.id.btSelectImage)!!.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Delivers the picked file as a gallery result for the pick request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        activity.findViewById<View>(R.id.btRunInference)!!.performClick()

        val shown = (activity.findViewById<ImageView>(R.id.imageView)!!.drawable as BitmapDrawable).bitmap
        // Maps a point of the 100 x 100 photo onto the shown bitmap, whatever its scale. With a
        // 400-wide bitmap, x 40 becomes 160.
        fun at(x: Int, y: Int) = shown.getPixel(x * shown.width / 100, y * shown.height / 100)
        // On the box's top, left and bottom-right edges, around the bright patch.
        assertEquals(Color.RED, at(40, 30))
        assertEquals(Color.RED, at(20, 55))
        assertEquals(Color.RED, at(60, 80))
        // Inside the box the patch stays white, and far outside it stays black.
        assertEquals(Color.WHITE, at(40, 55))
        assertEquals(Color.BLACK, at(5, 5))
        val time = activity.findViewById<TextView>(R.id.tvInferenceTime)!!.text.toString()
        // The text goes in as the message, so a failure shows what was written.
        assertTrue(time, time.matches(Regex("Inference Time: \\d+ms")))
    }
}
