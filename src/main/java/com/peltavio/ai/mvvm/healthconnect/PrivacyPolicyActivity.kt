package com.peltavio.ai.mvvm.healthconnect

import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.peltavio.ai.databinding.ActivityPrivacyPolicyBinding
import com.peltavio.ai.mvvm.analytics.Analytics
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BackHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Host of the Health Connect screens, started for a result by the web app's bridge with the sync
 * window in its START_TIME/END_TIME extras, which the permission screen reads from this intent.
 * activity_privacy_policy holds the nav host (health_connect_nav_host_fragment) whose graph starts
 * at the permission screen; the screens finish this activity themselves.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class PrivacyPolicyActivity : Hilt_PrivacyPolicyActivity() {

    @Inject
    lateinit var analytics: Analytics

    private lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding has to be set before the back callback runs, because the callback reads its nav
        // host id.
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A back press goes to the shown screen when it handles back itself; otherwise up the
        // graph, and at its start the activity closes.
        onBackPressedDispatcher.addCallback(this) {
            // Looked up on each press, so the callback works with the nav host's current fragment.
            val navHost = supportFragmentManager
                .findFragmentById(binding.healthConnectNavHostFragment.id) as NavHostFragment
            // The last child of the nav host's fragment manager is the destination on screen.
            val shown = navHost.childFragmentManager.fragments.lastOrNull()
            if (shown is BackHandler) {
                shown.onBackPressed()
            } else if (!navHost.navController.navigateUp()) {
                finish()
            }
        }
    }
}
