package com.peltavio.ai.facedetection.mlkit

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.mlkit.vision.face.Face

/**
 * Draws a detected face's bounding box on the overlay.
 */
class FaceGraphic(overlay: GraphicOverlay, private val face: Face) : GraphicOverlay.Graphic(overlay) {
    /**
     * A 4-pixel green outline; STROKE leaves the face inside the box visible.
     */
    private val boxPaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    override fun draw(canvas: Canvas) {
        val box = face.boundingBox
        // Mirroring swaps the sides, so the edges are ordered after mapping.
        val x1 = translateX(box.left.toFloat())
        val x2 = translateX(box.right.toFloat())
        // Top and bottom keep their order because translateY never mirrors.
        canvas.drawRect(
            minOf(x1, x2), translateY(box.top.toFloat()),
            maxOf(x1, x2), translateY(box.bottom.toFloat()),
            boxPaint
        )
    }
}
