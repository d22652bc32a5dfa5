package com.peltavio.ai.mvvm.facescanpro.data

/**
 * Body of chat/init: the product the new session is for.
 */
data class InitRequest(
    val product: String
)
