/*
 * Stores Health Connect records in the Room table jivi_health_connect as an upload queue, where
 * rows with isUploaded = 0 are pending and are read one at a time in uuid order. A caller fetches
 * the next pending row, uploads it elsewhere, and then marks, retries or deletes it by uuid. Rows
 * whose data is too large for SQLite to read or write are reported as analytics events rather than
 * thrown. A row that cannot be read is marked as uploaded so the queue can move past it.
 */
package com.peltavio.ai.mvvm.healthconnect.dao

import android.database.sqlite.SQLiteBlobTooBigException
import android.util.Log
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.mvvm.healthconnect.data.JiviHealthConnectEntity
import com.peltavio.ai.mvvm.healthconnect.data.MetadataConverter
import com.peltavio.ai.needs.objectToString

@Dao
@TypeConverters(MetadataConverter::class)
interface JiviHealthConnectDao {

    /**
     * Ordering by uuid and limiting to one gives a repeatable "next pending row" for each call
     * until that row is marked or deleted.
     */
    @Query("SELECT * FROM jivi_health_connect WHERE isUploaded = 0 ORDER BY uuid LIMIT 1")
    suspend fun getHealthConnectData(): JiviHealthConnectEntity?

    @Query("SELECT * FROM jivi_health_connect WHERE uuid = :uuid")
    suspend fun getHealthConnectEntityByUUID(uuid: String): JiviHealthConnectEntity?

    @Query(
        "SELECT uuid, isUploaded, retryCount, metadata FROM jivi_health_connect WHERE isUploaded = 0 ORDER BY uuid LIMIT 1"
    )
    /**
     * This projection leaves out the data column, so the row's uuid and metadata can still be read
     * when the full row is too large to load.
     */
    suspend fun getHealthConnectEntityWithoutData(): JiviHealthConnectEntity.JiviHealthConnectEntityWithoutData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(jiviHealthConnectEntity: JiviHealthConnectEntity)

    /**
     * json_extract reads the type field from the stored metadata JSON, so every row of that type
     * is overwritten, not just one.
     */
    @Query(
        """
    UPDATE jivi_health_connect 
    SET data = :data, isUploaded = :isUploaded, retryCount = :retryCount, metadata = :metadata
    WHERE json_extract(metadata, '$.type') = :dataType
"""
    )
    suspend fun updateEntityByDataType(
        dataType: String,
        data: String,
        isUploaded: Boolean,
        retryCount: Int,
        metadata: JiviHealthConnectEntity.Metadata
    )

    @Query(
        """
    SELECT COUNT(*) FROM jivi_health_connect 
    WHERE json_extract(metadata, '$.type') = :dataType
    """
    )
    suspend fun countByDataType(dataType: String): Int

    @Query("UPDATE jivi_health_connect SET isUploaded = 1 WHERE uuid = :uuid")
    suspend fun markAsUploaded(uuid: String)

    @Query("UPDATE jivi_health_connect SET retryCount = retryCount + 1 WHERE uuid = :uuid")
    suspend fun incrementRetryCount(uuid: String)

    @Query("DELETE FROM jivi_health_connect WHERE uuid = :uuid")
    suspend fun deleteByUuid(uuid: String): Int

    @Query("DELETE FROM jivi_health_connect WHERE isUploaded = 1")
    suspend fun deleteUploadedData()

    /**
     * NOT EXISTS returns true for an empty table as well as when every row has been uploaded.
     */
    @Query("SELECT NOT EXISTS (SELECT 1 FROM jivi_health_connect WHERE isUploaded = 0)")
    suspend fun isAllDataUploaded(): Boolean

