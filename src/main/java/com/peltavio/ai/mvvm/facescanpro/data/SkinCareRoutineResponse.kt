/*
 * Nests data, holding routines grouped by a time-of-day string plus remedies per condition name,
 * beside metrics holding timeTaken.
 */
package com.peltavio.ai.mvvm.facescanpro.data

import com.google.gson.annotations.SerializedName

data class SkinCareRoutineResponse(
    val data: Data,
    val metrics: Metrics
) {
    data class Data(
        @SerializedName("skin_care_routines") val skinCareRoutines: List<SkinCareRoutine>,
        val remedies: List<Remedy>
    )

    data class Metrics(
        val timeTaken: Long
    )

    data class Remedy(
        @SerializedName("condition_name") val conditionName: String,
        @SerializedName("remedy_description") val remedyDescription: String
    )

    data class SkinCareRoutine(
        @SerializedName("time_of_day") val timeOfDay: String,
        val routine: List<Routine>
    )

    data class Routine(
        val title: String,
        val description: String
    )
}
