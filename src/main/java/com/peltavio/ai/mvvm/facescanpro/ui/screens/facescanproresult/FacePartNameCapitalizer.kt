package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

/**
 * Only the first character changes; an empty name stays empty.
 */
private object FacePartNameCapitalizer : (String) -> CharSequence {
    override fun invoke(name: String): CharSequence {
        // Capitalize the first letter
        return name.capitalize()
    }
}

/**
 * A face part name as the screen's part centres spell it: words split at "_" or " ", each
 * capitalised, e.g. "LEFT_CHEEK" or "left cheek" gives "Left Cheek".
 */
fun String.mapFacePartName(): String =
    lowercase().split('_', ' ').joinToString(" ", transform = FacePartNameCapitalizer)
