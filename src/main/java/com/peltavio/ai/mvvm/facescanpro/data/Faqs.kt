/*
 * Holds one question with its description text; both fields are required.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class Faqs(
    val question: String,
    val description: String,
)
