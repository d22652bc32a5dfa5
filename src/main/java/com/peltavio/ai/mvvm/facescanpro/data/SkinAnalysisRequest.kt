/*
 * Bundles a session id and an analysis type string with a list of S3ImageUrl image references.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class SkinAnalysisRequest(
    val sessionId: String,
    val s3ImageUrls: List<S3ImageUrl>,
    val imageAnalysisType: String
) {
    data class S3ImageUrl(
        val preSignedUrl: String,
        val s3Uri: String,
        val uploadReferenceId: String,
    )
}
