package com.peltavio.ai.facedetection.mlkit

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * A view laid over the camera preview (or a photo) that draws graphics given in the image's own
 * pixel coordinates. The image is mapped the way the preview shows it: scaled to fill the view,
 * centred and cropped, and mirrored when the image is flipped (front camera).
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * lock guards the graphics list and the image info shared by add, clear, setImageSourceInfo
     * and onDraw.
     */
    private val lock = Any()
    private val graphics = mutableListOf<Graphic>()

    var imageWidth = 0
        private set
    var imageHeight = 0
        private set
    private var isImageFlipped = false
    private var scaleFactor = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    /** One item to draw; its helpers map image coordinates to view coordinates. */
    abstract class Graphic(private val overlay: GraphicOverlay) {
        abstract fun draw(canvas: Canvas)

        fun scale(imagePixels: Float): Float = imagePixels * overlay.scaleFactor

        fun translateX(x: Float): Float {
            val viewX = scale(x) - overlay.offsetX
            // Mirroring reflects about the view's width after scaling and cropping.
            return if (overlay.isImageFlipped) overlay.width - viewX else viewX
        }

        fun translateY(y: Float): Float = scale(y) - overlay.offsetY
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        // postInvalidate may be called from any thread.
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        // No redraw here; callers add their graphics and then invalidate once.
        synchronized(lock) { graphics.add(graphic) }
    }

    /** Size of the upright image that graphics refer to, and whether it is shown mirrored. */
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        // Zero or negative sizes throw IllegalArgumentException; onDraw divides by both.
        require(imageWidth > 0 && imageHeight > 0) { "image size must be positive" }
        synchronized(lock) {
            this.imageWidth = imageWidth
            this.imageHeight = imageHeight
            this.isImageFlipped = isFlipped
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            // Until both the image size and the view size are known, the previous mapping (at
            // first scale 1, no offset) is used.
            if (imageWidth > 0 && width > 0 && height > 0) {
                // Fill and crop: a 480x640 image in a 1080x1920 view gives max(2.25, 3.0) = 3.0,
                // so 1440x1920 scaled, offsetX (1440 - 1080) / 2 = 180, offsetY 0.
                scaleFactor = maxOf(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
                offsetX = (imageWidth * scaleFactor - width) / 2
                offsetY = (imageHeight * scaleFactor - height) / 2
            }
            graphics.forEach { it.draw(canvas) }
        }
    }
}
