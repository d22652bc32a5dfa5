/*
 * Gives half a measured height; integer division rounds down, so 45 gives 22.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.compose.ui.layout.Measured

object ItemViewHalfHeight : (Measured) -> Int {
    override fun invoke(measured: Measured): Int {
        return measured.measuredHeight / 2
    }
}
