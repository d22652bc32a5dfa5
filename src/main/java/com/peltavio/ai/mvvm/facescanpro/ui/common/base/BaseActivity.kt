/*
 * Base activity that hosts a navigation graph and routes back presses: the top fragment of the nav
 * host handles the press if it implements BackHandler, otherwise the graph navigates up.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.common.base

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.peltavio.ai.R

open class BaseActivity : AppCompatActivity() {

    protected val TAG: String = javaClass.simpleName

    /**
     * Resolved on first access, so the layout with nav_host_fragment must be set by then; the cast
     * fails if that id holds no NavHostFragment.
     */
    protected val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    protected val navController: NavController by lazy {
        navHostFragment.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ")
    }

    override fun onBackPressed() {
        val backHandlingFragment = navHostFragment
            .childFragmentManager
            .fragments
            ?.lastOrNull() as? BackHandler
        if (backHandlingFragment != null) {
            backHandlingFragment.onBackPressed()
        } else {
            // The default back behaviour runs only when navigateUp finds no destination to pop.
            if (!navController.navigateUp()) {
                super.onBackPressed()
            }
        }
    }
}
