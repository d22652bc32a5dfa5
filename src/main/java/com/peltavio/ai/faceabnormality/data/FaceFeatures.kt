/*
 * Holds named groups of 2D points, each keyed by a string label.
 */
package com.peltavio.ai.faceabnormality.data

import android.graphics.PointF

data class FaceFeatures(val features: Map<String, List<PointF>>)
