package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import androidx.compose.runtime.MutableState

/**
 * Updates [selectedTabIndex] when the user selects a tab.
 */
private class SelectTabAction(
    private val index: Int,
    private val selectedTabIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Selecting the already selected tab writes the same value and changes nothing.
        selectedTabIndex.value = index
    }
}
