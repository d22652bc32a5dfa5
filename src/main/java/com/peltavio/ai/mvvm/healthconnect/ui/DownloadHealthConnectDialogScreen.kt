/*
 * Builds a Material AlertDialog that offers one download button, with a title and message taken
 * from ComposableSingletonsDownloadHealthConnectDialogScreenKt. The dialog keeps no state of its
 * own. It only passes a dismiss request or a button click back to the caller through the two
 * lambdas. The caller decides whether the dialog is shown. The preview passes no-op callbacks so
 * the layout can be rendered alone.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@SuppressLint("UnrememberedMutableState")
@Composable
fun DownloadHealthConnectDialogScreen(
    onDismissRequest: () -> Unit,
    onDownloadClick: () -> Unit
) {

    // A back press or a tap outside only calls onDismissRequest. The caller must stop composing
    // this dialog for it to disappear.
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = {
            Button(
                onClick = { onDownloadClick() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 30.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF27521)),
                content = ComposableSingletonsDownloadHealthConnectDialogScreenKt.downloadLabel
            )
        },
        dismissButton = { },
        title = ComposableSingletonsDownloadHealthConnectDialogScreenKt.title,
        text = ComposableSingletonsDownloadHealthConnectDialogScreenKt.message,
        shape = RoundedCornerShape(12.dp)
    )
}

@Preview()
@Composable
fun PreviewDownloadHealthConnectDialog() {
    DownloadHealthConnectDialogScreen (
        onDismissRequest = { },
        onDownloadClick = { }
    )
}
