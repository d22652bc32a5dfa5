/*
 * Renders a tab title, marked selected when its index equals the shared selected-tab state.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun TabLabel(title: String, index: Int, selectedTabIndex: MutableState<Int>) {
    // Reading the state here makes the label recompose when the selection changes.
    TabText(
        title,
        index == selectedTabIndex.value
    )
}
