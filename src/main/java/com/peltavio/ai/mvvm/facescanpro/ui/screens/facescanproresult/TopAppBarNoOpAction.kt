/*
 * A shared singleton callback whose call returns Unit and does nothing else.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

private object TopAppBarNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
