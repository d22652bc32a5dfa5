package com.peltavio.ai.mvvm.facescanpro.ui.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.peltavio.ai.mvvm.analytics.Analytics
import com.peltavio.ai.mvvm.facescanpro.ui.common.compose.ComposeBaseTheme
import javax.inject.Inject

/**
 * Fragment whose whole view is the Compose content of InitView inside ComposeBaseTheme; init runs
 * once per instance, in onCreate, before any view exists.
 */
abstract class BaseComposeFragment : Fragment() {

    @Inject
    lateinit var analytics: Analytics

    /**
     * Throws when the fragment is not hosted by a NavController, so read it only while attached.
     */
    protected val navController: NavController
        get() = findNavController()

    abstract fun init()

    @Composable
    abstract fun InitView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so init must not touch views. A recreated fragment runs it
        // again on the new instance.
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the view, and it is rebuilt when the view is recreated
        // while init is not.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ComposeBaseTheme {
                InitView()
            }
        }
    }
}
