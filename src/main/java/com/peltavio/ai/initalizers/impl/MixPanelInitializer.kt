package com.peltavio.ai.initalizers.impl

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.peltavio.ai.R
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.initalizers.core.AppInitializer
import javax.inject.Inject

/**
 * Creates the Mixpanel instance for the project token in R.string.mixpanel_token and keeps it in
 * BaseApplication.mp.
 */
class MixPanelInitializer @Inject constructor(private val context: Context) : AppInitializer {

    override fun initialize() {
        // The last argument turns on automatic event tracking. getInstance returns the same object
        // for the same token.
        BaseApplication.mp = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token), true)
    }
}
