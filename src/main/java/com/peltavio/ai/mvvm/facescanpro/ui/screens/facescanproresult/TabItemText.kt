/*
 * Renders one face-part tab's label through TabText.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse
import com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit.TabText

@Composable
private fun TabItemText(
    tabItem: SkinAnalyseResponse.AbnormalitiesByFacePart,
    index: Int,
    selectedTabIndex: MutableState<Int>
) {
    // The selected flag is recomputed from the shared index state on each recomposition, so only
    // the matching tab is highlighted.
    TabText(tabItem.facePartName, index == selectedTabIndex.value)
}
