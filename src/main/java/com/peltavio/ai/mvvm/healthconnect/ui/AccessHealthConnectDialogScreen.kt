/*
 * Shows a modal dialog that asks the user about access to health storage. It uses the Material
 * AlertDialog with a custom row of two buttons. The title and body text come from string
 * resources, while the button labels are fixed text. Dismissing the dialog from outside and
 * pressing the left button both call onDismissRequest, and the right button calls onSettingsClick.
 * The composable keeps no state, so the caller decides whether the dialog stays shown.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.peltavio.ai.R

@Composable
fun AccessHealthConnectDialogScreen(onDismissRequest: () -> Unit, onSettingsClick: () -> Unit) {
    // This is the material (not material3) AlertDialog, whose buttons slot lets the row below
    // replace the default button layout. The dialog shape and both button shapes share the same
    // 12.dp corner radius.
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Modifier order matters here. The outer padding sets the gap to the dialog edge,
                // the border is drawn inside that gap, and the inner padding sits inside the
                // border. weight(1f) on both buttons splits the row width left after padding
                // equally between them.
                Button(
                    modifier = Modifier
                        .padding(start = 24.dp, end = 8.dp)
                        .border(
                            1.dp,
                            Color(0xFFF3F3F3),
                            RoundedCornerShape(12.dp)
                        )
                        .weight(1f)
                        .padding(start = 4.dp, end = 8.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                    ),
                    onClick = { onDismissRequest() }) {
                    // With maxLines = 1 and an ellipsis, a label too long for its half of the row
                    // is cut off instead of wrapping onto a second line.
                    Text(
                        "Разрешить",
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // Mirrors the left button's padding but has no border, so only its filled
                // container color marks its edges.
                Button(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 24.dp)
                        .weight(1f)
                        .padding(start = 8.dp, end = 4.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFF27521),
                    ),
                    onClick = { onSettingsClick() }) {
                    Text(
                        "Настрйоки",
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        },
        title = { Text(text = stringResource(id = R.string.health_connect_helthstorage_access)) },
        text = {
            Text(
                text = stringResource(
                    id = R.string.health_connect_helthstorage_access_desc
                )
            )
        },

        shape = RoundedCornerShape(12.dp),
    )
}

/**
 * Renders the dialog for the IDE preview with no-op callbacks, so pressing either button or
 * dismissing it has no effect.
 */
@Preview
@Composable
fun PreviewAccessHealthConnectDialog() {
    AccessHealthConnectDialogScreen(onDismissRequest = {}, onSettingsClick = {})
}
