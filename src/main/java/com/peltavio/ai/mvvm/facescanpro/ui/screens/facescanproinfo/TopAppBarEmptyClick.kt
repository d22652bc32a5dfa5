/*
 * A single shared callback whose invoke does nothing, for slots that require a click handler.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

object TopAppBarEmptyClick : () -> Unit {
    override fun invoke() {
    }
}
