package com.peltavio.ai.facedetection.mlkit

/**
 * Size and rotation (degrees) of a raw camera frame handed over as a ByteBuffer.
 */
data class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
