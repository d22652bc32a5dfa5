/*
 * Acts as a click callback. Because it is a () -> Unit, an instance can be passed wherever such a
 * function is expected, and invoking it calls goToHome and then captureEvent.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import android.content.Context
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel

internal class TopAppBarBackClick(
    private val viewModel: FaceScanProResultViewModel,
    private val context: Context
) : () -> Unit {
    override operator fun invoke() {
        viewModel.goToHome()
        // The event is sent with an empty property map.
        captureEvent(context, Events.FACE_SCAN_PRO_INFO_BACK_BUTTON_CLICKED, HashMap<String, Any>())
    }
}
