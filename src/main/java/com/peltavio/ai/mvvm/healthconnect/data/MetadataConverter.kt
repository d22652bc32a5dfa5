package com.peltavio.ai.mvvm.healthconnect.data

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Stores a row's metadata as a JSON object in its text column, so the queries can read its fields
 * with json_extract (e.g. '$.type').
 */
class MetadataConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromMetadata(metadata: JiviHealthConnectEntity.Metadata): String = gson.toJson(metadata)

    /**
     * Reads back what fromMetadata wrote, so renaming Metadata's fields breaks parsing of rows
     * already stored.
     */
    @TypeConverter
    fun toMetadata(json: String): JiviHealthConnectEntity.Metadata =
        gson.fromJson(json, JiviHealthConnectEntity.Metadata::class.java)
}
