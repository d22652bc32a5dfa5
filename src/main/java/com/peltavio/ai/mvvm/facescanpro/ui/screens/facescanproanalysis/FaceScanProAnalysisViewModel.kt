/*
 * View model for the analysis screen; it is injectable, takes no dependencies and adds nothing to
 * BaseViewModel.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproanalysis

import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel

import javax.inject.Inject

class FaceScanProAnalysisViewModel @Inject constructor() : BaseViewModel()
