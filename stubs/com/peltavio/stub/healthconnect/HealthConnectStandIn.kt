/*
 * Stand-in for the Health Connect provider (the system service or app that holds the health
 * records and the apps' read grants), which this host lacks. It is a HealthConnectClient from the
 * served connect-client library, holding in memory what a run puts into it, with the members the
 * app calls: the SDK status, the granted permissions and their revoking, the answer to a permission
 * request, and reading records by type and time range. On this host the statics
 * HealthConnectClient.getSdkStatus/getOrCreate and
 * PermissionController.createRequestPermissionResultContract hand it out (Robolectric shadows in
 * src/test, listed in robolectric.properties).
 */
package com.peltavio.stub.healthconnect

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.aggregate.AggregationResultGroupedByPeriod
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ChangesResponse
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.response.ReadRecordResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant
import java.util.UUID
import kotlin.reflect.KClass

object HealthConnectStandIn : HealthConnectClient, PermissionController {

    /**
     * What getSdkStatus answers: HealthConnectClient.SDK_AVAILABLE, SDK_UNAVAILABLE, or
     * SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED (the provider is not installed or too old).
     */
    @Volatile
    var sdkStatus: Int = HealthConnectClient.SDK_AVAILABLE

    /** The user's answer to a permission request: true grants what is asked, false refuses. */
    @Volatile
    var grantsOnRequest: Boolean = true

    private val granted = mutableSetOf<String>()
    private val records = mutableListOf<Record>()

    /** Forgets the records and the grants and answers as a fresh, available provider. */
    fun reset() {
        synchronized(this) {
            granted.clear()
            records.clear()
        }
        sdkStatus = HealthConnectClient.SDK_AVAILABLE
        grantsOnRequest = true
    }

    /** The client for this status, failing the way HealthConnectClient.getOrCreate does. */
    fun getOrCreate(): HealthConnectClient = when (sdkStatus) {
        HealthConnectClient.SDK_UNAVAILABLE ->
            throw UnsupportedOperationException("SDK version too low or running in a profile")
        HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED ->
            throw IllegalStateException("Service not available")
        else -> this
    }

    override val permissionController: PermissionController
        get() = this

    override suspend fun getGrantedPermissions(): Set<String> = synchronized(this) { granted.toSet() }

    override suspend fun revokeAllPermissions() {
        synchronized(this) { granted.clear() }
    }

    /**
     * The permission request: there is no provider screen here, so the answer (grantsOnRequest) is
     * given at once; the result is the requested permissions the app then holds.
     */
    val requestPermissionContract: ActivityResultContract<Set<String>, Set<String>> =
        object : ActivityResultContract<Set<String>, Set<String>>() {
            override fun createIntent(context: Context, input: Set<String>): Intent =
                Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input.toTypedArray())

            override fun parseResult(resultCode: Int, intent: Intent?): Set<String> {
                val requested = intent?.getStringArrayExtra(EXTRA_PERMISSIONS)?.toSet().orEmpty()
                return synchronized(this@HealthConnectStandIn) { granted.intersect(requested) }
            }

            override fun getSynchronousResult(
                context: Context,
                input: Set<String>
            ): SynchronousResult<Set<String>> = synchronized(this@HealthConnectStandIn) {
                if (grantsOnRequest) granted.addAll(input)
                SynchronousResult(granted.intersect(input))
            }
        }

    /** Stores the records as given; the ids returned are new ones, in the records' order. */
    override suspend fun insertRecords(records: List<Record>): InsertRecordsResponse {
        synchronized(this) { this.records.addAll(records) }
        // The ids returned are not written into the stored records' metadata, so a record read
        // back keeps the id it was inserted with; Health Connect files each record under the id it
        // returns.
        return InsertRecordsResponse(records.map { UUID.randomUUID().toString() })
    }

    /**
     * The stored records of the requested type and data origins whose time (an interval record's
     * start) is in the filter's range, start inclusive and end exclusive, ordered by that time, one
     * page of at most pageSize at a time; the page token is the offset of the next page.
     */
    override suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> {
        val filter = request.timeRangeFilter
        val origins = request.dataOriginFilter
        // Reading and inserting need no granted permission in this stub; Health Connect throws
        // SecurityException when the permission for the record type is not held.
        val matching = synchronized(this) { records.toList() }
            .filter { request.recordType.isInstance(it) }
            .filter { origins.isEmpty() || it.metadata.dataOrigin in origins }
            .filter { record -> timeOf(record)?.let { inRange(it, filter) } ?: false }
            .sortedBy { timeOf(it) }
            .let { if (request.ascendingOrder) it else it.reversed() }
        val offset = request.pageToken?.toIntOrNull() ?: 0
        val end = minOf(offset + request.pageSize, matching.size)
        @Suppress("UNCHECKED_CAST")
        val page = matching.subList(minOf(offset, end), end) as List<T>
        return ReadRecordsResponse(page, if (end < matching.size) end.toString() else null)
    }

    /** The time a record is filed under: its time, or an interval record's start (the app's 11 types). */
    private fun timeOf(record: Record): Instant? = when (record) {
        is BloodPressureRecord -> record.time
        is HeartRateVariabilityRmssdRecord -> record.time
        is HeightRecord -> record.time
        is WeightRecord -> record.time
        is DistanceRecord -> record.startTime
        is ExerciseSessionRecord -> record.startTime
        is HeartRateRecord -> record.startTime
        is HydrationRecord -> record.startTime
        is NutritionRecord -> record.startTime
        is StepsRecord -> record.startTime
        is TotalCaloriesBurnedRecord -> record.startTime
        else -> null
    }

    private fun inRange(time: Instant, filter: TimeRangeFilter): Boolean =
        (filter.startTime?.let { !time.isBefore(it) } ?: true) &&
            (filter.endTime?.let { time.isBefore(it) } ?: true)

    override suspend fun updateRecords(records: List<Record>) = notHeld()

    override suspend fun deleteRecords(
        recordType: KClass<out Record>,
        recordIdsList: List<String>,
        clientRecordIdsList: List<String>
    ) = notHeld()

    override suspend fun deleteRecords(recordType: KClass<out Record>, timeRangeFilter: TimeRangeFilter) =
        notHeld()

    override suspend fun <T : Record> readRecord(recordType: KClass<T>, recordId: String): ReadRecordResponse<T> =
        notHeld()

    override suspend fun aggregate(request: AggregateRequest): AggregationResult = notHeld()

    override suspend fun aggregateGroupByDuration(
        request: AggregateGroupByDurationRequest
    ): List<AggregationResultGroupedByDuration> = notHeld()

    override suspend fun aggregateGroupByPeriod(
        request: AggregateGroupByPeriodRequest
    ): List<AggregationResultGroupedByPeriod> = notHeld()

    override suspend fun getChangesToken(request: ChangesTokenRequest): String = notHeld()

    override suspend fun getChanges(changesToken: String): ChangesResponse = notHeld()

    /** Members the app never calls. */
    private fun notHeld(): Nothing =
        throw UnsupportedOperationException("Not held by the Health Connect stand-in")

    private const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"
    private const val EXTRA_PERMISSIONS = "permissions"
}
