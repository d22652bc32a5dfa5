/*
 * Callback contract with three status methods, each passed a title string and a ServerSyncTypes
 * value.
 */
package com.peltavio.ai.mvvm.healthconnect.service

interface DataSyncListener {
    fun onCompleted(title: String, syncingType: ServerSyncTypes)
    fun inProgress(title: String, syncingType: ServerSyncTypes)
    fun onConnectionLost(title: String, syncingType: ServerSyncTypes)
}
