package com.peltavio.ai.facemeshdetector.view

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMeshPoint
import com.peltavio.ai.R
import com.peltavio.ai.databinding.ActivityFaceDetectionBinding
import com.peltavio.ai.databinding.ActivityFaceMeshDetectionBinding
import com.peltavio.ai.faceabnormality.data.FaceFeatures
import com.peltavio.ai.facedetection.mlkit.VisionImageProcessor
import com.peltavio.ai.facemeshdetector.mesh.FaceMeshDetectionListener
import com.peltavio.ai.facemeshdetector.mesh.FaceMeshDetectorProcessor
import com.peltavio.ai.facemeshdetector.viewmodel.FaceMeshViewModel
import com.peltavio.ai.needs.Utilities
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

/**
 * Emotion check through the face mesh: CheckEmotionInfoFragment first, then the front camera with
 * live face-mesh guidance (the photo can be taken only while one centred face with both eyes is
 * seen), then ShowEmotionResultFragment with the photo's path as "URI". The activity's own layout
 * is an empty root, so the camera screen (the face-detection camera layout) is inflated into it.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FaceMeshDetectionActivity : Hilt_FaceMeshDetectionActivity(), FaceMeshDetectionListener {

    /**
     * The face-detection camera layout, inflated under this activity's own root.
     */
    private lateinit var cameraBinding: ActivityFaceDetectionBinding
    private val viewModel: FaceMeshViewModel by viewModels()
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    private var imageProcessor: VisionImageProcessor? = null
    private var needUpdateGraphicOverlayImageSourceInfo = false
    private val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                startCamera()
            } else {
                Toast.makeText(this, "Camera permission is required to use the camera", Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFaceMeshDetectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // attachToRoot true adds the camera layout as a child of the activity's root.
        cameraBinding = ActivityFaceDetectionBinding.inflate(layoutInflater, binding.root, true)

        cameraBinding.ivBack.setOnClickListener { finish() }
        // Disabled until a face passes every check.
        cameraBinding.captureButton.isEnabled = false
        cameraBinding.captureButton.setOnClickListener { takePhoto() }

        // Only on first creation, so a recreated activity does not add a second info fragment.
        if (savedInstanceState == null) {
            showFragment(CheckEmotionInfoFragment())
        }
        // With permission already granted the camera starts at once; otherwise only after the user
        // grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startCamera() {
        // If the view model gives no provider source, nothing is bound and no preview appears.
        viewModel.getProcessCameraProvider()?.observe(this) { provider ->
            cameraProvider = provider
            bindCameraUseCases()
        }
    }

    private fun bindCameraUseCases() {
        val provider = cameraProvider ?: return
        // Old use cases are unbound and the old processor stopped first, so only one analyzer
        // feeds the overlay.
        provider.unbindAll()
        imageProcessor?.stop()
        // Without a front camera nothing is bound and capture stays disabled.
        if (!provider.hasCamera(cameraSelector)) {
            Toast.makeText(this, "No available camera found", Toast.LENGTH_LONG).show()
            return
        }
        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(cameraBinding.cameraPreview.surfaceProvider)
        }
        val capture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()
        imageCapture = capture
        // A new processor each time, because stop() closes the old one's detector.
        val processor = FaceMeshDetectorProcessor(this, this)
        imageProcessor = processor
        needUpdateGraphicOverlayImageSourceInfo = true
        // Only the latest frame is kept; frames arriving during an analysis are dropped.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Runs on the main thread, like the listener callbacks that update the screen.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this)) { imageProxy ->
            if (needUpdateGraphicOverlayImageSourceInfo) {
                // The front camera preview is mirrored; at 90 or 270 degrees the sides swap.
                val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                if (rotationDegrees == 0 || rotationDegrees == 180) {
                    cameraBinding.graphicOverlay.setImageSourceInfo(imageProxy.width, imageProxy.height, true)
                } else {
                    // Example: a 640x480 frame at 90 degrees is 480x640 upright, the size the
                    // centring check uses.
                    cameraBinding.graphicOverlay.setImageSourceInfo(imageProxy.height, imageProxy.width, true)
                }
                // Done once per binding; later frames are taken to have the same size.
                needUpdateGraphicOverlayImageSourceInfo = false
            }
            try {
                // processImageProxy closes the frame on every path, including when it throws.
                processor.processImageProxy(imageProxy, cameraBinding.graphicOverlay)
            } catch (e: MlKitException) {
                // A frame that cannot be read is logged and skipped.
                Log.e(TAG, "Failed to process image. Error: " + e.localizedMessage)
            }
        }
        provider.bindToLifecycle(this, cameraSelector, preview, capture, analysis)
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return
        // Disabled during the shot; onError or the next accepted face enables it again.
        cameraBinding.captureButton.isEnabled = false
        // A unique name in the app cache, so shots never overwrite each other.
        val photoFile = File(cacheDir, "${Utilities.getUuid()}.jpg")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(photoFile).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // The callback runs on the main thread, so the fragment can be shown directly.
                    showFragment(ShowEmotionResultFragment().apply {
                        arguments = bundleOf("URI" to photoFile.absolutePath)
                    })
                }

                override fun onError(exception: ImageCaptureException) {
                    cameraBinding.captureButton.isEnabled = true
                    Toast.makeText(
                        this@FaceMeshDetectionActivity,
                        "Photo capture failed: ${exception.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        )
    }

    private fun showFragment(fragment: Fragment) {
        // Hides the capture controls while a fragment covers the camera; onFragmentDetached shows
        // them again.
        cameraBinding.rlCameraButton.isVisible = false
        // replace keeps one fragment in flContainer, and it is not put on the back stack.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commit()
    }

    /** The hosted fragment's view is gone, so the camera and its capture button are in front again. */
    fun onFragmentDetached() {
        cameraBinding.rlCameraButton.isVisible = true
    }

    /**
     * Each failed check shows its own message and disables capture, so a photo can be taken only
     * while the last frame passed all checks.
     */
    private fun showGuidance(message: String) {
        cameraBinding.tvNoFaceDetected.text = message
        cameraBinding.cvNoFaceDetected.isVisible = true
        cameraBinding.captureButton.isEnabled = false
    }

    override fun onFaceDetected(boundingBox: Rect) {
        // Capture stays enabled only until a later frame fails a check.
        cameraBinding.cvNoFaceDetected.isVisible = false
        cameraBinding.captureButton.isEnabled = true
    }

    override fun onFaceNotDetected() {
        showGuidance(getString(R.string.no_face_detected))
    }

    override fun onMultipleFaceDetected(faces: Int) {
        // The count itself is not shown.
        showGuidance("Capture only one face at a time")
    }

    override fun onEyesNotVisible() {
        showGuidance("Make sure both eyes are clearly visible in the frame")
    }

    override fun onFaceNotCentered() {
        showGuidance("Make sure your face is centered in the screen")
    }

    /**
     * Face features are not used on this screen.
     */
    override fun onFaceFeaturesDetected(features: FaceFeatures) {
    }

    /**
     * The triangles are not used here; the processor draws the mesh itself.
     */
    override fun allFaceTriangles(allTriangles: List<Triangle<FaceMeshPoint>>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping also closes the detector, and results of frames still in flight are dropped.
        imageProcessor?.stop()
    }

    companion object {
        private const val TAG = "FaceMeshDetectionActivity"
    }
}
