package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera

import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel

import javax.inject.Inject

class FaceScanProCameraViewModel @Inject constructor() : BaseViewModel()
