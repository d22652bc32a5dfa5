/*
 * Pairs an Int image value with a name string.
 */
package com.peltavio.ai.mvvm.healthconnect.data

data class Permissions(
    val image: Int,
    val name:String
)
