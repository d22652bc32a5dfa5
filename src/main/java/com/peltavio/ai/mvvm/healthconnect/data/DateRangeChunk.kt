package com.peltavio.ai.mvvm.healthconnect.data

import java.time.Instant

/**
 * One piece of the sync window, read from Health Connect and stored as one row.
 */
data class DateRangeChunk(val startTime: Instant, val endTime: Instant)
