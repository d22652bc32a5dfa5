/*
 * Stores the sync window in the START_TIME and END_TIME preferences as ISO-8601 Instant strings.
 * getSyncTimeRange returns both values as saved when both exist. When only the start exists, it
 * fills the end with now. Otherwise, or when a value fails to parse, it resets the window to the
 * last 30 days. After a sync, updateSyncTimeAfterSuccess moves the end into the start and clears
 * the end. The next getSyncTimeRange then takes the start-only branch, so consecutive windows join
 * end to start.
 */
package com.peltavio.ai.mvvm.healthconnect.service

import android.content.Context
import android.util.Log
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import java.time.Instant
import java.time.temporal.ChronoUnit

object HealthDataTimeManager {

    /**
     * Overwrites both preferences with a window from 30 days (30 × 24 h) before now up to now, and
     * returns the same pair.
     */
    fun setInitialSyncTimeRange(context: Context): Pair<Instant, Instant> {
        val now = Instant.now()
        val thirtyDaysAgo = now.minus(30, ChronoUnit.DAYS)

        Utilities.savePreference(
            BaseApplication.context,
            AppConstants.START_TIME,
            thirtyDaysAgo.toString()
        )
        Utilities.savePreference(
            BaseApplication.context,
            AppConstants.END_TIME,
            now.toString()
        )

        Log.d("HealthDataTimeManager", "startTimeStr save: $thirtyDaysAgo")
        Log.d("HealthDataTimeManager", "endTimeStr save: $now")

        return Pair(thirtyDaysAgo, now)
    }

    /**
     * Missing preferences are read as empty strings, so a null and an empty value lead to the same
     * branch.
     */
    fun getSyncTimeRange(context: Context): Pair<Instant, Instant> {
        val startTimeStr = Utilities.getPreference(context, AppConstants.START_TIME) ?: ""
        val endTimeStr = Utilities.getPreference(context, AppConstants.END_TIME) ?: ""
        val now = Instant.now()

        // This is the state that updateSyncTimeAfterSuccess leaves behind. For example, a start at
        // the previous sync's end with an empty end gives the range (previous end, now), and now
        // is saved as the new end.
        if (startTimeStr.isNotEmpty() && endTimeStr.isEmpty()) {
            try {
                val startTime = Instant.parse(startTimeStr)

                // A valid start time without a saved end time:
                // the current sync goes from the start time to now.
                Utilities.savePreference(
                    BaseApplication.context,
                    AppConstants.START_TIME,
                    startTime.toString()
                )
                Utilities.savePreference(
                    BaseApplication.context,
                    AppConstants.END_TIME,
                    now.toString()
                )


                Log.d(
                    "HealthDataTimeManager",
                    "If we have a valid start time but empty end time, use start time to now"
                )
                Log.d("HealthDataTimeManager", "startTime: $startTime")
                Log.d(
                    "HealthDataTimeManager",
                    "startTime Utilities: ${
                        Utilities.getPreference(
                            BaseApplication.context,
                            AppConstants.START_TIME
                        )
                    }"
                )
                Log.d("HealthDataTimeManager", "now: $now")
                Log.d(
                    "HealthDataTimeManager",
                    "now: Utilities: ${
                        Utilities.getPreference(
                            BaseApplication.context,
                            AppConstants.END_TIME
                        )
                    }"
                )
                return Pair(startTime, now)

            } catch (e: Exception) {
                // If the start fails to parse, it is discarded and the window resets to the last
                // 30 days.
                return setInitialSyncTimeRange(context)
            }
        } else if (startTimeStr.isNotEmpty() && endTimeStr.isNotEmpty()) {
            try {
                val startTime = Instant.parse(startTimeStr)
                val endTime = Instant.parse(endTimeStr)

                Log.d(
                    "HealthDataTimeManager",
                    "If we have both start and end times, use them"
                )

                Log.d("HealthDataTimeManager", "startTime: $startTime")
                Log.d("HealthDataTimeManager", "endTime: $endTime")

                return Pair(startTime, endTime)

            } catch (e: Exception) {
                // If either value fails to parse, both are replaced by the 30-day default.
                return setInitialSyncTimeRange(context)
            }
        } else {
            // An empty start resets the window, whether or not an end is saved.
            return setInitialSyncTimeRange(context)
        }
    }

    /**
     * Called from the service's stopService; it only rewrites the preferences and does not use
     * getSyncTimeRange.
     */
    fun updateSyncTimeAfterSuccess(context: Context) {
        Log.d(
            "HealthDataTimeManager",
            "Updates the sync time preferences after a successful sync"
        )

        // The next window starts where this one ended (the saved END_TIME, or now when none is
        // saved), so no interval is synced twice or skipped; the empty END_TIME opens it on the
        // next read.
        val end = Utilities.getPreference(context, AppConstants.END_TIME).orEmpty()
            .ifEmpty { Instant.now().toString() }

        // The next sync starts from this sync's end.
        // End Time is emptied, ready for the next sync session.
        Utilities.savePreference(
            BaseApplication.context,
            AppConstants.START_TIME,
            end // The future start time is this sync's end.
        )
        Utilities.savePreference(
            BaseApplication.context,
            AppConstants.END_TIME,
            ""  // Reset end time
        )
    }
}
