/*
 * Runs the view model's face abnormality removal as a suspend function whose scope argument goes
 * unused.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import kotlinx.coroutines.CoroutineScope

class RemovalDeferred(
    private val viewModel: FaceScanProResultViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.removeFaceAbnormalities()
    }
}
