package com.peltavio.ai.webview.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class WebViewActivityViewModelsStore8(private val thisViewModels: ComponentActivity) : () -> ViewModelStore {
            /**
             * Returns the activity's own store, so view models share its lifetime.
             */
            override fun invoke() = thisViewModels.viewModelStore
        }
