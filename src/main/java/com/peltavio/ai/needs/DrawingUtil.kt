package com.peltavio.ai.needs

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.google.mlkit.vision.common.Triangle
import com.google.mlkit.vision.facemesh.FaceMeshPoint

object DrawingUtil {

    /** Draws each triangle as a closed path through its points' x/y positions with the given paint. */
    fun drawTriangles(canvas: Canvas, triangles: List<Triangle<FaceMeshPoint>>, paint: Paint) {
        // One Path is reused for every triangle and reset before each one.
        val path = Path()
        for (triangle in triangles) {
            val points = triangle.allPoints
            // A triangle without points is skipped, since points[0] would throw.
            if (points.isEmpty()) continue
            path.reset()
            path.moveTo(points[0].position.x, points[0].position.y)
            for (i in 1 until points.size) {
                // Positions are drawn unscaled, so the canvas must be in image pixels.
                path.lineTo(points[i].position.x, points[i].position.y)
            }
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
