/*
 * A shared no-argument callback whose invoke does nothing at all.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

object TopAppBarNoOpAction : () -> Unit {
    override fun invoke() {}
}
