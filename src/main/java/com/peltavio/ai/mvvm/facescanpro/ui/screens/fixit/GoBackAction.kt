/*
 * Wraps a FaceScanProResultViewModel as a no-argument function so it can be passed wherever a ()
 * -> Unit click handler is expected.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel

/**
 * Delegates back navigation to [FaceScanProResultViewModel].
 */
internal class GoBackAction(
    private val viewModel: FaceScanProResultViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.goBack()
    }
}
