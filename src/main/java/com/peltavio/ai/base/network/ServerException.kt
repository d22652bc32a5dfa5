/*
 * Carries a server status, message and raw body as an IOException for interceptors.
 */
package com.peltavio.ai.base.network

import java.io.IOException

class ServerException(
    val status: Int,
    override val message: String,
    val response: String? = null
) :
    IOException() {
    /**
     * Hash uses status alone.
     */
    override fun hashCode(): Int {
        return status
    }
}
