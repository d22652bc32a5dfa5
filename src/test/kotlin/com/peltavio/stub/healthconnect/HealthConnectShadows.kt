package com.peltavio.stub.healthconnect

import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * On this host the statics the app calls, HealthConnectClient.getSdkStatus/getOrCreate (members of
 * its companion), answer from HealthConnectStandIn (stubs/) instead of the absent provider. Listed
 * in robolectric.properties, so every run has it.
 */
@Implements(className = "androidx.health.connect.client.HealthConnectClient\$Companion", isInAndroidSdk = false)
class ShadowHealthConnectClientCompanion {

    /**
     * Both overloads ignore their arguments and give the same status.
     */
    @Implementation
    fun getSdkStatus(context: Context, providerPackageName: String): Int = HealthConnectStandIn.sdkStatus

    @Implementation
    fun getSdkStatus(context: Context): Int = HealthConnectStandIn.sdkStatus

    @Implementation
    fun getOrCreate(context: Context, providerPackageName: String): HealthConnectClient =
        HealthConnectStandIn.getOrCreate()

    @Implementation
    fun getOrCreate(context: Context): HealthConnectClient = HealthConnectStandIn.getOrCreate()
}

/**
 * PermissionController.createRequestPermissionResultContract (a member of its companion) hands out
 * the stand-in's permission request, answered by HealthConnectStandIn.
 */
@Implements(className = "androidx.health.connect.client.PermissionController\$Companion", isInAndroidSdk = false)
class ShadowPermissionControllerCompanion {

    /**
     * The provider package is ignored. Both overloads return the same contract object.
     */
    @Implementation
    fun createRequestPermissionResultContract(providerPackageName: String): ActivityResultContract<Set<String>, Set<String>> =
        HealthConnectStandIn.requestPermissionContract

    @Implementation
    fun createRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>> =
        HealthConnectStandIn.requestPermissionContract
}
