/*
 * Camera-screen view model; @HiltViewModel lets Hilt create it, and it adds nothing beyond
 * BaseViewModel.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanprocamera

import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FaceScanProCameraViewModel @Inject constructor() : BaseViewModel()
