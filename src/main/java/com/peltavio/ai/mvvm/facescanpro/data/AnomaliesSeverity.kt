/*
 * Three severity levels whose declaration order gives ordinals LOW 0, MEDIUM 1, HIGH 2.
 */
package com.peltavio.ai.mvvm.facescanpro.data

enum class AnomaliesSeverity { LOW, MEDIUM, HIGH }
