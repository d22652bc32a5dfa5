/*
 * A no-argument callback that forwards each call to the view model's goBack.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

private class TopAppBarGoBackAction(private val viewModel: FaceScanProResultViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.goBack()
    }
}
