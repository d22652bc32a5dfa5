/*
 * Passes results down the navigation stack through the SavedStateHandle of back stack entries.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.common.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController

fun <T> Fragment.getNavigationResult(key: String): MutableLiveData<T>? {
    return findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)
}

fun <T> Fragment.setNavigationResult(key: String, result: T) {
    // The screen below reads this with getNavigationResult and the same key; nothing is stored
    // when there is no previous entry.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}
