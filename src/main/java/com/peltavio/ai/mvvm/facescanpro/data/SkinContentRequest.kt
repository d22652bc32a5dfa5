/*
 * Pairs an information_type string with a list of abnormality strings.
 */
package com.peltavio.ai.mvvm.facescanpro.data

class SkinContentRequest(
    val information_type: String,
    val abnormalities: List<String>
)
