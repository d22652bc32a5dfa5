/*
 * Writes a message to the debug log, splitting any message over 4000 characters into consecutive
 * pieces.
 */
package com.peltavio.ai

import android.util.Log

object LogUtils {
    private const val MAX_LOG_LENGTH = 4000

    fun logLong(tag: String, message: String) {
        if (message.length > MAX_LOG_LENGTH) {
            var i = 0
            while (i < message.length) {
                // The last piece is shorter: a 9000-character message is logged as 4000, 4000 and
                // 1000.
                val end = Math.min(message.length, i + MAX_LOG_LENGTH)
                val chunk = message.substring(i, end)
                Log.d(tag, chunk)
                i = end
            }
        } else {
            Log.d(tag, message)
        }
    }
}
