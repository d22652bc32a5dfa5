/*
 * Holds one keyed text entry; both strings are required and non-null.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class Doc(
    val key: String,
    val doc: String
)
