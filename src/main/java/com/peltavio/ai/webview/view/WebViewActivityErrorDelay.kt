package com.peltavio.ai.webview.view

import android.view.View
import kotlinx.coroutines.delay

internal suspend fun WebViewActivity.hideSplashAfterDelay() {
    // The splash stays for two seconds before anything else is shown.
    delay(2000L)

    // Stop the video and hide the splash
    binding.splashVideoView.stopPlayback()
    binding.splashLayout.visibility = View.GONE

    // Connectivity is checked only once, after the delay.
    if (!isNetworkAvailable()) {
        //show no network
        showNoInternetScreen()
    } else {
        binding.rlNoInternetPage.visibility = View.INVISIBLE
    }
    binding.webView.visibility = View.VISIBLE
}
