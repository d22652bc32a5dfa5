/*
 * Shows the result of emotion detection for one captured photo whose file path arrives in the
 * fragment arguments. On an IO coroutine the photo is compressed and turned upright, its path is
 * stored in the view model, `getPresigned` is called and a copy is saved to the device gallery.
 * The view model's emotion response drives the screen: success sets an icon, background colour and
 * label, and failure passes the error to `handleApiError` with a retry action. A progress dialog
 * is shown when detection starts and hidden on a result or when the view is destroyed. Retake
 * clears the response and removes this fragment, and continue finishes the host activity.
 */
package com.peltavio.ai.facemeshdetector.view

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.BaseFragment
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.databinding.FragmentShowEmotionResultBinding
import com.peltavio.ai.facedetection.data.model.GetEmotionResponse
import com.peltavio.ai.facemeshdetector.viewmodel.FaceMeshViewModel
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.handleApiError
import com.peltavio.ai.needs.objectToString

import dagger.hilt.android.AndroidEntryPoint

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class ShowEmotionResultFragment : Hilt_ShowEmotionResultFragment<FragmentShowEmotionResultBinding>() {

    /**
     * Scoped to this fragment, so the stored image path and emotion response do not outlive it.
     */
    private val viewModel: FaceMeshViewModel by viewModels()
    /**
     * Path of the captured image, read from the "URI" argument; it is used both as a file path and
     * as a Uri string.
     */
    private var uri: String = ""

    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentShowEmotionResultBinding = FragmentShowEmotionResultBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uri = arguments?.getString("URI").toString()
        // Detection is launched before the dialog appears; only the response observer or
        // onDestroyView hides the dialog.
        if (uri.isNotEmpty()) {
            startEmotionDetection(File(uri))
            Utilities.showProgressDialog(requireContext())
            binding.ivPreview.setImageURI(Uri.parse(uri))
        }
        // Registered even when no path was given, so a response already held by the view model is
        // still rendered.
        observeGetEmotions()
        listeners()
    }

    private fun listeners() {
        binding.llRetake.setOnClickListener {
            removeFragment()
        }
        binding.btContinue.setOnClickListener {
            requireActivity().finish()
        }
    }

    /**
     * The work runs on Dispatchers.IO inside lifecycleScope, so it is cancelled with the
     * fragment's lifecycle. `compressedImageFile` starts as the original file, so if compression
     * or rotation throws, the original image is used unchanged.
     */
    private fun startEmotionDetection(imageFile: File) {
        lifecycleScope.launch(Dispatchers.IO) {
            var compressedImageFile = imageFile
            val startTime = System.currentTimeMillis()
            try {
                val compressed = Compressor.compress(requireContext(), imageFile) {
                    // Limits the output size with resolution(250, 300) and sets JPEG quality to
                    // 50, which keeps the upload small.
                    resolution(250, 300)
                    quality(50)
                }

                // EXIF orientation is read from the original file, and any rotation is applied to
                // the compressed file.
                compressedImageFile = correctImageOrientation(imageFile, compressed)

            } catch (e: Exception) {
                Log.e("CompressionError", "Compression failed, using original image", e)
            }

            val endTime = System.currentTimeMillis()
            // The logged time covers both compression and the orientation fix.
            Log.d("Performance", "Compression took ${endTime - startTime} ms")

            // The path is assigned before `getPresigned` is called, so the view model holds the
            // final image path when that call starts.
            viewModel.imagePath = compressedImageFile.path
            viewModel.getPresigned()
            saveCompressedImage(compressedImageFile)
        }
    }

    /**
     * Copies the file into the public DCIM area under a ".jpg" name, for example "IMG_1.png"
     * becomes "IMG_1.jpg".
     */
    private fun saveCompressedImage(compressedImageFile: File) {
        val displayName = compressedImageFile.nameWithoutExtension + ".jpg"

        // On API 29 and later the MediaStore API with RELATIVE_PATH is used, because direct writes
        // to public folders are restricted there. The two branches use different subfolder names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Jivi/Compressed Image(ED)/")
            }

            val contentResolver = requireContext().contentResolver
            val contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

            try {
                // insert can return null, and in that case nothing is written and nothing is
                // logged.
                val uri = contentResolver.insert(contentUri, values)
                uri?.let {
                    contentResolver.openOutputStream(it).use { outStream ->
                        compressedImageFile.inputStream().use { inStream ->
                            inStream.copyTo(outStream!!)
                        }
                    }
                    Log.d("FileSave", "File saved successfully at $it")
                }
            } catch (e: Exception) {
                Log.e("FileSave", "Error saving file: ${e.localizedMessage}")
            }
        } else {
            // Before API 29 the file is written directly to external storage, and the folder is
            // created when it is missing.
            val picturesDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/Jivi/Compressed Image/")
            if (!picturesDir.exists()) picturesDir.mkdirs()

            val newFile = File(picturesDir, displayName)
            // overwrite = true replaces an earlier copy that has the same name.
            compressedImageFile.copyTo(newFile, overwrite = true)

            Log.d("FileSave", "File saved successfully at ${newFile.absolutePath}")
        }
    }

    private fun observeGetEmotions() {
        viewModel.getEmotionResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // Success logs the analytics event first and then reveals the result card and
                    // the retake and continue buttons that were hidden until now.
                    captureEvent(BaseApplication.context,Events.GET_EMOTION_API_SUCCESS,hashMapOf("data" to objectToString(it.value.data)))
                    Utilities.hideProgressDialog()
                    binding.cvCapturedImage.visibility = View.VISIBLE
                    binding.llRetake.visibility = View.VISIBLE
                    binding.btContinue.visibility = View.VISIBLE

                    // The emotion is lowercased before matching, so "Happy" and "HAPPY" both reach
                    // the happiness case. A value with no matching case leaves the icon and
                    // background unchanged, but the label is still set.
                    when(it.value.data.emotion.lowercase()){
                        "neutral" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_netural_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.panacea_teal_60))
                        }
                        "sadness", "sad" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_sadness_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.asklepios_gray_60))
                        }
                        "fear" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_fear_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.fear_background))
                        }
                        "disgust" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_disgust_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.aceso_purple_60))
                        }
                        "happiness", "happy" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_happiness_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.therapeia_blue_60))
                        }
                        "anger", "angry" -> {
                            binding.ivEmotion.setImageResource(R.drawable.ic_anger_icon)
                            binding.clMain.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.hygieia_red_80))
                        }
                    }

                    Log.d("EmotionDetectionService", "Success; ${objectToString(it)}")
                    binding.tvCheckEmotion.text = buildString{
                        // Only the first character is uppercased, so "sad" gives "Sad Detected!".
                        append(it.value.data.emotion.replaceFirstChar { char -> char.uppercase() })
                        append(" Detected!")
                    }
                }


                is Resource.Failure -> {
                    captureEvent(BaseApplication.context,Events.GET_EMOTION_API_FAILED,hashMapOf("error" to objectToString(it)))
                    Utilities.hideProgressDialog()
                    Log.d("EmotionDetectionService", "Failure; ${objectToString(it)}")
                    // The retry lambda calls `getEmotions` again and shows the dialog again, so
                    // the next response reaches this observer.
                    handleApiError(this, it) {
                        captureEvent(BaseApplication.context,Events.GET_EMOTION_API_RETRY_CLICKED,hashMapOf("error" to objectToString(it)))
                        viewModel.getEmotions()
                        Utilities.showProgressDialog(requireContext())
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Always returns the compressed file. When the orientation is not normal, that file is
     * decoded, rotated and overwritten at JPEG quality 100.
     */
    private fun correctImageOrientation(originalFile: File, compressedFile: File): File {
        val exif = ExifInterface(originalFile.absolutePath)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        // A missing orientation tag also counts as normal, which skips the re-encode.
        if (orientation == ExifInterface.ORIENTATION_NORMAL) return compressedFile // No change needed

        // Any exception from decoding or writing propagates to startEmotionDetection, which then
        // falls back to the original file.
        val bitmap = BitmapFactory.decodeFile(compressedFile.absolutePath)
        val correctedBitmap = rotateBitmap(bitmap, orientation)

        val outputStream = FileOutputStream(compressedFile)
        correctedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()

        return compressedFile // Always return updated compressedFile
    }


    private fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        // Only the three rotation values move the image. Mirrored or transposed orientations keep
        // the identity matrix, but the file is still re-encoded.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        // filter = true smooths pixels when the matrix rotates the image.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The response is cleared first, so it is no longer stored in the view model once this
     * fragment is removed.
     */
    private fun removeFragment() {
        viewModel.clearEmotionResponse()
        val activity = activity
        // The transaction is skipped once the activity is finishing, so no commit is attempted
        // while it is being torn down.
        if (activity != null && !activity.isFinishing) {
            val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.remove(this)
            fragmentTransaction.commit() // Commit the changes
            (activity as FaceMeshDetectionActivity).onFragmentDetached()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the dialog so it does not stay on screen after the view is gone, for example if
        // the fragment closes before a response arrives.
        Utilities.hideProgressDialog()

        val activity = activity
        // A type check here, unlike removeFragment, so another host activity is simply not
        // notified.
        if (activity is FaceMeshDetectionActivity) {
            activity.onFragmentDetached()
        }
    }
}
