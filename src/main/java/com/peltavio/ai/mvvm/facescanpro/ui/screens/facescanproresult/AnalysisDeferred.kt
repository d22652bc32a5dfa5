/*
 * Runs the view model's skin analysis as a suspend function of a scope that it never uses.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import kotlinx.coroutines.CoroutineScope

class AnalysisDeferred(
    private val viewModel: FaceScanProResultViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getSkinAnalysis()
    }
}
