/*
 * Reads health records from Health Connect over a time window and stores them locally, one
 * consolidated row per chunk of up to seven days, then uploads the stored rows one at a time to a
 * server. syncHealthData is the entry point: it checks isActive and connectivity, then launches
 * startSyncing on a background scope. startSyncing reads only when every permission in permissions
 * is granted, splits the window with splitDateRange, and calls readAllData for each chunk. It then
 * drains stored rows through uploadData until the repository returns null or connectionLost is
 * set. Progress, pause and completion go to the listener, and analytics events are captured
 * throughout; getInstance keeps one shared instance and clearInstance drops it.
 */
package com.peltavio.ai.mvvm.healthconnect.service

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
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
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.mvvm.healthconnect.data.DateRangeChunk
import com.peltavio.ai.mvvm.healthconnect.data.JiviHealthConnectEntity
import com.peltavio.ai.mvvm.healthconnect.repository.JiviHealthConnectRepository
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.DateUtil
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.needs.anyObjectToString
import com.peltavio.ai.needs.getUuid
import com.peltavio.ai.needs.isInternetActive
import com.peltavio.ai.needs.objectToString
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * startTime and endTime are ISO-8601 instant strings parsed in startSyncing. isActive is true
 * while a sync runs and blocks a second start. connectionLost is set from outside this class and
 * is checked between chunks and on every upload pass.
 */
