package com.peltavio.ai.base

import android.app.Application
import com.peltavio.ai.base.network.BaseRepository
import com.peltavio.ai.base.network.Resource
import com.peltavio.ai.base.network.ResponseInterceptor
import com.peltavio.ai.base.network.ServerException
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** The rules every backend call rests on: what fails a response, and how a failure reaches the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkRulesTest {
    /**
     * An anonymous subclass gives access to safeApiCall from BaseRepository.
     */
    private val repository = object : BaseRepository() {}

    /**
     * The block always throws, so every case here tests only how the error is mapped.
     */
    private fun failure(error: Exception) = runBlocking { repository.safeApiCall<String> { throw error } }

    @Test
    fun safeApiCallTurnsEachErrorIntoAFailure() {
        assertEquals(Resource.Success("ok"), runBlocking { repository.safeApiCall { "ok" } })
        // The Failure fields are the network flag, the status code, the message and the body. A
        // ServerException passes all of them through.
        assertEquals(Resource.Failure(false, 401, "bad token", "{body}"), failure(ServerException(401, "bad token", "{body}")))
        val http = HttpException(retrofit2.Response.error<String>(404, "gone".toResponseBody()))
        // An HttpException keeps its own message and the error body text.
        assertEquals(Resource.Failure(false, 404, http.message, "gone"), failure(http))
        // Only an IOException counts as a network error. It has no status code, and its toString()
        // becomes the body.
        assertEquals(Resource.Failure(true, null, "down", "java.io.IOException: down"), failure(IOException("down")))
    }

    /** The body the caller reads, or "status N" for the ServerException thrown. */
    private fun through(code: Int, body: String): String {
        // ResponseInterceptor is added first, so it sees the made-up response. The second
        // interceptor never calls proceed(), so nothing goes over the network.
        val client = OkHttpClient.Builder().addInterceptor(ResponseInterceptor()).addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("m")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()
        return try {
            client.newCall(Request.Builder().url("http://localhost/").build()).execute().use { it.body!!.string() }
        } catch (e: ServerException) {
            // The exception carries the full raw body.
            assertEquals(body, e.response)
            "status ${e.status} ${e.message}"
        }
    }

    @Test
    fun responseInterceptorFailsEachStatusNot200() {
        val ok = """{"status":200,"message":"OK","data":{"status":"200","x":1}}"""
        assertEquals(ok, through(200, ok))
        // An HTTP 200 response still fails when the body's own status is 401.
        assertEquals("status 401 no", through(200, """{"status":401,"message":"no"}"""))
        // A status inside the data object, given as a string, is checked too.
        assertEquals("status 403 no", through(200, """{"message":"no","data":{"status":"403"}}"""))
        // A data status that is not a number becomes a 500 failure.
        assertEquals("status 500 no", through(200, """{"message":"no","data":{"status":"x"}}"""))
        assertEquals("status 404 gone", through(404, """{"message":"gone"}"""))
        // Without a message each still fails.
        assertEquals("status 401 ", through(200, """{"status":401}"""))
        assertEquals("status 403 ", through(200, """{"data":{"status":"403"}}"""))
        // A missing message gives an empty message. A differently named field such as "error" is
        // not read.
        assertEquals("status 404 ", through(404, """{"error":"gone"}"""))
        // With a data object and no status, the HTTP code is not read; a body that is not JSON passes as it is.
        assertEquals("""{"data":{}}""", through(500, """{"data":{}}"""))
        assertEquals("Bad gateway", through(502, "Bad gateway"))
    }
}
