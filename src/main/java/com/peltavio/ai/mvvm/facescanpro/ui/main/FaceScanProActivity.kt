package com.peltavio.ai.mvvm.facescanpro.ui.main

import android.os.Bundle
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.analytics.Analytics
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Host of the Face Scan Pro screens: activity_main holds the nav host (nav_host_fragment), whose
 * graph starts at the info screen.
 */
@AndroidEntryPoint(BaseActivity::class)
class FaceScanProActivity : Hilt_FaceScanProActivity() {

    @Inject
    lateinit var analytics: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // lateinit: reading analytics before Hilt has injected it, which is done by the time
        // onCreate runs, throws UninitializedPropertyAccessException.
        setContentView(R.layout.activity_main)
    }
}