class HealthDataSyncManager @Inject constructor(
    private val context: Context,
    private val repository: JiviHealthConnectRepository,
    var listener: DataSyncListener?,
    var startTime: String?,
    var endTime: String?,
    var connectionLost: Boolean = false,
    var isActive: Boolean = false
) {


    /**
     * Eleven read permissions, one for each record type that readAllData reads. startSyncing
     * requires all of them, so a partial grant skips reading entirely.
     */
    val permissions = setOf(
        HealthPermission.getReadPermission(BloodPressureRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class),
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(HeartRateVariabilityRmssdRecord::class),
        HealthPermission.getReadPermission(HeightRecord::class),
        HealthPermission.getReadPermission(HydrationRecord::class),
        HealthPermission.getReadPermission(NutritionRecord::class),
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(WeightRecord::class)
    )

    /**
     * Built from the application context, so the client does not hold the caller's Activity or
     * Service context.
     */
    private val healthConnectClient: HealthConnectClient =
        HealthConnectClient.getOrCreate(context.applicationContext)


    val TAG = "HealthDataSyncManager"
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the scope. clearReferences
     * cancels this job, after which the scope starts no new coroutine.
     */
    private val job = SupervisorJob()
    /**
     * Runs the sync on the IO dispatcher because Health Connect reads, database access and network
     * calls all block or suspend.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)

    companion object {
        /** Preference key of the last stored row's uuid, the row the syncing-done screen shows. */
        const val LAST_STORED_ROW_UUID = "health_data_last_stored_row_uuid"

        // Volatile so that a thread reading instance outside the lock still sees the latest write.
        @Volatile
        private var instance: HealthDataSyncManager? = null

        // Returns the shared manager, creating it on the first call. The context and repository
        // from that first call are kept for good, and later calls only replace startTime, endTime
        // and listener.
        fun getInstance(
            context: Context,
            repository: JiviHealthConnectRepository,
            listener: DataSyncListener,
            startTime: String?,
            endTime: String?
        ): HealthDataSyncManager {
            // The lock is the companion object, so two threads calling at once cannot both build a
            // new manager.
            return synchronized(this) {
                instance?.apply {
                    this.startTime = startTime
                    this.endTime = endTime
                    this.listener = listener
                } ?: HealthDataSyncManager(context, repository, listener, startTime, endTime)
                    .also { instance = it }
            }
        }
    }

    fun syncHealthData(type: String, serviceStartedBy: String?) {
        Log.d(TAG, "syncHealthData called with type: $type, serviceStartedBy: $serviceStartedBy")
        // upload_running records whether a sync was already active when this trigger arrived.
        val params = HashMap<String, Any?>().apply {
            put("type", type)
            put("service_started_by", serviceStartedBy)
            put("upload_running", isActive)
        }
        context.captureEvent(Events.SYNC_HEALTH_DATA_TRIGGERED, params)
        Utilities.saveBool(
            context,
            AppConstants.SYNCING_HEALTH_DATA_TRIGGERED,
            true
        )
        // Sync starts only when no other sync is running on this instance. isActive is set before
        // launch, so a second call made right after this one does not pass this check.
        if (Utilities.getBool(
                context,
                AppConstants.SYNCING_HEALTH_DATA_TRIGGERED,
                true
            ) && !isActive
        ) {
            if (context.isInternetActive()) {
                // The flag is set on the calling thread before launch, so a repeated call rejects
                // itself without waiting for the coroutine to start.
                isActive = true
                scope.launch {
                    context.captureEvent(Events.SYNC_HEALTH_DATA_CALLED, HashMap())
                    startSyncing()
                }
            } else {
                // When there is no connection, nothing is launched and the listener is told the
                // sync paused.
                isActive = false
                listener?.onConnectionLost(
                    "Health data syncing paused",
                    syncingType = ServerSyncTypes.SYNC_HEALTH_DATA
                )
                context.captureEvent(Events.INTERNET_DISCONNECTED, HashMap<String, Any?>())
            }
        }
    }

    /**
     * Has two phases. First it reads Health Connect into local rows, which needs every permission;
     * then it uploads whatever rows are stored, even when reading was skipped. isActive is reset
     * on each normal exit: a null row, lost connection, or completion.
     */
    private suspend fun startSyncing() {
        Log.d(TAG, "startSyncing called")
        val permissionController = healthConnectClient.permissionController
        // Suspends until Health Connect reports the permissions this app currently holds.
        val currentGrantedPermissions = permissionController.getGrantedPermissions()

        // Without permissions nothing new is read, but already stored data is still uploaded.
        if (!currentGrantedPermissions.containsAll(permissions)) {
            Log.d("HealthData", "HealthData: permission not granted")
        } else {
            Log.d("HealthData", "HealthData: permission granted, reading health data")

            // A null or unparsable startTime falls back to 14 days before now. With the endInstant
            // fallback of now, that gives a window of about 14 days.
            val startInstant = try {
                Instant.parse(startTime ?: "")
            } catch (e: Exception) {
                Log.e(TAG, "Invalid startTime: $startTime", e)
                Instant.now().minus(14, ChronoUnit.DAYS)
            }
            val endInstant = try {
                Instant.parse(endTime ?: "")
            } catch (e: Exception) {
                Log.e(TAG, "Invalid endTime: $endTime", e)
                Instant.now()
            }
            // Example: the 14-day fallback window gives totalDays 14 and two chunks. The first
            // chunk is seven days, and the second runs from there to endInstant.
            val dateRangeList = splitDateRange(startInstant, endInstant)


            Log.d("HealthDataTimeManager", "startTime in HealthDataSyncManager: $startInstant")
            Log.d("HealthDataTimeManager", "end time in HealthDataSyncManager: $endInstant")

            // Each chunk produces at most one stored row. Breaking on connectionLost leaves the
            // remaining chunks unread for this run.
            for (dateRange in dateRangeList) {
                readAllData(healthConnectClient, dateRange.startTime, dateRange.endTime)
                Log.d("HealthDataTimeManager", "readAllData chunk.startTime: ${dateRange.startTime}")
                Log.d("HealthDataTimeManager", "readAllData chunk.endTime: ${dateRange.endTime}")

                // When internet disconnected then need to run connectionLost = true and we would get out of this loop.
                if (connectionLost) break
            }
        }

        listener?.inProgress("Health data sync in progress", syncingType = ServerSyncTypes.SYNC_HEALTH_DATA)

        // Each pass takes one stored row. The loop ends only on a null row or connectionLost, so
        // every pass relies on markAsUploaded or incrementRetryCount to change what
        // getHealthConnectData returns next.
        var healthData = repository.getHealthConnectData()
        while (true) {
            Log.d(TAG, "Fetched healthData: $healthData")
            // Checked before each upload, so a lost connection stops the loop after the current
            // upload and reports a pause, not completion.
            if (connectionLost) {
                context.captureEvent(Events.CONNECTION_BREAK, hashMapOf("message" to "Connection lost"))
                isActive = false
                listener?.onConnectionLost("Sync data paused(connectionLost)", syncingType = ServerSyncTypes.SYNC_HEALTH_DATA)
                break
            }
            if (healthData != null) {

                // A failed upload raises retryCount by one. Example: a row that has failed four
                // times has retryCount 4. It is marked uploaded and deleted here without another
                // attempt, and a skip event records it.
                if (healthData.retryCount > 3) {
                    repository.markAsUploaded(healthData.uuid) // Mark as uploaded to avoid retrying again
                    repository.deleteUploadedData()
                    context.captureEvent(Events.UPLOAD_HEALTH_DATA_SKIP, hashMapOf(
                        "healthData" to healthData.objectToString(),
                        "retry_count" to healthData.retryCount,
                        "uuid" to healthData.uuid
                    ))
                    Log.e(TAG, "Data upload failed: Retry count exceeded")
                } else {
                    uploadData(healthData)
                }

            } else {
                // No row is left, so the sync ends normally and onCompleted is sent below.
                isActive = false
                context.captureEvent(Events.SYNC_HEALTH_DATA_BREAK, hashMapOf(
                    "message" to "Null health data"
                ))
                break
            }
            listener?.inProgress("Health data sync in progress", syncingType = ServerSyncTypes.SYNC_HEALTH_DATA)
            healthData = repository.getHealthConnectData()
        }
        // Completion is reported only when the loop ended on a null row. After a lost connection
        // the listener has already received onConnectionLost.
        if(!connectionLost) {
            listener?.onCompleted("All data synced", syncingType = ServerSyncTypes.SYNC_HEALTH_DATA)
            isActive = false
        }

    }

    /**
     * Cuts the range into consecutive chunks of at most seven whole days; the last chunk always
     * ends exactly at endTime. Example: 17 days and 5 hours gives totalDays 17, so the chunks are
     * 7 days, 7 days, then 3 days and 5 hours.
     */
    private fun splitDateRange(startTime: Instant, endTime: Instant): List<DateRangeChunk> {
        val dateRangeList = mutableListOf<DateRangeChunk>()
        // DAYS.between counts only whole days. A range of 7.9 days gives 7 and stays one chunk,
        // and a reversed range gives a negative count.
        val totalDays = ChronoUnit.DAYS.between(startTime, endTime).toInt()
        Log.d(TAG, "Splitting date range: $startTime to $endTime ($totalDays days)")

        // Seven or fewer days, including zero or a negative count, become a single chunk from
        // startTime to endTime.
        if (totalDays <= 7) {
            dateRangeList.add(DateRangeChunk(startTime, endTime))
        } else {
            var currentStart = startTime
            var remainingDays = totalDays
            while (remainingDays > 0) {
                val chunkDays = minOf(7, remainingDays)
                // Every chunk but the last is exactly chunkDays long. The last one takes endTime,
                // so the hours left after whole days are not lost.
                val currentEnd =
                    if (chunkDays < remainingDays) currentStart.plus(
                        chunkDays.toLong(),
                        ChronoUnit.DAYS
                    ) else endTime
                dateRangeList.add(DateRangeChunk(currentStart, currentEnd))
                remainingDays -= chunkDays
                // Chunks share their boundary instant: each one starts where the previous one
                // ended.
                currentStart = currentEnd
            }
        }
        Log.d(TAG, "Split into ${dateRangeList.size} chunks: $dateRangeList")
        return dateRangeList
    }

    /**
     * Sends one stored row. On success it marks the row uploaded; on failure it increments the
     * row's retry count, which startSyncing checks on a later pass.
     */
    private suspend fun uploadData(healthData: JiviHealthConnectEntity) {
        Log.d(TAG, "uploadData called with healthData: $healthData")
        val requestBody = createHealthConnectRequestBody(healthData)
        val response = repository.sendHealthConnectData(requestBody)
        Log.d(TAG, "API response: $response")
        val values = HashMap<String, Any>()
        // The same map is reused, so the success event also carries the uuid and healthData
        // entries set here.
        values ["uuid"] = healthData.uuid
        values ["healthData"] = healthData.metadata.objectToString()
        context.captureEvent(
            Events.UPLOAD_HEALTH_DATA_INITIATED,
            values
        )
        if (response is Resource.Success) {
            repository.markAsUploaded(healthData.uuid)
            values ["uuid"] = healthData.uuid
            values ["success"] = response.objectToString()
            values ["metadata"] = healthData.metadata.objectToString()
            context.captureEvent(
                Events.UPLOAD_HEALTH_DATA_SUCCESS,
                values
            )
            Log.d(TAG, "Data upload succeeded")
        } else if (response is Resource.Failure) {
            repository.incrementRetryCount(healthData.uuid)
            // A failure while capturing the analytics event is swallowed, so it cannot abort the
            // upload loop.
            try {
                context.captureEvent(
                    Events.UPLOAD_HEALTH_DATA_FAILED,
                    hashMapOf(
                        "uuid" to healthData.uuid,
                        "healthData" to healthData.metadata.objectToString(),
                        "uuid" to healthData.uuid,
                        "healthData" to healthData.objectToString(),
                        "error" to response.objectToString(),
                        "metadata" to healthData.metadata.objectToString()
                    )
                )
            } catch (_: Exception) {

            }
            Log.e(TAG, "Data upload failed: ${response.errorMessage}")

        }
    }

    /**
     * Builds a JSON object with a data array and a metadata object. The stored data string is
     * parsed back into JSON, so it is sent as a nested array and not as a quoted string.
     */
    private fun createHealthConnectRequestBody(jiviHealthConnectEntity: JiviHealthConnectEntity): RequestBody {
        // Deserialize the string data into a JsonElement.
        val gson = Gson()
        // The stored data is the serialized map from readAllData, for example {"Steps":[...]}.
        val rawDataJson: JsonElement =
            gson.fromJson(jiviHealthConnectEntity.data, JsonElement::class.java)

        // Ensure the rawDataJson is a JsonArray.
        val dataArray: JsonArray = if (rawDataJson.isJsonArray) {
            // A non-array value such as that map is wrapped below as a one-element array:
            // {"Steps":[...]} is sent as [{"Steps":[...]}].
            rawDataJson.asJsonArray
        } else {
            // Wrap non-array data into a JsonArray.
            JsonArray().apply { add(rawDataJson) }
        }

        // Build the JSON payload.
        val jsonPayload = JsonObject().apply {
            add("data", dataArray)
            add("metadata", JsonObject().apply {
                // A null metadata field is sent as an empty string, so all four keys are always
                // present in the payload.
                addProperty("type", jiviHealthConnectEntity.metadata.type.orEmpty())
                addProperty("source", jiviHealthConnectEntity.metadata.source.orEmpty())
                addProperty("startTime", jiviHealthConnectEntity.metadata.startTime.orEmpty())
                addProperty("endTime", jiviHealthConnectEntity.metadata.endTime.orEmpty())
            })
        }

        // Convert to JSON string and wrap in a RequestBody.
        val jsonBody = gson.toJson(jsonPayload)
        Log.d(TAG, "Created JSON request body: $jsonBody")
        try {
            context.captureEvent(
                Events.HEALTH_CONNECT_REQUEST_BODY,
                hashMapOf(
                    "createHealthConnectRequestBody" to jsonPayload.objectToString()
                )
            )
        } catch (_: Exception) {

        }
        // The media type is parsed with toMediaTypeOrNull, so a parse failure yields a body with
        // no content type and no exception.
        return jsonBody.toRequestBody("application/json".toMediaTypeOrNull())
    }

    // Data class to hold health record type information
    private data class HealthDataType<T : Record>(
        val recordClass: KClass<T>,
        val typeName: String
    )

    // Suspend fun to read all records for a time range and consolidate into single entry
    private suspend fun readAllData(
        healthConnectClient: HealthConnectClient,
        startTime: Instant,
        endTime: Instant
    ) {
        // Generate a common UUID for this consolidated entry
        val commonUuid = getUuid()

        // Define all health data types to read
        val healthDataTypes = listOf(
            HealthDataType(TotalCaloriesBurnedRecord::class, "TotalCaloriesBurned"),
            HealthDataType(BloodPressureRecord::class, "BloodPressure"),
            HealthDataType(DistanceRecord::class, "Distance"),
            HealthDataType(ExerciseSessionRecord::class, "ExerciseSession"),
            HealthDataType(HeartRateRecord::class, "HeartRate"),
            HealthDataType(HeartRateVariabilityRmssdRecord::class, "HeartRateVariabilityRmssd"),
            HealthDataType(HeightRecord::class, "Height"),
            HealthDataType(HydrationRecord::class, "Hydration"),
            HealthDataType(NutritionRecord::class, "Nutrition"),
            HealthDataType(StepsRecord::class, "Steps"),
            HealthDataType(WeightRecord::class, "Weight")
        )

        // Collect all health data records
        val consolidatedData = mutableMapOf<String, List<Record>>()
        /**
         * Holds type names in the fixed order of healthDataTypes. That order sets the
         * comma-separated type in the metadata, for example "Steps,Weight".
         */
        val dataTypesFound = mutableListOf<String>()
        /**
         * Empty means no source has been chosen yet. The first type in list order that has records
         * supplies the package name.
         */
        var sourceAppPackageName = ""

        // Read each health data type
        for (healthDataType in healthDataTypes) {
            // A type whose read throws comes back as an empty list, so one failing type is left
            // out and the other types are still stored.
            val records = readHealthDataForConsolidation(
                healthConnectClient,
                healthDataType.recordClass,
                healthDataType.typeName,
                startTime,
                endTime
            )

            // Types with no records get no key, so the stored map only has keys for types that
            // were found.
            if (records.isNotEmpty()) {
                consolidatedData[healthDataType.typeName] = records
                dataTypesFound.add(healthDataType.typeName)

                // Get source app info from first record found
                if (sourceAppPackageName.isEmpty()) {
                    // Only the first record's origin is kept. Records from other apps in the same
                    // chunk still go into the row but are not named as its source.
                    sourceAppPackageName = records.first().metadata.dataOrigin.packageName
                }
            }
        }

        // Only create entry if we have some data
        if (consolidatedData.isNotEmpty()) {
            // Use the combined data types as the type identifier for metadata
            val combinedTypeName = dataTypesFound.joinToString(",")

            // The row and its metadata share commonUuid, which is also the uuid uploadData later
            // uses to mark or retry the row.
            val jiviHealthConnectEntity = JiviHealthConnectEntity(
                uuid = commonUuid,
                data = anyObjectToString(consolidatedData),
                metadata = JiviHealthConnectEntity.Metadata(
                    uuid = commonUuid,
                    type = combinedTypeName,
                    source = sourceAppPackageName,
                    startTime = DateUtil.formatInstant(startTime),
                    endTime = DateUtil.formatInstant(endTime)
                )
            )

            // Insert single consolidated entry
            repository.jiviHealthConnectDao.safeInsert(jiviHealthConnectEntity)
            // Saved only after the insert, so the preference never names a row that was not
            // stored; a chunk with no data leaves it unchanged.
            Utilities.savePreference(context, LAST_STORED_ROW_UUID, commonUuid)
            Log.d("HealthDataTimeManager", "Store this consolidated data in a single database entry")
            Log.d(
                "HealthData",
                "Consolidated health data stored: ${dataTypesFound.joinToString()}"
            )
        } else {
            Log.e("HealthData", "No health data records found for any type")
        }
    }

    // Helper suspend fun to read individual health data without storing it directly
    private suspend fun <T : Record> readHealthDataForConsolidation(
        healthConnectClient: HealthConnectClient,
        recordType: KClass<T>,
        dataType: String,
        startTime: Instant,
        endTime: Instant
    ): List<T> {
        // Every error is caught here and turned into an empty list, so readAllData never sees an
        // exception from a single record type.
        return try {
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    recordType = recordType,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            // Only records on the first page of the response are returned. response.pageToken is
            // not followed.
            Log.d("HealthData", "$dataType: found ${response.records.size} records")
            response.records
        } catch (e: Exception) {
            Log.e("HealthData", "Error reading $dataType records", e)
            context.applicationContext.captureEvent(Events.ERROR_READING_HEALTH_DATA, hashMapOf(
                "error" to e.objectToString(),
                "startTime" to startTime,
                "dataType" to dataType,
            ))
            // An empty list means the same thing as "no records in range", and readAllData treats
            // both cases alike.
            emptyList()
        }
    }

    private suspend fun <T : Record> readHealthData(
            recordType: KClass<T>, dataType: String, startTime: Instant, endTime: Instant
        ) {
            try {
                // Define a valid time range.
                val timeRange = TimeRangeFilter.between(
                    startTime = startTime,
                    endTime = endTime
                )

                // Create a read request for the health record.
                val request = ReadRecordsRequest(
                    recordType = recordType,
                    timeRangeFilter = timeRange
                )

                // Execute the read request.
                val response = healthConnectClient.readRecords(request)
                Log.d("HealthData", "startTime: ${anyObjectToString(startTime)}")
                Log.d("HealthData", "endTime: ${anyObjectToString(endTime)}")

                // Process the records.
                if (response.records.isNotEmpty()) {
                    // Extract source app info from the first record
                    val firstRecord = response.records.first()
                    val metadata = firstRecord.metadata
                    val sourcePackageName = metadata.dataOrigin.packageName

                    // Get proper app name (not just package name)
                    val sourceAppName = try {
                        val appInfo = BaseApplication.getContext().packageManager.getApplicationInfo(sourcePackageName, 0)
                        BaseApplication.getContext().packageManager.getApplicationLabel(appInfo).toString()
                    } catch (e: PackageManager.NameNotFoundException) {
                        sourcePackageName
                    }

                    val uuid = getUuid()
                    val data = anyObjectToString(response.records)

                    // Create unique uuid
                    val jiviHealthConnectEntity = JiviHealthConnectEntity(
                        uuid = uuid,
                        data = data,
                        metadata = JiviHealthConnectEntity.Metadata(
                            uuid = getUuid(),
                            type = dataType,
                            source = sourcePackageName,
                            startTime = DateUtil.formatInstant(startTime),
                            endTime = DateUtil.formatInstant(endTime)
                        )
                    )

                    repository.jiviHealthConnectDao.safeInsertOrUpdateByDataType(jiviHealthConnectEntity)
                } else {
                    Log.e("HealthData", "No $dataType records found")
                }

                // Log the health data.
                Log.d("HealthData", "$dataType: ${anyObjectToString(response.records)}")
            } catch (e: Exception) {
                Log.e("HealthData", "Error reading $dataType records", e)
                context.applicationContext.captureEvent(Events.ERROR_READING_HEALTH_DATA, hashMapOf(
                    "error" to e.objectToString(),
                    "startTime" to startTime
                ))
            }
        }

    /**
     * Drops the listener, cancels the coroutine scope and clears isActive, so a later
     * syncHealthData call passes the isActive check again.
     */
    fun clearReferences() {
        listener = null
        job.cancel()
        this.isActive = false
    }

    /**
     * Clears the shared instance after releasing its references, so the next getInstance call
     * builds a new manager with a fresh scope.
     */
    fun clearInstance() {
        instance?.clearReferences()
        instance = null
    }
}
