/*
 * Lists the sync kinds a service intent can request; SYNC_HEALTH_DATA is the only one, and
 * onStartCommand acts on it.
 */
package com.peltavio.ai.mvvm.healthconnect.service

enum class ServerSyncTypes { SYNC_HEALTH_DATA }
