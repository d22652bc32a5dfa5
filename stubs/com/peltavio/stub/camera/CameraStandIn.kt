/*
 * Camera device stand-in: this host has no camera, so this plays the phone's cameras for CameraX
 * (which runs for real up to the device). What the lens sees is `scene`, a photo the run chooses: a
 * test sets it, else it is read from the image file named by the system property
 * "peltavio.camera.scene"; with neither the lens sees black. It answers:
 * - ProcessCameraProvider.hasCamera: a front and a back camera are there;
 * - bindToLifecycle / unbindAll: keeps the bound use cases; they run while their owner is started
 *   and are unbound once it is destroyed;
 * - ImageAnalysis: every FRAME_MS of main-looper time, each bound analysis whose owner is started
 *   and whose last frame is closed gets the scene as an upright RGBA frame on its analyzer's executor;
 * - ImageCapture.takePicture(OutputFileOptions, ...): writes the scene as a JPEG (mirrored when the
 *   metadata asks) to the options' file, MediaStore collection or stream, then calls onImageSaved with
 *   the saved Uri on the caller's executor; onError when the capture is not bound or the write fails.
 * bindToLifecycle hands back no Camera (no caller uses one). The calls reach this object through the
 * Robolectric shadows in src/test/kotlin/com/peltavio/stub/camera/CameraShadows.kt.
 */
package com.peltavio.stub.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.imagecapture.RgbaImageProxy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executor

object CameraStandIn {
    const val SCENE_PROPERTY = "peltavio.camera.scene"
    private const val FRAME_MS = 33L

    /** What the lens sees; null is darkness. */
    @Volatile @JvmStatic var scene: Bitmap? = defaultScene()

    private var handler = Handler(Looper.getMainLooper())
    private val bound = LinkedHashMap<UseCase, LifecycleOwner>()
    private val analyzers = HashMap<ImageAnalysis, Pair<Executor, ImageAnalysis.Analyzer>>()
    private val openFrames = HashSet<ImageAnalysis>()
    private val tick = Runnable { deliverFrames() }

    private fun defaultScene(): Bitmap? = System.getProperty(SCENE_PROPERTY)?.let { BitmapFactory.decodeFile(it) }

    /** Back to a fresh device: nothing bound, the default scene. */
    @Synchronized fun reset() {
        handler.removeCallbacks(tick)
        handler = Handler(Looper.getMainLooper())
        bound.clear()
        analyzers.clear()
        openFrames.clear()
        scene = defaultScene()
    }

    /**
     * Every selector gives true in this stub, since the argument is not read; CameraX answers
     * whether a camera matching the selector is present.
     */
    fun hasCamera(selector: CameraSelector): Boolean = true

    @Synchronized fun bind(owner: LifecycleOwner, useCases: Array<out UseCase>) {
        for (useCase in useCases) bound[useCase] = owner
        schedule()
    }

    @Synchronized fun unbindAll() {
        bound.clear()
    }

    @Synchronized fun setAnalyzer(analysis: ImageAnalysis, executor: Executor, analyzer: ImageAnalysis.Analyzer) {
        analyzers[analysis] = executor to analyzer
        schedule()
    }

    private fun schedule() {
        handler.removeCallbacks(tick)
        if (bound.isNotEmpty()) handler.postDelayed(tick, FRAME_MS)
    }

    @Synchronized private fun deliverFrames() {
        bound.values.removeAll { it.lifecycle.currentState == Lifecycle.State.DESTROYED }
        for ((useCase, owner) in bound) {
            if (useCase !is ImageAnalysis || useCase in openFrames) continue
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) continue
            val (executor, analyzer) = analyzers[useCase] ?: continue
            openFrames += useCase
            // Every frame is RGBA with rotation 0 in this stub, whatever output format the
            // analysis asks for; CameraX gives YUV_420_888 frames unless RGBA_8888 is set.
            val frame = Frame(picture(), onClose = { synchronized(this) { openFrames -= useCase } })
            executor.execute { analyzer.analyze(frame) }
        }
        schedule()
    }

    private fun picture(): Bitmap =
        scene?.copy(Bitmap.Config.ARGB_8888, false)
            ?: Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }

    fun takePicture(
        capture: ImageCapture,
        options: ImageCapture.OutputFileOptions,
        executor: Executor,
        callback: ImageCapture.OnImageSavedCallback
    ) {
        if (synchronized(this) { capture !in bound }) {
            executor.execute {
                callback.onError(ImageCaptureException(ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null))
            }
            return
        }
        val photo = picture().let { if (options.metadata.isReversedHorizontal) mirrored(it) else it }
        try {
            val file = options.file
            val collection = options.saveCollection
            val savedUri = when {
                file != null -> Uri.fromFile(file).also { file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
                collection != null -> options.contentResolver!!.let { resolver ->
                    val uri = resolver.insert(collection, options.contentValues) ?: throw IOException("MediaStore insert failed")
                    resolver.openOutputStream(uri)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    uri
                }
                else -> null.also { photo.compress(Bitmap.CompressFormat.JPEG, 95, options.outputStream!!) }
            }
            executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(savedUri)) }
        } catch (e: IOException) {
            executor.execute { callback.onError(ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to write the photo", e)) }
        }
    }

    private fun mirrored(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val pixels = IntArray(width * bitmap.height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.height)
        for (row in 0 until bitmap.height) pixels.reverse(row * width, row * width + width)
        return Bitmap.createBitmap(pixels, width, bitmap.height, Bitmap.Config.ARGB_8888)
    }

    /** One camera frame of the scene: RGBA pixels, upright; closing it lets the next one come. */
    private class Frame(
        private val bitmap: Bitmap,
        private val onClose: () -> Unit,
        private val image: ImageProxy = RgbaImageProxy(
            ByteBuffer.allocateDirect(bitmap.byteCount).also { bitmap.copyPixelsToBuffer(it); it.rewind() },
            4, bitmap.width, bitmap.height, Rect(0, 0, bitmap.width, bitmap.height), 0, Matrix(),
            SystemClock.elapsedRealtimeNanos()
        )
    ) : ImageProxy by image {
        override fun toBitmap(): Bitmap = bitmap

        override fun close() {
            image.close()
            onClose()
        }
    }
}
