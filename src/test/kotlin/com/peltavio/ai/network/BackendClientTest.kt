package com.peltavio.ai.network

import android.provider.Settings
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.notification.FirebaseMessagingService
import com.peltavio.ai.webview.data.SendFcmResponse
import com.peltavio.stub.JiviHealthBackend
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's own client, as Hilt builds it (interceptors included), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendClientTest {
    /**
     * Port 8089 is where the app's base URL points. The backend is started per test instance and
     * stopped after each test, so the next test can bind the port again.
     */
    private val backend = JiviHealthBackend(8089).apply { start() }

    @After
    fun stop() = backend.stop()

    private fun json(text: String) = text.toRequestBody("application/json".toMediaType())

    @Test
    fun storedTokensComeBackAndAnErrorStatusFails() = runBlocking {
        val logged = mutableListOf<String>()
        // On a JVM, OkHttp's platform logging writes to the java.util.logging logger named after
        // OkHttpClient, so this captures what the client would log.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        })
        // The service is built only to reach its injected webRepository.
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // The backend receives this AUTH_KEY value as its "token" field.
        Utilities.savePreference(service, AppConstants.AUTH_KEY, "user-1")
        // Robolectric's device has no ANDROID_ID; the app's request interceptor reads it.
        Settings.Secure.putString(service.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val repository = service.webRepository
        repository.sendFCMToken(json("""{"fcm":{"android":"push-a"}}"""))
        // This call sends only the web token, yet the answer holds both tokens. The backend keeps
        // the android token from the call before, so the two calls must stay in this order.
        val held = repository.sendFCMToken(json("""{"fcm":{"web":"push-w"}}"""))
        assertEquals(Resource.Success(SendFcmResponse(SendFcmResponse.Data(SendFcmResponse.Fcm("push-w", "push-a")))), held)
        assertEquals("user-1", backend.received("api/v1/metadata")[0]["token"].asString)
        // The bodies (tokens, health data) are not written to the device log.
        assertEquals(listOf<String>(), logged.filter { "push-w" in it })

        val failure = repository.sendUserLocation(json("""{"events":"none"}"""))
        // A 400 answer comes back as Resource.Failure with the code, the message and the raw body,
        // not as an exception.
        assertEquals(Resource.Failure(false, 400, "events must be an array", """{"status":400,"message":"events must be an array"}"""), failure)
    }
}
