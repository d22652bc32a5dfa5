package com.peltavio.ai.mvvm.facescanpro.ui.broadcastreceiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * Tells the user when a DownloadManager download (the Fix It image) has finished.
 */
class DownloadBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The download id and status are not read, so every completion broadcast shows the same
        // message.
        if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            Toast.makeText(context, "Image downloaded to Pictures", Toast.LENGTH_SHORT).show()
        }
    }
}
