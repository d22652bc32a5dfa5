package com.peltavio.ai.needs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.math.sqrt

object SharedUtils {

    /**
     * Decodes the image file so that its pixel data (4 bytes a pixel) fits in maxSizeBytes: first
     * by a power-of-two sample size, then by an exact scale. Returns null when the file cannot be
     * decoded.
     */
    fun getScaledBitmapFromPath(imagePath: String, maxSizeBytes: Long): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, bounds)
        // If the file cannot be read as an image, the bounds pass leaves the sizes at -1.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

        // Doubles the sample size while the halved image would still reach the limit, so sampling
        // never goes below it; the exact scale below does the rest.
        val fullBytes = bounds.outWidth.toLong() * bounds.outHeight * 4
        var sampleSize = 1
        // Example: a 4000x3000 image is 48,000,000 bytes and the limit is 10,000,000. The size at
        // sample 2 would be 12,000,000, which reaches the limit, so the size becomes 2. At sample
        // 4 it would be 3,000,000, so the loop stops. A limit of zero or less skips this loop, and
        // the scale step then gives a 1x1 bitmap.
        while (maxSizeBytes > 0 && fullBytes / (4L * sampleSize * sampleSize) >= maxSizeBytes) {
            sampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeFile(
            imagePath,
            BitmapFactory.Options().apply { inSampleSize = sampleSize }
        ) ?: return null

        val bytes = bitmap.width.toLong() * bitmap.height * 4
        if (bytes <= maxSizeBytes) return bitmap
        val scale = sqrt(maxSizeBytes.toDouble() / bytes)
        // Continuing the example: a 2000x1500 decode is 12,000,000 bytes. The scale is sqrt(10/12)
        // ≈ 0.9129, giving 1825x1369, which is 9,993,100 bytes.
        val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        // createScaledBitmap can return the same bitmap, which must not be freed here.
        if (scaled != bitmap) bitmap.recycle()
        return scaled
    }
}
