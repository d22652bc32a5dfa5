/*
 * Gives OkHttp a retry request carrying HTTP Basic credentials whenever a server challenges a
 * request.
 */
package com.peltavio.ai.heartbeat.network

import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class BasicAuthAuthenticator(private val username: String,
                             private val password: String) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request {
        val credentials = Credentials.basic(username, password)
        // Rebuilds the challenged request with header(), which replaces any existing Authorization
        // value instead of adding a second one.
        return response.request.newBuilder()
            .header("Authorization", credentials)
            .build()
    }
}
