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