    // Reads the row in two steps so a row too large to load can be reported and skipped.
    suspend fun getHealthConnectDataSafely(): JiviHealthConnectEntity? {
        // Returns null when no pending row exists, without running the full-row query.
        val entityWithoutData = getHealthConnectEntityWithoutData() ?: return null
        val uuid = entityWithoutData.uuid
        val metaData = entityWithoutData.metadata
        try {
            // This full-row load is the step that can throw when the data column does not fit the
            // cursor window.
            return getHealthConnectEntityByUUID(uuid)
        } catch (exception: SQLiteBlobTooBigException) {

            val errorDataObject =
                hashMapOf<String, Any?>().apply {
                    put("SQLiteBlobTooBigException", exception.objectToString())
                    put("uuid", uuid)
                    put("metadata", metaData.objectToString())
                }
            Log.d("SQLiteBlobTooBigException", "getHealthConnectDataSafely: ${errorDataObject.objectToString()}")
            captureEvent(
                context = BaseApplication.context,
                eventName = Events.HEALTH_CONNECT_DATA_RETRIEVAL_EXCEPTION,
                items = errorDataObject
            )
            // Flagging the unreadable row as uploaded keeps it out of the isUploaded = 0 queries,
            // so the next call moves to the following uuid. deleteUploadedData will later remove
            // it.
            markAsUploaded(uuid)
            return null
        }
    }


    /**
     * Insert failures from an oversized row are reported and swallowed, so the entity is not
     * stored and the caller gets no error.
     */
    suspend fun safeInsert(jiviHealthConnectEntity: JiviHealthConnectEntity) {
        try {
            insert(jiviHealthConnectEntity)
        } catch (exception: SQLiteBlobTooBigException) {
            captureEvent(
                context = BaseApplication.context,
                eventName = Events.INSERT_HEALTH_CONNECT_DATA_EXCEPTION,
                items = hashMapOf<String, Any?>().apply {
                    put("SQLiteBlobTooBigException", exception.objectToString())
                    put("uuid", jiviHealthConnectEntity.uuid)
                    put("meta_data", jiviHealthConnectEntity.metadata.objectToString())
                }
            )
        }
    }

    /**
     * Only failures from the count or update path reach this catch. The insert branch already
     * handles its own through safeInsert, so those failures are logged under the insert event
     * name.
     */
    suspend fun safeInsertOrUpdateByDataType(jiviHealthConnectEntity: JiviHealthConnectEntity) {
        try {
            insertOrUpdateByDataType(jiviHealthConnectEntity)
        } catch (exception: SQLiteBlobTooBigException) {
            captureEvent(
                context = BaseApplication.context,
                eventName = Events.INSERT_OR_UPDATE_HEALTH_CONNECT_DATA_EXCEPTION,
                items = hashMapOf<String, Any?>().apply {
                    put("SQLiteBlobTooBigException", exception.objectToString())
                    put("uuid", jiviHealthConnectEntity.uuid)
                    put("meta_data", jiviHealthConnectEntity.metadata.objectToString())
                }
            )
        }
    }

    /**
     * For example, if two rows already have this type, count is 2 and both are overwritten with
     * the new data. isUploaded is reset to false and retryCount to 0, so the rows are uploaded
     * again. With a count of 0, a new row is inserted instead.
     */
    suspend fun insertOrUpdateByDataType(jiviHealthConnectEntity: JiviHealthConnectEntity) {
        val dataType = jiviHealthConnectEntity.metadata.type
        val count = countByDataType(dataType)
        Log.d("insertOrUpdateByDataType", "jiviHealthConnectEntity: = ${jiviHealthConnectEntity.metadata.objectToString()}")
        Log.d("insertOrUpdateByDataType", "insertOrUpdateByDataType: count = $count")
        if (count > 0) {
            Log.d("insertOrUpdateByDataType", "count > 0: count = $count")

            // Data type exists, update the existing entity
            updateEntityByDataType(
                dataType = jiviHealthConnectEntity.metadata.type,
                data = jiviHealthConnectEntity.data,
                isUploaded = false,
                retryCount = 0,
                metadata = jiviHealthConnectEntity.metadata
            )
        } else {
            Log.d("insertOrUpdateByDataType", "else = $count")

            // Data type doesn't exist, insert a new entity
            safeInsert(jiviHealthConnectEntity)
        }
    }
}
