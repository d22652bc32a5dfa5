package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

/**
 * No-op click handler for the consult-dermatologist button.
 */
private object ConsultDermatologistButtonClick : () -> Unit {
    /**
     * Deliberately does nothing; the button currently has no action.
     */
    override fun invoke() {
        return Unit
    }
}
