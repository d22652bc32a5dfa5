package com.peltavio.ai.facedetection.mlkit

/**
 * Wraps any value, including null, in an Event carrying that value.
 */
fun <T> T.toEvent(): Event<T> {
    return Event(this)
}

/**
 * A value to act on once, such as a navigation step held in LiveData: consume runs its block only
 * the first time, so a value re-delivered to an observer does not act again.
 */
class Event<out T>(private val content: T) {
    private var consumed = false

    fun consume(block: (T) -> Unit) {
        if (consumed) return
        consumed = true
        block(content)
    }
}
