package com.peltavio.ai.webview.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class WebViewActivityViewModelsExtras3(private val extrasProducer: (() -> CreationExtras)?, private val thisViewModels: ComponentActivity) : () -> CreationExtras {
        /**
         * A given extras producer wins; when null, the activity's default creation extras apply.
         */
        override fun invoke() = extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
    }
