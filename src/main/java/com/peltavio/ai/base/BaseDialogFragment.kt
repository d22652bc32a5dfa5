/*
 * Provides a view-binding base for dialog fragments: onCreateView asks the subclass for its
 * binding, stores it, and returns its root as the dialog's view.
 */
package com.peltavio.ai.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseDialogFragment<B: ViewBinding> : DialogFragment(){

    /**
     * Assigned only in onCreateView; reading it earlier throws.
     */
    protected lateinit var binding: B

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = getFragmentBinding(inflater, container)
        return binding.getRoot()
    }

    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B
}
