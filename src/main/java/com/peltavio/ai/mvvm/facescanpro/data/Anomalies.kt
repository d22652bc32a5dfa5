/*
 * Pairs a named anomaly with one of three fixed severity levels.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class Anomalies(
    val name: String,
    val severity: AnomaliesSeverity,
)
