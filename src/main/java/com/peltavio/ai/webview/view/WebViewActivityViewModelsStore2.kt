package com.peltavio.ai.webview.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class WebViewActivityViewModelsStore2(private val thisViewModels: ComponentActivity) : () -> ViewModelStore {
        /**
         * Returns the activity's store, so view models share its lifetime.
         */
        override fun invoke() = thisViewModels.viewModelStore
    }
