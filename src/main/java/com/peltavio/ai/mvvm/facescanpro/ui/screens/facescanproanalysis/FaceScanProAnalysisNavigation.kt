/*
 * Sealed root type for analysis-screen navigation events; it declares no members.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproanalysis

sealed class FaceScanProAnalysisNavigation
