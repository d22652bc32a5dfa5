/*
 * Draws a black back icon whose click calls goBack on the given FaceScanProResultViewModel through
 * GoBackAction.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.peltavio.ai.R
import com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult.FaceScanProResultViewModel

@Composable
private fun TopAppBarBackIcon(viewModel: FaceScanProResultViewModel) {
    // Size comes before clickable in the modifier chain, so the clickable area is the 24 by 24 dp
    // box the icon is drawn in.
    Icon(
        painter = painterResource(id = R.drawable.ic_back),
        contentDescription = "Localized description",
        modifier = Modifier
            .size(width = 24.dp, height = 24.dp)
            .clickable(
                onClick = GoBackAction(viewModel = viewModel)
            ),
        tint = Color.Black
    )
}
