/*
 * Handles a tab click by writing its own index into the shared selected-tab state. It then sets
 * the view model's selected face part to the tab's name passed through mapFacePartName, so
 * "LEFT_CHEEK" becomes "Left Cheek".
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.runtime.MutableState
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse

private class TabSelectAction(
    private val index: Int,
    private val viewModel: FaceScanProResultViewModel,
    private val tabItem: SkinAnalyseResponse.AbnormalitiesByFacePart,
    private val selectedTabIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedTabIndex.value = index
        viewModel.selectedFacePart.value = tabItem.facePartName.mapFacePartName()
    }
}
