package com.peltavio.ai.mvvm.facescanpro.ui.main

import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel

import javax.inject.Inject

/**
 * Holds no state of its own; everything it offers comes from BaseViewModel.
 */
class MainViewModel @Inject constructor() : BaseViewModel() {

}
