package com.peltavio.ai.facedetection.view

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
import com.peltavio.ai.R
import com.peltavio.ai.databinding.ActivityFaceDetectionBinding
import com.peltavio.ai.faceabnormality.data.FaceFeatures
import com.peltavio.ai.faceabnormality.utils.DetectionType
import com.peltavio.ai.faceabnormality.view.FaceAbnormalityInfoFragment
import com.peltavio.ai.faceabnormality.view.FaceAbnormalityResultFragment
import com.peltavio.ai.facedetection.mlkit.FaceDetectionListener
import com.peltavio.ai.facedetection.mlkit.FaceDetectorProcessor
import com.peltavio.ai.facedetection.mlkit.VisionImageProcessor
import com.peltavio.ai.facedetection.viewmodel.FaceDetectionViewModel
import com.peltavio.ai.needs.Utilities
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

/**
 * Front-camera screen with live face detection. The photo can be taken only while a face is seen;
 * it then goes, as the "URI" argument, to EmotionResultFragment, or with DETECTION_TYPE
 * FACE_ABNORMALITY_DETECTION (which first shows FaceAbnormalityInfoFragment) to
 * FaceAbnormalityResultFragment. Fragments cover the camera in flContainer and call
 * onFragmentDetached when they go.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FaceDetectionActivity : Hilt_FaceDetectionActivity(), FaceDetectionListener {

    private lateinit var binding: ActivityFaceDetectionBinding
    private val viewModel: FaceDetectionViewModel by viewModels()
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    private var imageProcessor: VisionImageProcessor? = null
    /**
     * Set on each rebinding, so the first analysed frame passes its size to the overlay.
     */
    private var needUpdateGraphicOverlayImageSourceInfo = false
    private var detectionType = DetectionType.EMOTION_DETECTION
    /**
     * Front camera, so the overlay is always told the image is flipped.
     */
    private val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    /**
     * Registered as a field, before the activity starts, as registerForActivityResult requires.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                startCamera()
            } else {
                // On denial the screen stays without a preview, and the permission is not asked
                // again here.
                Toast.makeText(this, "Camera permission is required to use the camera", Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaceDetectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An unknown or missing type falls back to emotion detection, the web app's default.
        detectionType = DetectionType.entries.firstOrNull { it.name == intent.getStringExtra("DETECTION_TYPE") }
            ?: DetectionType.EMOTION_DETECTION

        binding.ivBack.setOnClickListener { finish() }
        // Stays disabled until onFaceDetected reports a face.
        binding.captureButton.isEnabled = false
        binding.captureButton.setOnClickListener { takePhoto() }

        // Only on first creation, so a recreated activity does not add a second copy of the info
        // fragment.
        if (savedInstanceState == null && detectionType == DetectionType.FACE_ABNORMALITY_DETECTION) {
            showFragment(FaceAbnormalityInfoFragment())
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
        // Binding waits until the view model delivers the provider, and runs again for each
        // provider delivered.
        viewModel.getProcessCameraProvider().observe(this) { provider ->
            cameraProvider = provider
            bindCameraUseCases()
        }
    }

    private fun bindCameraUseCases() {
        val provider = cameraProvider ?: return
        // Old use cases are unbound and the old processor stopped before new ones are made, so
        // only one analyzer feeds the overlay.
        provider.unbindAll()
        imageProcessor?.stop()
        // Without a front camera nothing is bound and capture stays disabled.
        if (!provider.hasCamera(cameraSelector)) {
            Toast.makeText(this, "No available camera found", Toast.LENGTH_LONG).show()
            return
        }
        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        }
        // Minimize-latency mode favours a faster shot over image quality.
        val capture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()
        imageCapture = capture
        // A new processor for each binding, since a stopped one never resumes.
        val processor = FaceDetectorProcessor(this, Utilities.getFaceDetectorOptions(this), this)
        imageProcessor = processor
        needUpdateGraphicOverlayImageSourceInfo = true
        // Only the latest frame is kept; frames arriving during an analysis are dropped.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Runs on the main thread, the same one that runs detection results and button updates.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this)) { imageProxy ->
            if (needUpdateGraphicOverlayImageSourceInfo) {
                // The front camera preview is mirrored; at 90 or 270 degrees the sides swap.
                val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                if (rotationDegrees == 0 || rotationDegrees == 180) {
                    binding.graphicOverlay.setImageSourceInfo(imageProxy.width, imageProxy.height, true)
                } else {
                    // Example: a 640x480 frame at 270 degrees is 480x640 upright.
                    binding.graphicOverlay.setImageSourceInfo(imageProxy.height, imageProxy.width, true)
                }
                // Done once per binding; later frames are taken to have the same size.
                needUpdateGraphicOverlayImageSourceInfo = false
            }
            try {
                // processImageProxy closes the frame on every path, including when it throws.
                processor.processImageProxy(imageProxy, binding.graphicOverlay)
            } catch (e: MlKitException) {
                // A frame that cannot be read is logged and skipped; the next one is tried.
                Log.e(TAG, "Failed to process image. Error: " + e.localizedMessage)
            }
        }
        // Preview, capture and analysis all end with this activity's lifecycle.
        provider.bindToLifecycle(this, cameraSelector, preview, capture, analysis)
    }

    private fun takePhoto() {
        // Null until the camera has been bound.
        val capture = imageCapture ?: return
        // Disabled during the shot so a second one cannot start; onError or the next face
        // detection enables it again.
        binding.captureButton.isEnabled = false
        // A unique name in the app cache, so shots never overwrite each other.
        val photoFile = File(cacheDir, "${Utilities.getUuid()}.jpg")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(photoFile).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // The callback runs on the main thread, so the fragment can be shown directly.
                    showResult(photoFile.absolutePath)
                }

                override fun onError(exception: ImageCaptureException) {
                    binding.captureButton.isEnabled = true
                    Toast.makeText(
                        this@FaceDetectionActivity,
                        "Photo capture failed: ${exception.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        )
    }

    private fun showResult(path: String) {
        // Every type other than face abnormality leads to the emotion result.
        val fragment = if (detectionType == DetectionType.FACE_ABNORMALITY_DETECTION) {
            FaceAbnormalityResultFragment()
        } else {
            EmotionResultFragment()
        }
        // The result fragment reads the photo's file path under "URI".
        fragment.arguments = bundleOf("URI" to path)
        showFragment(fragment)
    }

    private fun showFragment(fragment: Fragment) {
        // Hides the capture controls while a fragment covers the camera; onFragmentDetached shows
        // them again.
        binding.rlCameraButton.isVisible = false
        // replace keeps one fragment in flContainer, and it is not put on the back stack.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commit()
    }

    /** The hosted fragment's view is gone, so the camera and its capture button are in front again. */
    fun onFragmentDetached() {
        binding.rlCameraButton.isVisible = true
    }

    override fun onFaceDetected(boundingBox: Rect) {
        binding.cvNoFaceDetected.isVisible = false
        // Follows the latest detection result, so the button state can change with every analysed
        // frame.
        binding.captureButton.isEnabled = true
    }

    /**
     * Face features are not used on this screen.
     */
    override fun onFaceFeaturesDetected(features: FaceFeatures) {
    }

    override fun onFaceNotDetected() {
        binding.cvNoFaceDetected.isVisible = true
        binding.captureButton.isEnabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Results of frames still in flight are dropped once the processor stops.
        imageProcessor?.stop()
    }

    companion object {
        private const val TAG = "FaceDetectionActivity"
    }
}
