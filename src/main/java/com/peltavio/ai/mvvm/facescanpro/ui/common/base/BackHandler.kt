/*
 * Contract for a screen that takes over the activity's back press.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.common.base

interface BackHandler {
    fun onBackPressed()
}
