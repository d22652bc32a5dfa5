/*
 * Draws a white 24 by 24 dp back icon whose click calls the view model's goBack.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.peltavio.ai.R

@Composable
fun TopAppBarBackIcon(
    viewModel: FaceScanProResultViewModel
) {
    // clickable comes after size in the modifier chain, so the touch area covers only the 24 by 24
    // dp icon.
    Icon(
        painter = painterResource(R.drawable.ic_back),
        contentDescription = "Localized description",
        modifier = Modifier
            .size(width = 24.dp, height = 24.dp)
            .clickable { viewModel.goBack() },
        tint = Color.White
    )
}
