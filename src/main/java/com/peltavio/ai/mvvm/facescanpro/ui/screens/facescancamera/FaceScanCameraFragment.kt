/*
 * Shows a live front-camera preview, runs face-mesh analysis on each frame and enables the capture
 * button only while the detection callbacks report one usable face. A shot is written as a JPEG
 * under DCIM: through MediaStore on Android Q and later, or straight to a file on older versions.
 * The saved location is then turned into a path and passed to the enter-age screen. The order is:
 * camera permission, then setupCamera, whose provider observer calls bindAllCameraUseCases. The
 * flag photoClicked, shared between takePhoto, the capture callbacks and the detection callbacks,
 * stops onFaceDetected from re-enabling capture while a shot is pending.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescancamera

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMeshPoint
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.BaseFragment
import com.peltavio.ai.databinding.FragmentFaceScanCameraBinding
import com.peltavio.ai.faceabnormality.data.FaceFeatures
import com.peltavio.ai.facedetection.mlkit.GraphicOverlay
import com.peltavio.ai.facedetection.mlkit.VisionImageProcessor
import com.peltavio.ai.facemeshdetector.mesh.FaceMeshDetectionListener
import com.peltavio.ai.facemeshdetector.mesh.FaceMeshDetectorProcessor
import com.peltavio.ai.needs.Utilities
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Camera screen that captures a face photo for the face scan.
 */
