/*
 * Names the two detection modes: emotion detection or face abnormality detection.
 */
package com.peltavio.ai.faceabnormality.utils

enum class DetectionType {
    EMOTION_DETECTION,
    FACE_ABNORMALITY_DETECTION
}
