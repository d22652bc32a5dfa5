/*
 * Draws a 24dp black back icon as a composable function object, and a tap on it calls goBack on
 * the given view model.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.peltavio.ai.R

class TopAppBarNavigationIcon(val viewModel: HealthConnectViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "Localized description",
            modifier = Modifier
                .clickable { viewModel.goBack() }
                .size(24.dp),
            tint = Color.Black
        )
    }
}