@AndroidEntryPoint(BaseFragment::class)
class FaceScanCameraFragment :
    Hilt_FaceScanCameraFragment<FragmentFaceScanCameraBinding>(), PickiTCallbacks,
    FaceMeshDetectionListener {
    val viewModel: FaceScanCameraViewModel by viewModels()
    private var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null
    private var previewView: PreviewView? = null
    private var graphicOverlay: GraphicOverlay? = null
    /**
     * Set only by the view model's provider observer. Every bind method returns early while it is
     * null.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageProcessor: VisionImageProcessor? = null
    private var imageCapture: ImageCapture? = null
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * Raised each time analysis is bound, so the first frame afterwards sizes the overlay once.
     * Later frames skip that work.
     */
    private var needUpdateGraphicOverlayImageSourceInfo: Boolean = false
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    private var trianglesJson: String? = null
    private var timerJob: Job? = null
    /**
     * True from the moment capture starts until a failed save, a missing uri, onPause or onStop.
     * While it is true, onFaceDetected leaves the capture button's enabled state alone.
     */
    private var photoClicked: Boolean = false
    var pickIt: PickiT? = null
    /**
     * Assigned only in the pre-Q branch of takePhoto, so reading it on newer versions would throw.
     */
    lateinit var file: File
    private var filename = ""

    /**
     * Identifies this screen's camera request when the result comes back in
     * onRequestPermissionsResult.
     */
    private val CAMERA_REQUEST_CODE = 101
    /**
     * Starts as an empty string. Any value posted here, including an empty one, makes the
     * countdown label visible through the observer in onViewCreated.
     */
    private val _countdown = MutableLiveData("")
    val countdown: LiveData<String> = _countdown

    protected fun getNavController(): NavController {
        return findNavController()
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentFaceScanCameraBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Capture event screen opened
        captureEvent(requireContext(), Events.FACE_SCAN_PRO_CAMERA_SCREEN_OPENED, hashMapOf())

        // Check permission and setup camera
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // Camera setup waits for a grant, which arrives through onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        } else {
            setupCamera()
        }

        // Bound to the view lifecycle, so the observer cannot touch the binding after the view is
        // destroyed.
        countdown.observe(viewLifecycleOwner) { value ->
            binding.tvCountdown.visibility = View.VISIBLE
            binding.tvCountdown.text = value
        }
        setListeners()
    }

    /* This function is used to set the listeners */
    private fun setListeners() {
        binding.ivBack.setOnClickListener {
            captureEvent(requireContext(), Events.FACE_SCAN_PRO_CAMERA_BACK_BUTTON_CLICKED, hashMapOf())
            // Leaves this screen without producing a photo.
            findNavController().popBackStack()
        }

        binding.ivCamera.setOnClickListener {
            captureEvent(requireContext(), Events.FACE_SCAN_PRO_CAMERA_BUTTON_CLICKED, hashMapOf())
            // The button is only enabled while onFaceDetected reports a single acceptable face,
            // because every other detection state disables it.
            takePhoto()
        }
    }

    /* *******************************************************
     *                  Camera Related Methods
     * *******************************************************/

    private fun setupCamera() {
        previewView = binding.cameraPreview
        graphicOverlay = binding.graphicOverlay

        // Each provider this LiveData emits replaces the stored one and rebinds every use case.
        // The observer is tied to the view's lifecycle, so it goes with the view.
        viewModel.processCameraProvider!!.observe(viewLifecycleOwner) {
            cameraProvider = it
            bindAllCameraUseCases()
        }
        // This fragment is passed as the callback receiver, so path resolution ends in
        // PickiTonCompleteListener.
        pickIt = PickiT(requireContext(), this, requireActivity())
    }

    private fun bindAllCameraUseCases() {
        cameraProvider?.let { provider ->
            provider.unbindAll()
            bindPreviewUseCase()
            bindAnalysisUseCase()
        }
    }

    private fun bindPreviewUseCase() {
        val provider = cameraProvider ?: return

        // A new capture use case is built on each bind. takePhoto reads whichever instance is
        // current, and it is null until the first bind.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()

        previewUseCase = Preview.Builder().build().apply {
            setSurfaceProvider(previewView?.surfaceProvider)
        }

        // If the front camera is missing, neither preview nor capture is bound. takePhoto then
        // returns early because imageCapture is still null.
        if (provider.hasCamera(cameraSelector)) {
            provider.bindToLifecycle(
                this,
                cameraSelector,
                previewUseCase,
                imageCapture
            )
        } else {
            val errorMessage = "No available camera for selector: $cameraSelector"
            FirebaseCrashlytics.getInstance().log(errorMessage)
            Toast.makeText(requireContext(), "No available camera found", Toast.LENGTH_LONG).show()
        }
    }

    private fun bindAnalysisUseCase() {
        val provider = cameraProvider ?: return

        analysisUseCase = ImageAnalysis.Builder().build()

        Utilities.getFaceDetectorOptions(requireContext())
        imageProcessor = FaceMeshDetectorProcessor(requireContext(), this)
        needUpdateGraphicOverlayImageSourceInfo = true

        // Frames are analysed on the main executor, so detection callbacks can update views
        // directly.
        analysisUseCase?.setAnalyzer(
            ContextCompat.getMainExecutor(requireContext())
        ) { imageProxy ->
            if (needUpdateGraphicOverlayImageSourceInfo) {
                // lensFacing is only ever the front value here, so the overlay is always told the
                // image is mirrored.
                val isImageFlipped = lensFacing == CameraSelector.LENS_FACING_FRONT
                val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                // For 90 or 270 degree frames, width and height are swapped so the overlay matches
                // the upright picture. For example, a 640x480 frame at 90 degrees sizes the
                // overlay as 480x640.
                if (rotationDegrees == 0 || rotationDegrees == 180) {
                    graphicOverlay!!.setImageSourceInfo(
                        imageProxy.width,
                        imageProxy.height,
                        isImageFlipped
                    )
                } else {
                    graphicOverlay!!.setImageSourceInfo(
                        imageProxy.height,
                        imageProxy.width,
                        isImageFlipped
                    )
                }
                needUpdateGraphicOverlayImageSourceInfo = false
            }
            // Only MlKitException is caught. It is logged and shown as a toast, and analysis of
            // later frames continues.
            try {
                imageProcessor?.processImageProxy(imageProxy, graphicOverlay)
            } catch (e: MlKitException) {
                Log.e("Face Detection ML", "Failed to process image. Error: " + e.localizedMessage)
                Toast.makeText(BaseApplication.context, e.localizedMessage, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Analysis is bound on its own, after the preview and capture bind, under the same
        // lifecycle owner and selector.
        provider.bindToLifecycle(this, cameraSelector, analysisUseCase)
    }

    private fun takePhoto() {
        // Set before anything else, so a detection callback arriving during the save cannot
        // re-enable capture.
        photoClicked = true
        timerJob?.cancel()
        val imageCapture = imageCapture ?: return

        // Set up metadata with mirrored horizontal flip if using front camera
        val metadata = ImageCapture.Metadata().apply {
            // The selector is only ever the default front camera, so saved photos are always
            // flipped horizontally.
            isReversedHorizontal = cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
        }

        // On Q and later this is a path relative to the shared storage root, used as
        // RELATIVE_PATH. Before Q it is an absolute path under the public DCIM folder.
        val outputDirectory by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Environment.DIRECTORY_DCIM + "/Jivi/Face Scan Pro/"
            } else {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .toString() + "/Jivi/Face Scan Pro/"
            }
        }
        // The same name serves as DISPLAY_NAME in MediaStore and as the file stem before Q.
        filename = Utilities.getUuid()
        val outputFileOptions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, outputDirectory)
                }

                val contentResolver = requireContext().contentResolver

                // MediaStore inserts the new row into the primary external volume and fills it
                // with the JPEG.
                val contentUri = MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY
                )

                ImageCapture.OutputFileOptions
                    .Builder(contentResolver, contentUri, contentValues)

            } else {

                // Creates the folder tree before Q, because writing to a File needs the directory
                // to exist. The mkdirs result is not checked.
                File(outputDirectory).mkdirs()
                file = File(outputDirectory, "$filename.jpg")
                ImageCapture.OutputFileOptions.Builder(file)
            }.setMetadata(metadata)
                .build()

        // Take the picture
        imageCapture.setTargetRotation(Surface.ROTATION_0)

        // Callbacks run on the main thread, so they can show toasts and navigate directly.
        imageCapture.takePicture(
            outputFileOptions,
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    // A failed shot lets onFaceDetected enable capture again.
                    photoClicked = false
                    // requireContext throws once the fragment is detached. The catch keeps a late
                    // failure callback from crashing.
                    try{
                        Toast.makeText(
                            requireContext(),
                            "Photo capture failed: ${exc.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    catch (e:Exception){

                    }
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // With no saved uri, the screen stays open and capture can be retried.
                    if (output.savedUri == null) photoClicked = false
                    output.savedUri?.let { savedUri ->
                        try {
                            // Throws IllegalArgumentException for non-file URIs
                            savedUri.toFile()
                            // Reached only for file URIs, which is the pre-Q output. MediaStore
                            // saves return content URIs, so they go to the catch branch.
                            val action = FaceScanCameraFragmentDirections
                                .actionFaceScanCameraFragmentToEnterYourAgeFragment(
                                    savedUri.toFile().path
                                )

                            // safe-navigate
                            val navController = findNavController()
                            // A navigate call is only valid from this destination. The check skips
                            // a late callback that arrives after the user has already left or
                            // navigated.
                            val currentDest = navController.currentDestination
                            if (currentDest != null && currentDest.id == R.id.faceScanCameraFragment) {
                                navController.navigate(action)
                            }

                        } catch (e: IllegalArgumentException) {
                            // Content URIs are resolved to a file path asynchronously. The result
                            // arrives in PickiTonCompleteListener, which navigates from there.
                            pickIt?.getPath(
                                output.savedUri,
                                Build.VERSION.SDK_INT
                            )
                        }
                    }
                }
            }
        )


    }

    /* *******************************************************
     *                    override methods
     * *******************************************************/

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty result array, as with an interrupted request, counts as denial and only
            // shows the toast.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                setupCamera()
            } else {
                Toast.makeText(
                    requireContext(),
                    "Camera permission is required to use the camera",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun allFaceTriangles(features: List<Triangle<FaceMeshPoint>>) {

    }

    override fun onFaceFeaturesDetected(features: FaceFeatures) {

    }

    override fun PickiTonUriReturned() {

    }

    override fun PickiTonStartListener() {

    }

    override fun PickiTonProgressUpdate(progress: Int) {

    }

    override fun PickiTonCompleteListener(
        path: String?, wasDriveFile: Boolean,
        wasUnknownProvider: Boolean, wasSuccessful: Boolean, Reason: String?
    ) {
        var action: NavDirections? = null
        // A null path means resolution produced nothing. The screen stays put and photoClicked
        // stays true.
        if (path != null) {
            action = FaceScanCameraFragmentDirections
                .actionFaceScanCameraFragmentToEnterYourAgeFragment(path)
        }
        val navController = findNavController()
        action?.let {
            val currentDest = navController.currentDestination
            // Uses the same destination guard as the direct file-URI path, so only the first
            // completion while this screen is current navigates.
            if (currentDest != null && currentDest.id == R.id.faceScanCameraFragment) {
                navController.navigate(it)
            }
        }
    }

    override fun PickiTonMultipleCompleteListener(
        paths: ArrayList<String>?,
        wasSuccessful: Boolean,
        Reason: String?
    ) {

    }

    /**
     * Shows the guidance text and enables capture unless a shot is already pending. It never
     * disables the button itself; the other detection callbacks do that.
     */
    override fun onFaceDetected(boundingBox: Rect) {
        binding.tvFace.text = """
            Keep your face centered
             until the mesh appears
        """.trimIndent()
        binding.tvFace.visibility = View.VISIBLE
        if (!photoClicked){
            binding.ivCamera.isEnabled = true
        }

    }

    private fun startTimer() {
        timerJob?.cancel()
        timerJob = lifecycleScope.launch {
            for (i in 3 downTo 1) {
                _countdown.value = "$i"
                delay(1000)
            }

            takePhoto()
        }

    }

    private fun resetTimer() {
        timerJob?.cancel()
        _countdown.value = ""

    }

    /**
     * This callback and the next three all disable capture and clear the button's tint, so only
     * onFaceDetected can turn capture back on.
     */
    override fun onFaceNotDetected() {
        binding.tvFace.visibility = View.INVISIBLE
        binding.ivCamera.isEnabled = false
        binding.ivCamera.clearColorFilter()

    }

    /**
     * The face count is not used; any count reaching here gets the same message.
     */
    override fun onMultipleFaceDetected(faces: Int) {
        binding.tvFace.text = """Capture only one face at a time"""
        binding.tvFace.visibility = View.VISIBLE
        binding.ivCamera.isEnabled = false
        binding.ivCamera.clearColorFilter()

    }

    override fun onEyesNotVisible() {
        binding.tvFace.text = """Make sure both eyes are
 clearly visible in the frame """
        binding.tvFace.visibility = View.VISIBLE
        binding.ivCamera.isEnabled = false
        binding.ivCamera.clearColorFilter()

    }

    override fun onFaceNotCentered() {
        binding.tvFace.text = """Make sure your face is centered in the screen"""
        binding.tvFace.visibility = View.VISIBLE
        binding.ivCamera.isEnabled = false
        binding.ivCamera.clearColorFilter()
    }

    /**
     * Stops frame processing and cancels any countdown. Resetting photoClicked lets capture be
     * enabled again once detection resumes.
     */
    override fun onPause() {
        super.onPause()
        imageProcessor?.stop()
        timerJob?.cancel()
        photoClicked = false
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        // Releases the camera and drops references to views and use cases, since the fragment
        // instance can outlive its view.
        cameraProvider?.unbindAll()
        previewUseCase = null
        analysisUseCase = null
        imageProcessor?.stop()
        imageProcessor = null
        previewView = null
        graphicOverlay = null
        imageCapture = null
        timerJob?.cancel()
        timerJob = null
        super.onDestroyView()
        // The provider is nulled last. A new view observes the provider again, which sets it and
        // rebinds.
        cameraProvider = null
        pickIt = null

    }

    /**
     * Repeats the onPause cleanup, so stopping without a separate pause still leaves nothing
     * running and capture available on return.
     */
    override fun onStop() {
        super.onStop()
        imageProcessor?.stop()
        timerJob?.cancel()
        photoClicked = false
    }
}
