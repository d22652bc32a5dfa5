/*
 * Turns errors reported inside JSON response bodies into ServerException, which OkHttp passes to
 * the caller as an IOException. The body is read once to a string and rebuilt from it, so later
 * readers still get the content. A non-200 top-level status, a non-200 data.status, or a non-200
 * HTTP code when there is no data key each cause a throw. Bodies that do not parse as a JSON
 * object pass through.
 */
package com.peltavio.ai.base.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.json.JSONObject

class ResponseInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response = chain.proceed(chain.request())
        if (response.body != null) {
            // string() consumes the body, which is why a new body is built from content on both
            // the success and the JSONException path.
            val content: String = response.body!!.string()
          val mediaType: MediaType? = response.body?.contentType()
            try {
                val jObject = JSONObject(content)
                response = response.newBuilder().body(content.toResponseBody(mediaType)).build()
                if (jObject.has("status")) {
                    // A top-level "status" other than 200 fails the call even when the HTTP code
                    // is 200; a missing "message" is sent as an empty one.
                    if (jObject.getInt("status") != 200) {
                        val status = jObject.getInt("status")
                        val message = jObject.optString("message")
                        throw ServerException(status, message, jObject.toString())
                    }
                }
                // When data is present the HTTP code is not checked, and a data value that is not
                // an object passes.
                if (jObject.has("data")) {
                    // 500 is reported only if something throws before data.status is read, for
                    // example getInt on a non-numeric status.
                    var status = 500
                    try {
                        if (jObject.get("data") is JSONObject) {
                            val dataJo = jObject.getJSONObject("data")
                            if (dataJo.has("status")) {
                                status = dataJo.getInt("status")
                                if (status != 200) {
                                    val statusFinal = dataJo.getInt("status")
                                    val message = jObject.optString("message")
                                    throw ServerException(statusFinal, message, jObject.toString())
                                }
                            }
                        }

                    } catch (e: java.lang.Exception) {
                        val message = jObject.optString("message")
                        throw ServerException(status, message, jObject.toString())
                    }
                } else if (response.code != 200) {
                    val status = response.code
                    val message = jObject.optString("message")
                    throw ServerException(status, message, jObject.toString())
                }
            } catch (e: JSONException) {

                val params = HashMap<String,Any?>()
                params["api"] = response.request.url
                params["response"] = content

                // The rebuild at 195 did not run when parsing failed, so the consumed body is
                // replaced here.
                response = response.newBuilder().body(content.toResponseBody(mediaType)).build()
            }
        }
        return response
    }
}
