package com.peltavio.ai.mvvm.facescanpro.ui.common.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.peltavio.ai.mvvm.base.setStatusBarColor

abstract class BaseFragment<T: ViewDataBinding>: Fragment() {
    protected lateinit var binding: T
    protected val TAG = javaClass.simpleName

    protected val navController: NavController
        get() = findNavController()

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun init()
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ")
        // Runs once per fragment instance, before any view exists; initView runs again on each
        // view creation.
        init()
    }

    private var backCallback: OnBackPressedCallback? = null

    /**
     * Called by the dispatcher callback; the default passes the press on to the next handler or
     * the activity's default back behaviour.
     */
    open fun onBackPressed() {
        backCallback?.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
        backCallback?.isEnabled = true
    }

    private fun attachBackHandler() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }
        backCallback = callback
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container,false)
        // Runs after binding is assigned, so subclasses can use binding here.
        initView()
        // The callback is tied to this view's lifecycle and removed when the view is destroyed, so
        // a recreated view replaces it.
        attachBackHandler()
        return binding.root
    }

    // Override in child if you want a specific status bar color in this screen. Return null to keep previous.
    open fun statusBarColor(): Int? = null

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so returning to this screen restores its color.
        updateStatusBarColor()
    }

    /**
     * Returns null and changes nothing when statusBarColor gives null.
     */
    protected fun updateStatusBarColor(): Unit? {
        return statusBarColor()?.let { color ->
            setStatusBarColor(requireActivity(), color)
        }
    }

}
