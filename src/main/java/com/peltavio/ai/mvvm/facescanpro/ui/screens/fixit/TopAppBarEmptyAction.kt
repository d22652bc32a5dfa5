package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

/**
 * No-op action for the top app bar.
 */
private object TopAppBarEmptyAction : () -> Unit {
    /**
     * Does nothing, so the top app bar action is inert.
     */
    override fun invoke() {
        return Unit
    }
}
