/*
 * Empty Hilt view model that adds nothing to BaseViewModel and needs no constructor dependencies.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.main

import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor() : BaseViewModel() {

}
