/*
 * Shows a Material AlertDialog with 12dp rounded corners whose title, text and buttons slots are
 * all empty. The public screen and its preview both draw it through the shared MainDialog, so they
 * always render the same dialog.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@SuppressLint("UnrememberedMutableState")
@Composable
fun DisconnectHealthConnectDialogScreen() {
    MainDialog()
}

@Preview()
@Composable
fun PreviewDisconnectHealthConnectDialogScreen() {
    MainDialog()
}
@Composable
fun MainDialog() {

    // The onDismissRequest lambda is empty, so a back press or a tap outside does nothing to this
    // dialog.
    AlertDialog(
        onDismissRequest = {},
        buttons = { },
        title = { },
        text = { },
        shape = RoundedCornerShape(12.dp)
    )
}
