package com.peltavio.ai.webview.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class WebViewActivityViewModelsFactory4(private val thisViewModels: ComponentActivity) : () -> ViewModelProvider.Factory {
        /**
         * Uses the activity's default factory, so view models get its standard creation path.
         */
        override fun invoke() = thisViewModels.defaultViewModelProviderFactory
    }
