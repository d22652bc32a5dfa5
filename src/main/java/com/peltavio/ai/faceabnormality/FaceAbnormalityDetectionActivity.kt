/*
 * Screen that picks a gallery image, runs the model loader on the shown image, and draws the
 * output boxes over a copy of it. The picker result reaches onActivityResult, which fills the
 * image view; the inference button reads the bitmap back from that same view. The model loader is
 * built once in onCreate and used for every later run.
 */
package com.peltavio.ai.faceabnormality

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.peltavio.ai.databinding.ActivityFaceAbnormalityBinding
import com.peltavio.ai.tfliet.ModelLoader

class FaceAbnormalityDetectionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFaceAbnormalityBinding
    private lateinit var modelLoader: ModelLoader

    companion object {
        private const val SELECT_PHOTO = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaceAbnormalityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        modelLoader = ModelLoader(this)

        binding.btSelectImage.setOnClickListener {
            val photoPickerIntent = Intent(Intent.ACTION_PICK)
            photoPickerIntent.type = "image/*"
            startActivityForResult(photoPickerIntent, SELECT_PHOTO)
        }

        binding.btRunInference.setOnClickListener {
            binding.imageView.drawable?.let {
                val bitmap = (it as BitmapDrawable).bitmap
                val result = processImage(bitmap)
                // The view now holds the annotated copy, so a later press runs inference on the
                // image with boxes already drawn.
                binding.imageView.setImageBitmap(result)
            }
        }
    }

    private fun processImage(bitmap: Bitmap): Bitmap {
        val (result, inferenceTime) = modelLoader.runInference(bitmap)
        binding.tvInferenceTime.text = "Inference Time: ${inferenceTime}ms"

        // Log the result
        Log.d("FaceAbnormalityActivity", "Model Output: ${result.contentDeepToString()}")

        // Draw bounding boxes
        val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        // Drawing on the mutable copy leaves the bitmap passed in untouched.
        val canvas = Canvas(mutableBitmap)
        val paint = Paint().apply { color = Color.RED; style = Paint.Style.STROKE; strokeWidth = 8f }
        // Only the first output row is read, and each coordinate is scaled by bitmap size; for
        // example, left 0.25 on a 400-pixel-wide bitmap gives x 100.
        for (i in result[0].indices) {
            val box = result[0][i]
            // Assuming box format is [top, left, bottom, right]
            canvas.drawRect(box[1] * bitmap.width, box[0] * bitmap.height, box[3] * bitmap.width, box[2] * bitmap.height, paint)
        }
        return mutableBitmap
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result for another request code, leaves the current image
        // unchanged.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            data.data?.let { binding.imageView.setImageURI(it) }
        }
    }

}
