/*
 * Shows a face image passed in by URI, runs an on-device face mesh over it, then uploads the image
 * for abnormality detection and draws the returned results. The mesh processor reports back
 * through the listener callbacks: onFaceDetected stores the face box, and allFaceTriangles
 * classifies the triangles and starts the upload. The view model's response LiveData then reaches
 * the observer, which draws the detections and reveals the action buttons. A progress dialog is
 * shown when processing starts and hidden on success, on failure or when the fragment is
 * destroyed.
 */
package com.peltavio.ai.faceabnormality.view

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMeshPoint
import com.peltavio.ai.base.BaseFragment
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.databinding.FragmentFaceAbnormalityResultBinding
import com.peltavio.ai.faceabnormality.data.FaceFeatures
import com.peltavio.ai.faceabnormality.viewModel.FaceAbnormalityViewModel
import com.peltavio.ai.facedetection.mlkit.FaceDetectionListener
import com.peltavio.ai.facedetection.mlkit.GraphicOverlay
import com.peltavio.ai.facedetection.mlkit.VisionImageProcessor
import com.peltavio.ai.facedetection.view.FaceDetectionActivity
import com.peltavio.ai.facemeshdetector.mesh.FaceMeshDetectionListener
import com.peltavio.ai.facemeshdetector.mesh.FaceMeshDetectorProcessor
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.handleApiError
import com.peltavio.ai.needs.objectToString

