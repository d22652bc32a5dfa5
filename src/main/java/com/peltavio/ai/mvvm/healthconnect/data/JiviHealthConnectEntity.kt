/*
 * Describes one row of a Room table: a string payload keyed by uuid, an upload flag, a retry count
 * and metadata.
 */
package com.peltavio.ai.mvvm.healthconnect.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName = "jivi_health_connect")
@TypeConverters(MetadataConverter::class)
data class JiviHealthConnectEntity (
    @PrimaryKey val uuid: String,val data:String,val isUploaded:Boolean = false
    ,val retryCount:Int = 0,val metadata:Metadata

) {
    /**
     * Mirrors the entity with every field except data.
     */
    data class JiviHealthConnectEntityWithoutData(
        val uuid: String,val isUploaded:Boolean
        ,val retryCount:Int,val metadata: Metadata

    )

    data class Metadata(val uuid: String, val type: String,
                        val source: String,
                        val startTime: String,
                        val endTime: String,
                        val platform: String = "android",
                        val syncPosition: String="")

}
