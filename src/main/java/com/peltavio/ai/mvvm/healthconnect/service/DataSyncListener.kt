package com.peltavio.ai.mvvm.healthconnect.service

/**
 * Receives sync progress, each event tagged with a title and sync type.
 */
interface DataSyncListener {
    fun onCompleted(title: String, type: ServerSyncTypes)
    fun inProgress(title: String, type: ServerSyncTypes)
    fun onConnectionLost(title: String, type: ServerSyncTypes)
}
