/*
 * Runs the face-abnormality workflow: sending a photo to the repository, sorting face-mesh
 * triangles into five facial regions, undoing EXIF rotation on a compressed photo, and painting
 * detections and region meshes onto the shown image. classifyTriangles posts the region lists to
 * LiveData, and drawBoundingBoxesAndText later reads them by value. Classification must therefore
 * have been delivered before drawing, or a region with no value is skipped. Detection results
 * arrive in getFaceAbnormalityResponse, which clearAbnormalityResponse resets to null.
 */
package com.peltavio.ai.faceabnormality.viewModel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.chrisbanes.photoview.PhotoView
import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMeshPoint
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.faceabnormality.data.FaceAbnormalityRepository
import com.peltavio.ai.faceabnormality.data.FaceAbnormalityResponse
import com.peltavio.ai.facedetection.mlkit.GraphicOverlay
import com.peltavio.ai.needs.DrawingUtil
import com.peltavio.ai.needs.Utilities
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody

@HiltViewModel
class FaceAbnormalityViewModel @Inject constructor(
    private val repository: FaceAbnormalityRepository
) : ViewModel() {

    /**
     * Of the five region lists, only the right-cheek one is public. The others are read only by
     * drawBoundingBoxesAndText.
     */
    private val _foreheadTriangles = MutableLiveData<List<Triangle<FaceMeshPoint>>>()
    private val foreheadTriangles: LiveData<List<Triangle<FaceMeshPoint>>> get() = _foreheadTriangles

    private val _chinTriangles = MutableLiveData<List<Triangle<FaceMeshPoint>>>()
    private val chinTriangles: LiveData<List<Triangle<FaceMeshPoint>>> get() = _chinTriangles

    private val _leftCheekTriangles = MutableLiveData<List<Triangle<FaceMeshPoint>>>()
    private val leftCheekTriangles: LiveData<List<Triangle<FaceMeshPoint>>> get() = _leftCheekTriangles

    private val _noseTriangles = MutableLiveData<List<Triangle<FaceMeshPoint>>>()
    private val noseTriangles: LiveData<List<Triangle<FaceMeshPoint>>> get() = _noseTriangles

    private val _rightCheekTriangles = MutableLiveData<List<Triangle<FaceMeshPoint>>>()
    val rightCheekTriangles: LiveData<List<Triangle<FaceMeshPoint>>> get() = _rightCheekTriangles

    private val _getFaceAbnormalityResponse = MutableLiveData<Resource<FaceAbnormalityResponse>?>()
    /**
     * The getter exposes the mutable type, so callers can also set or clear the result; observers
     * must accept null.
     */
    val getFaceAbnormalityResponse: MutableLiveData<Resource<FaceAbnormalityResponse>?> get() = _getFaceAbnormalityResponse


    fun clearAbnormalityResponse() {
        // setValue must run on the main thread, so this may only be called from there.
        _getFaceAbnormalityResponse.value = null
    }

    /** Sends the photo for abnormality detection; the outcome arrives in getFaceAbnormalityResponse. */
    fun getFaceAbnormality(imageFile: MultipartBody.Part, showImage: RequestBody) {
        // viewModelScope runs on the main dispatcher, so the direct value assignment is allowed.
        // The job is cancelled when the ViewModel is cleared, dropping a late result.
        viewModelScope.launch {
            _getFaceAbnormalityResponse.value = repository.getFaceAbnormality(imageFile, showImage)
        }
    }

    /**
     * Each triangle needs all three point indices inside a region's set. A triangle with two
     * forehead points and one nose point goes into no list and is never drawn.
     */
    fun classifyTriangles(allTriangles: List<Triangle<FaceMeshPoint>>) {
        val foreheadTriangles = mutableListOf<Triangle<FaceMeshPoint>>()
        val noseTriangles = mutableListOf<Triangle<FaceMeshPoint>>()
        val chinTriangles = mutableListOf<Triangle<FaceMeshPoint>>()
        val leftCheekTriangles = mutableListOf<Triangle<FaceMeshPoint>>()
        val rightCheekTriangles = mutableListOf<Triangle<FaceMeshPoint>>()

        for (triangle in allTriangles) {
            val points = triangle.allPoints
            val indices = points.map { it.index }

            // A triangle belongs to the first region that contains all of its points
            when {
                // Order decides overlaps: indices present in both the forehead and left-cheek sets
                // send the triangle to the forehead only.
                indices.all { it in Utilities.FOREHEAD_POINTS } -> foreheadTriangles.add(triangle)
                indices.all { it in Utilities.LEFT_CHEEK_POINTS } -> leftCheekTriangles.add(triangle)
                indices.all { it in Utilities.CHIN_POINTS } -> chinTriangles.add(triangle)
                indices.all { it in Utilities.NOSE_POINTS } -> noseTriangles.add(triangle)
                indices.all { it in Utilities.RIGHT_CHEEK_POINTS } -> rightCheekTriangles.add(triangle)
            }
        }
        // postValue allows calling from a background thread, but delivery happens later on the
        // main thread. Reading .value right after may still show the old lists, and back-to-back
        // calls deliver only the last.
        _foreheadTriangles.postValue(foreheadTriangles)
        _chinTriangles.postValue(chinTriangles)
        _leftCheekTriangles.postValue(leftCheekTriangles)
        _noseTriangles.postValue(noseTriangles)
        _rightCheekTriangles.postValue(rightCheekTriangles)
    }


    /**
     * The orientation comes from originalFile but is applied to compressedFile's pixels, which are
     * overwritten in place; the same File is returned. A missing tag counts as normal and returns
     * the file untouched.
     */
    fun correctImageOrientation(originalFile: File, compressedFile: File): File { // Read EXIF data from the original file
        val originalExif = ExifInterface(originalFile.absolutePath)
        val orientation = originalExif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        // If the orientation is normal, return the compressed file as-is
        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            return compressedFile
        }

        // Otherwise, correct the orientation of the compressed image
        val bitmap = BitmapFactory.decodeFile(compressedFile.absolutePath)
        // If the file can't be decoded, decodeFile gives null and the !! throws
        // NullPointerException.
        val rotatedBitmap = rotateBitmap(bitmap!!, orientation)

        // Save the rotated bitmap back to the file
        val outputStream = FileOutputStream(compressedFile)
        // The rewritten JPEG holds no EXIF orientation tag, so readers won't rotate it a second
        // time.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()

        return compressedFile
    }

    /**
     * Only the 90, 180 and 270 tags rotate. Flip and transverse values pass through with an
     * identity matrix. createBitmap sizes the output to the rotated bounds, so 4000x3000 at 90°
     * becomes 3000x4000.
     */
    private fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            else -> {} // No rotation needed
        }
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

    /**
     * Reads the bitmap currently shown, so a second call draws on top of the first call's marks.
     * The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
     */
    fun drawBoundingBoxesAndText(
        response: FaceAbnormalityResponse,
        faceBox: Rect?,
        imageView: PhotoView,
        graphicOverlay: GraphicOverlay?
    ) {
        // Get the current bitmap from the ImageView
        val originalBitmap = (imageView.drawable as BitmapDrawable).bitmap
        // The copy is made mutable because Canvas can only draw into a mutable bitmap.
        val mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mutableBitmap)

        // Set up paint for boxes and text
        val boxPaint = Paint().apply {
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }

        val textPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL_AND_STROKE
            textSize = 30f
            typeface = Typeface.MONOSPACE
        }

        response.detections.forEach { detection ->
            // Calculate the actual bounding box coordinates
            val max_dim = detection.bboxCoords[5]
            val bbox_dim = detection.bboxCoords[4]
            val left = (max_dim * detection.bboxCoords[0]).toInt()
            val top = (bbox_dim * detection.bboxCoords[1]).toInt()
            val right = (max_dim * detection.bboxCoords[2]).toInt()
            val bottom = (bbox_dim * detection.bboxCoords[3]).toInt()
            val bboxRect = Rect(left, top, right, bottom)

            // Check if the bounding box is within the face bounds
            faceBox?.let {
                // With a face box, only detections lying wholly inside it are drawn, and partly
                // overlapping ones are skipped. With no face box, the branch below draws every
                // detection.
                if (it.contains(bboxRect)) {
                    // Draw the bounding box
                    canvas.drawRect(bboxRect, boxPaint)

                    // Draw the class name
                    val className = detection.className
                    // The label starts at the box's right edge, 10 px above its top, so it sits
                    // beside the box rather than over it. A null class name draws nothing.
                    canvas.drawText(className ?: "", right.toFloat(), top.toFloat() - 10, textPaint)
                }
            }
            if (faceBox == null) {
                // Draw the bounding box
                canvas.drawRect(bboxRect, boxPaint)

                // Draw the class name
                val className = detection.className
                canvas.drawText(className ?: "", right.toFloat(), top.toFloat() - 10, textPaint)
            }
        }

        // Draw triangles
        val foreheadPaint = Paint().apply {
            color = Color.MAGENTA
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        // A region is null until a classifyTriangles post has been delivered, and then its mesh is
        // skipped.
        foreheadTriangles.value?.let {
            DrawingUtil.drawTriangles(
                canvas,
                it,
                foreheadPaint
            )
        }

        val chinPaint = Paint().apply {
            color = Color.GREEN
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        chinTriangles.value?.let { DrawingUtil.drawTriangles(canvas, it, chinPaint) }

        val leftCheekPaint = Paint().apply {
            color = Color.BLUE
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        leftCheekTriangles.value?.let {
            DrawingUtil.drawTriangles(
                canvas,
                it,
                leftCheekPaint
            )
        }

        val nosePaint = Paint().apply {
            color = Color.YELLOW
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        noseTriangles.value?.let { DrawingUtil.drawTriangles(canvas, it, nosePaint) }

        val rightCheekPaint = Paint().apply {
            color = Color.CYAN
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        rightCheekTriangles.value?.let {
            DrawingUtil.drawTriangles(
                canvas,
                it,
                rightCheekPaint
            )
        }

        // Update the ImageView with the modified bitmap
        imageView.setImageBitmap(mutableBitmap)
        // postInvalidate only schedules the overlay's redraw, which is allowed from any thread.
        graphicOverlay?.postInvalidate()
    }

}
