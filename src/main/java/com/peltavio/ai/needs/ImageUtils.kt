package com.peltavio.ai.needs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import com.peltavio.ai.base.BaseApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

object ImageUtils {

    /**
     * Reads the image at uri (content:// or file://, or a plain file path), turns its pixels upright
     * as its EXIF orientation says, and writes them as a JPEG to a new file in the cache directory.
     * Throws when the image cannot be read or decoded.
     */
    fun adjustImageOrientation(uri: Uri): File {
        // The stream is opened twice because reading the EXIF data uses up the first stream, and
        // decoding needs one that starts at byte 0.
        val orientation = openImage(uri).use { input ->
            ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }
        // decodeStream gives null for data that is not an image.
        val bitmap = openImage(uri).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Cannot decode image: $uri")

        val matrix = Matrix()
        // NORMAL, UNDEFINED and any other value leave the identity matrix, so no copy is made.
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
            // The mirror comes after the rotation (postScale), so swapping the two calls would
            // give a different result.
            ExifInterface.ORIENTATION_TRANSPOSE -> { matrix.setRotate(90f); matrix.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> { matrix.setRotate(-90f); matrix.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
        }
        val upright = if (matrix.isIdentity) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // A new random name on each call means earlier results are never overwritten. Nothing here
        // deletes these files.
        val file = File(BaseApplication.context.cacheDir, "adjusted_${getUuid()}.jpg")
        FileOutputStream(file).use { upright.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // Both bitmaps are freed once the JPEG is written, so the returned File is the only thing
        // left.
        if (upright != bitmap) upright.recycle()
        bitmap.recycle()
        return file
    }

    private fun openImage(uri: Uri): InputStream = when (uri.scheme) {
        // A Uri parsed from a bare path has no scheme and is read as a file.
        null, "file" -> FileInputStream(uri.path ?: throw FileNotFoundException(uri.toString()))
        else -> BaseApplication.context.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException(uri.toString())
    }

    /** Loads an image from a URL or a local path; null when it cannot be loaded. */
    suspend fun loadImageBitmap(context: Context, path: String): ImageBitmap? =
        com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit.loadImageBitmap(context, path)

    /** Decodes the image file at path; null when it cannot be decoded. */
    fun pathToBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)
}
