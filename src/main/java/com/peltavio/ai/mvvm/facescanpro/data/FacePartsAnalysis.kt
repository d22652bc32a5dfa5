/*
 * Groups abnormalities by face part; the part list is a var, so it can be reassigned.
 */
package com.peltavio.ai.mvvm.facescanpro.data

data class FacePartsAnalysis(
    var faceParts: List<FacePart>
) {

    data class FacePart(
        val name: String,
        val AbnormalitiesList: List<Abnormality>,
    )

    data class Abnormality(
        val name: String,
        val summary: String,
        val remedies: String = ""
    )
}
