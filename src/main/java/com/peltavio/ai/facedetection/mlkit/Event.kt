package com.peltavio.ai.facedetection.mlkit

/**
 * Wraps any value, including null, in an Event carrying that value.
 */
fun <T> T.toEvent(): Event<T> {
    return Event(this)
}
