/*
 * Shows the emotion detected in one captured photo. The photo path arrives as the "URI" argument.
 * onViewCreated previews the photo and starts a background job that compresses it, fixes its
 * orientation using the original's EXIF data, passes the resulting path to the view model, and
 * keeps a copy under outputDirectory. A success response from the view model reveals the result
 * views and picks an icon and background colour for the emotion. A failure goes to handleApiError
 * with a retry that reruns the job on the same file. The progress dialog opened when the job
 * starts is closed by either outcome, or when the view is destroyed.
 */
package com.peltavio.ai.facedetection.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.peltavio.ai.R
import com.peltavio.ai.base.BaseFragment
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.databinding.FragmentEmotionResultBinding
import com.peltavio.ai.facedetection.viewmodel.FaceDetectionViewModel
import com.peltavio.ai.needs.handleApiError
import com.peltavio.ai.needs.objectToString
import com.peltavio.ai.needs.Utilities
import dagger.hilt.android.AndroidEntryPoint
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

@AndroidEntryPoint(BaseFragment::class)
class EmotionResultFragment : Hilt_EmotionResultFragment<FragmentEmotionResultBinding>() {
    /**
     * Obtained with viewModels(), so it is scoped to this fragment and is discarded when the
     * fragment is removed for good.
     */
    private val viewModel: FaceDetectionViewModel by viewModels()
    /**
     * Kept after onViewCreated so the failure retry can rebuild the same File. It stays empty when
     * no argument was passed, and then no detection starts.
     */
    private var uri: String = ""

    /**
     * On Q and later, the folder is in the app-specific external DCIM directory. Earlier versions
     * use the shared public DCIM directory. Because it is lazy, requireContext() is only called on
     * first use, which happens from the IO coroutine.
     */
    val outputDirectory: String by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)?.absolutePath}/Jivi/Face Abnormality Detection/Compressed Image/"
        } else {
            "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/Jivi/Face Abnormality Detection/Compressed Image/"
        }
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentEmotionResultBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument is a plain file path, used both as a File and as an image URI.
        uri = arguments?.getString("URI") ?: ""
        if (uri.isNotEmpty()){
            startEmotionDetection(File(uri))
            // The dialog is shown after the coroutine is launched, but that coroutine only ends by
            // asking the view model for a result, so the dialog is up before any response can be
            // observed.
            Utilities.showProgressDialog(requireContext())
            binding.ivPreview.setImageURI(Uri.parse(uri))
        }

        observeGetEmotions()
        listeners()
    }

    private fun listeners() {
        binding.tvRetake.setOnClickListener {
            // Back to the capture screen by dropping this fragment.
            removeFragment()
        }

        binding.btContinue.setOnClickListener {
            // Continue ends the whole host activity, not just this screen.
            requireActivity().finish()
        }
    }

    private fun startEmotionDetection(imageFile: File) {
        lifecycleScope.launch(Dispatchers.IO) {

            // The compressor is constrained to roughly 500x500 pixels at JPEG quality 50, which
            // keeps the upload small.
            val compressedImageFile = Compressor.compress(requireContext(), imageFile) {
                resolution(500, 500)
                quality(50)
            }

            // The orientation is read from the original file, while the compressed file is the one
            // rewritten.
            val rotatedFile = correctImageOrientation(imageFile, compressedImageFile)

            val requestBody = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            Log.d("EmotionDetectionService", "requestBody; $requestBody")

            val skipMlApiPayload = RequestBody.create("text/plain".toMediaTypeOrNull(), "false")

            // The path must be set before getPresigned(), which is what eventually drives
            // getEmotionResponse.
            viewModel.imagePath = rotatedFile.path
            viewModel.getPresigned()

            // This runs after the request is started, so a failed save cannot hold up detection.
            saveCompressedImage(rotatedFile)
        }
    }

    /**
     * Creates the folder when it is missing and copies the file there under its own name,
     * replacing any earlier file with that name. Every exception is caught and only logged.
     */
    private fun saveCompressedImage(compressedImageFile: File) {
        try{
            var outputDir = File(outputDirectory)
            if (!outputDir.exists()) {
                outputDir.mkdirs()  // Make sure the directory exists
            }

            val destinationFile = File(outputDir, compressedImageFile.name)

            compressedImageFile.copyTo(destinationFile, overwrite = true)

            Log.d("FileSave", "File saved successfully at ${destinationFile.absolutePath}")
        } catch (e : Exception){
            Log.e("FileSave", "Error saving file: ${e.localizedMessage}")
        }
    }

    private fun observeGetEmotions() {
        // The observer is bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.getEmotionResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    Utilities.hideProgressDialog()
                    binding.apply {
                        ivPreview.isVisible = true
                        tvRetake.isVisible = true
                        btContinue.isVisible = true
                        viewLine.isVisible = true
                    }

                    // The lowercase match accepts any casing from the server. An emotion outside
                    // these six leaves the icon and background unchanged, but the label below is
                    // still set.
                    when (it.value.data.emotion.lowercase()) {
                        "sad" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_sadness_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.asklepios_gray_60))
                        }

                        "fear" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_fear_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.fear_background))
                        }

                        "angry" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_anger_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hygieia_red_80))
                        }

                        "happy" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_happiness_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.therapeia_blue_60))
                        }

                        "disgust" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_disgust_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.aceso_purple_60))
                        }

                        "neutral" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_netural_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.panacea_teal_60))
                        }
                    }
                    Log.d("EmotionDetectionService", "Success; " + it.objectToString())
                    // Only the first letter is uppercased: "sad" becomes "Sad detected".
                    binding.tvCheckEmotion.text = it.value.data.emotion.replaceFirstChar { char -> char.uppercase() }+" detected"
                }

                is Resource.Failure -> {
                    Utilities.hideProgressDialog()
                    Log.d("EmotionDetectionService", "Failure; " + it.objectToString())
                    // The lambda is the retry action. It repeats the full compress-and-request job
                    // on the original path and shows the dialog again.
                    handleApiError(it) {
                        startEmotionDetection(File(uri))
                        Utilities.showProgressDialog(requireContext())
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Returns the same compressed File in every case. A missing orientation tag counts as normal,
     * so the file is left untouched.
     */
    private fun correctImageOrientation(originalFile: File, compressedFile: File): File {
        val exif = ExifInterface(originalFile.absolutePath)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            return compressedFile
        }

        val bitmap = BitmapFactory.decodeFile(compressedFile.absolutePath)

        val rotatedBitmap = rotateBitmap(bitmap!!, orientation)

        val outputStream = compressedFile.outputStream()
        // Rewrites the compressed file in place at quality 100, so the rotation does not add a
        // second lossy pass at the earlier quality of 50.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()

        return compressedFile
    }

    /**
     * Only 90, 180 and 270 degree rotations change the matrix. Any other orientation value, such
     * as a mirrored one, keeps the identity matrix and returns an unrotated copy. For 90 and 270,
     * the width and height of the result are swapped, so a 500x375 bitmap becomes 375x500.
     */
    private fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun removeFragment() {
        // The response is cleared before the fragment is removed, so a stored result is not
        // replayed to a later observer.
        viewModel.clearEmotionResponse()
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the dialog here too, in case the view goes away while a request is still running.
        Utilities.hideProgressDialog()
        (activity as? FaceDetectionActivity)?.apply {
            onFragmentDetached()
        }
    }
}
