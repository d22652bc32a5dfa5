package com.peltavio.ai.needs

import java.time.Instant
import java.time.format.DateTimeFormatter

/**
 * ISO_INSTANT always prints UTC with a trailing Z, whatever the device time zone.
 */
object DateUtil {

    /** ISO-8601 in UTC, e.g. 2024-05-01T10:15:30Z, the form the sync window is kept in. */
    fun formatInstant(instant: Instant): String = DateTimeFormatter.ISO_INSTANT.format(instant)
}
