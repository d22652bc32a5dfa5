package com.peltavio.ai.webview.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A function object for a place that expects a () -> ViewModelProvider.Factory. It reads the
 * activity's factory each time it is invoked.
 */
class WebViewActivityViewModelsFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * Uses the activity's default factory, so view models get its standard creation path.
     */
    override fun invoke() = activity.defaultViewModelProviderFactory
}

/**
 * View models stored here live as long as the activity's store, which outlives configuration
 * changes.
 */
class WebViewActivityViewModelsStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Returns the activity's store, so view models share its lifetime.
     */
    override fun invoke() = activity.viewModelStore
}

/**
 * The producer is asked again on each invoke, so extras are never cached here.
 */
class WebViewActivityViewModelsExtras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    /**
     * A given extras producer wins; when null, the activity's default creation extras apply.
     */
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
