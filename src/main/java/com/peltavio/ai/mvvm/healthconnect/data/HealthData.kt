/*
 * Holds a string payload together with a string label of its type.
 */
package com.peltavio.ai.mvvm.healthconnect.data

data class HealthData(
    val data:String,
    val type:String
)
