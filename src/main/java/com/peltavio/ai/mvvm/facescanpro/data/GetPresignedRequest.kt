/*
 * A plain class, not a data class, so instances compare by identity and have no copy.
 */
package com.peltavio.ai.mvvm.facescanpro.data

class GetPresignedRequest(
    val type: String,
    val sessionId: String,
    val docs: List<Doc>,
    val imageAnalysisType: String,
)