import dagger.hilt.android.AndroidEntryPoint

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@AndroidEntryPoint(BaseFragment::class)
class FaceAbnormalityResultFragment : Hilt_FaceAbnormalityResultFragment<FragmentFaceAbnormalityResultBinding>(), FaceDetectionListener,
    FaceMeshDetectionListener {
    /**
     * Created in onViewCreated and stopped in onPause and onDestroy.
     */
    private var imageMeshProcessor: VisionImageProcessor? = null
    private val viewModel: FaceAbnormalityViewModel by viewModels()
    private var graphicOverlay: GraphicOverlay? = null
    /**
     * Written only by onFaceDetected and read when the detections are drawn, so it is null if that
     * callback has not fired before the response arrives.
     */
    private var detectedFaceBox: Rect? = null
    /**
     * Kept as the raw "URI" argument string; it is parsed as a Uri for the image view and reused
     * as a File path for the upload and the retry.
     */
    var uri: String = ""

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFaceAbnormalityResultBinding = FragmentFaceAbnormalityResultBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        graphicOverlay = binding.graphicOverlay
        imageMeshProcessor = FaceMeshDetectorProcessor(requireContext(), this)
        arguments?.let {
            uri = it.getString("URI").orEmpty()
            // An empty URI skips display, mesh processing and the dialog, but the observer and the
            // click listeners are still wired below.
            if (uri.isNotEmpty()) {
                val fileUri = Uri.parse(uri)
                binding.ivFaceAbnormality.setImageURI(fileUri)
                // Must follow setImageURI, because processImageFromUri reads the drawable that
                // this call has just set.
                processImageFromUri()
                Utilities.showProgressDialog(requireContext())
            }
        }
        observeFaceAbnormalityResponse()
        listeners()
    }

    private fun processImageFromUri() {
        val imageView = binding.ivFaceAbnormality
        // The unchecked cast throws if the view holds no drawable or one that is not a bitmap.
        val drawable = imageView.drawable as BitmapDrawable
        // The processor gets its own mutable ARGB_8888 copy rather than the bitmap the view is
        // showing.
        val bitmap = drawable.bitmap.copy(Bitmap.Config.ARGB_8888, true)
        graphicOverlay?.clear()
        // Sizes the overlay's coordinate space to the bitmap, so graphics drawn later line up with
        // the image pixels.
        graphicOverlay?.setImageSourceInfo(bitmap.width, bitmap.height, false)
        imageMeshProcessor?.processBitmap(bitmap, graphicOverlay)
    }


    private fun listeners() {
        // Retake drops this fragment, while Continue closes the whole host activity.
        binding.llRetake.setOnClickListener {
            removeFragment()
        }

        binding.btContinue.setOnClickListener {
            requireActivity().finish()
        }
    }


    /**
     * Runs on the IO dispatcher and passes the compressed copy (at most 300x300, quality 50) to
     * the view model together with the source file; the result comes back through
     * getFaceAbnormalityResponse.
     */
    fun startFaceAbnormalityDetection(imageFile: File) {
        val startTime = System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) {
            // Compress the image
            val compressedFile = Compressor.compress(requireContext(), imageFile) {
                resolution(300, 300)
                quality(50)
            }
            viewModel.correctImageOrientation(imageFile, compressedFile)

            val endTime = System.currentTimeMillis()
            Log.d("Performance", "Compression took ${endTime - startTime} ms")


            // Prepare the image request
            val apiStartTime = System.currentTimeMillis()
            // Sends the file as multipart field "image_file" under its own name, plus the text
            // value "false" as the second request part.
            val requestFile = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            val imageFilePart = MultipartBody.Part.createFormData("image_file", imageFile.name, requestFile)
            val showImage = "false".toRequestBody("text/plain".toMediaTypeOrNull())
            val apiEndTime = System.currentTimeMillis()
            Log.d("Performance", "API Preparation took ${apiEndTime - apiStartTime} ms")
            viewModel.getFaceAbnormality(imageFilePart, showImage)

        }
    }

    private fun observeFaceAbnormalityResponse() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed even if the
        // fragment lives on.
        viewModel.getFaceAbnormalityResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // An empty detection list only shows a toast and hides the zoom hint; drawing
                    // and the button reveal below still run.
                    if (it.value.detections.isEmpty()) {
                        Toast.makeText(requireContext(), "No Face Abnormality Detected", Toast.LENGTH_SHORT).show()
                        binding.tvZoom.visibility = View.INVISIBLE
                    } else {
                        binding.tvZoom.visibility = View.VISIBLE
                    }

                    Log.d("observeFaceAbnormalityResponse", "list: ${it.value.detections}")
                    viewModel.drawBoundingBoxesAndText(it.value, detectedFaceBox, binding.ivFaceAbnormality, graphicOverlay)
                    binding.llRetake.visibility = View.VISIBLE
                    binding.btContinue.visibility = View.VISIBLE
                    binding.viewLine.visibility = View.VISIBLE
                    binding.cvFaceAbnormality.visibility = View.VISIBLE
                    Utilities.hideProgressDialog()
                }

                is Resource.Failure -> {
                    Utilities.hideProgressDialog()
                    // The retry block re-sends the upload from the stored URI and shows the dialog
                    // again, without re-running the face mesh.
                    handleApiError(this@FaceAbnormalityResultFragment, it) {
                        startFaceAbnormalityDetection(File(uri))
                        Utilities.showProgressDialog(requireContext())
                    }
                }
                else -> {}
            }
        }
    }


    /**
     * Clears the view model's stored response, then removes this fragment in a transaction that
     * adds nothing to the back stack.
     */
    private fun removeFragment() {
        viewModel.clearAbnormalityResponse()
        val fragmentManager = requireActivity().supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.remove(this)
        transaction.commit()
    }

    /**
     * If this fires more than once, the last box wins.
     */
    override fun onFaceDetected(boundingBox: Rect) {
        Log.d("onFaceFeaturesDetected", "onFaceDetected: ${boundingBox.objectToString()}")
        detectedFaceBox = boundingBox
    }

    /**
     * These detection callbacks take no action on this screen.
     */
    override fun onMultipleFaceDetected(faces: Int) {

    }

    override fun onFaceNotDetected() {

    }

    override fun onEyesNotVisible() {

    }

    override fun onFaceNotCentered() {

    }

    override fun onFaceFeaturesDetected(features: FaceFeatures) {
        Log.d("onFaceFeaturesDetected", "onFaceFeaturesDetected: ${features.objectToString()}")
    }

    /**
     * The mesh result is what triggers the upload, so one upload starts for each call to this
     * callback.
     */
    override fun allFaceTriangles(allTriangles: List<Triangle<FaceMeshPoint>>) {
        viewModel.classifyTriangles(allTriangles)
        startFaceAbnormalityDetection(File(uri))
    }

    /**
     * Hides the dialog so it cannot outlive the fragment that opened it.
     */
    override fun onDestroy() {
        super.onDestroy()
        Utilities.hideProgressDialog()
        imageMeshProcessor?.stop()
    }

    /**
     * Stops the processor on pause; nothing here restarts it on resume.
     */
    override fun onPause() {
        super.onPause()
        imageMeshProcessor?.stop()
    }

    /**
     * The safe cast means the host is notified only when it is a FaceDetectionActivity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? FaceDetectionActivity)?.onFragmentDetached()
    }

}
