/*
 * Connects uploading health data to local storage. The network send goes through the inherited
 * safeApiCall and comes back as a Resource, while every other method forwards to the DAO. Stored
 * entries are addressed by uuid when fetched for display, marked uploaded, given a retry or
 * deleted.
 */
package com.peltavio.ai.mvvm.healthconnect.repository

import android.util.Log
import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.heartbeat.data.SendHealthConnectDataResponse
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import com.peltavio.ai.mvvm.healthconnect.dao.JiviHealthConnectDao
import com.peltavio.ai.mvvm.healthconnect.data.JiviHealthConnectEntity
import javax.inject.Inject
import okhttp3.RequestBody

class JiviHealthConnectRepository @Inject constructor(
    private val jiviHealthApiHelper: JiviHealthApiHelper,
    val jiviHealthConnectDao: JiviHealthConnectDao
) : BaseRepository() {

    suspend fun sendHealthConnectData(data: RequestBody): Resource<SendHealthConnectDataResponse> {
        // The API response is returned inside a Resource built by safeApiCall from BaseRepository.
        return safeApiCall {
            jiviHealthApiHelper.sendHealthConnectData(data)
        }
    }

    suspend fun insertHealthConnectData(jiviHealthConnectEntity: JiviHealthConnectEntity) {
        jiviHealthConnectDao.safeInsertOrUpdateByDataType(jiviHealthConnectEntity)
    }

    suspend fun getHealthConnectData(): JiviHealthConnectEntity? {
        return jiviHealthConnectDao.getHealthConnectDataSafely()
    }

    suspend fun getHealthConnectDataToDisplay(uuid: String): JiviHealthConnectEntity? {
        return jiviHealthConnectDao.getHealthConnectEntityByUUID(uuid)
    }

    suspend fun markAsUploaded(uuid: String) {
        jiviHealthConnectDao.markAsUploaded(uuid)
    }

    suspend fun deleteUploadedData() {
        jiviHealthConnectDao.deleteUploadedData()
    }

    suspend fun incrementRetryCount(uuid: String) {
        jiviHealthConnectDao.incrementRetryCount(uuid)
    }

    suspend fun deleteHealthConnectData(uuid: String) {
        // Deletion is the only call here that catches exceptions. A failure is logged with the
        // uuid and the method returns normally, so the caller is not told.
        try {
            jiviHealthConnectDao.deleteByUuid(uuid)
        } catch (e: Exception) {
            Log.e("JiviHealthConnectRepository", "Error deleting data with UUID: $uuid", e)
        }
    }

}
