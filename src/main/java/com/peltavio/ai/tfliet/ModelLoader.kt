package com.peltavio.ai.tfliet

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import com.peltavio.ai.R
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.tensorflow.lite.Interpreter

/**
 * Runs the face abnormality detection model (res/raw/face_abnormality_model) on a bitmap.
 * The input is the bitmap scaled to the model's input size as normalised RGB floats; the output
 * is the model's boxes ([top, left, bottom, right], 0..1) and the time the run took in ms.
 */
class ModelLoader(context: Context) {

    /**
     * The whole model is read into memory when the object is built.
     */
    private val interpreter: Interpreter = Interpreter(loadModel(context))

    private fun loadModel(context: Context): ByteBuffer {
        val bytes = context.resources.openRawResource(R.raw.face_abnormality_model).use { it.readBytes() }
        // TensorFlow Lite takes a model buffer only if it is direct and in native byte order.
        return ByteBuffer.allocateDirect(bytes.size).order(ByteOrder.nativeOrder()).apply {
            put(bytes)
            // Rewinding puts the position back at 0 so the interpreter reads the model from its
            // first byte.
            rewind()
        }
    }

    fun runInference(bitmap: Bitmap): Pair<Array<Array<FloatArray>>, Long> {
        // Input shape [1, height, width, 3], output shape [1, boxes, 4].
        val inputShape = interpreter.getInputTensor(0).shape()
        val outputShape = interpreter.getOutputTensor(0).shape()
        // Index 2 of the input shape is the width and index 1 is the height.
        val input = toInputBuffer(bitmap, inputShape[2], inputShape[1])
        // The output array gets the output tensor's three dimensions.
        val output = Array(outputShape[0]) { Array(outputShape[1]) { FloatArray(outputShape[2]) } }

        // The time covers only the model run, not scaling or buffer building.
        val start = SystemClock.uptimeMillis()
        interpreter.run(input, output)
        return Pair(output, SystemClock.uptimeMillis() - start)
    }

    private fun toInputBuffer(bitmap: Bitmap, width: Int, height: Int): ByteBuffer {
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        // Example: a 320x320 input is 102,400 pixels and needs 4*3*102,400 = 1,228,800 bytes.
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = ByteBuffer.allocateDirect(4 * 3 * width * height).order(ByteOrder.nativeOrder())
        for (pixel in pixels) {
            // Alpha is dropped. Channels go in R, G, B order, each divided by 255 into 0..1.
            buffer.putFloat(((pixel shr 16) and 0xFF) / 255f)
            buffer.putFloat(((pixel shr 8) and 0xFF) / 255f)
            buffer.putFloat((pixel and 0xFF) / 255f)
        }
        // Rewinding lets the interpreter read the input from its first float.
        buffer.rewind()
        return buffer
    }
}
