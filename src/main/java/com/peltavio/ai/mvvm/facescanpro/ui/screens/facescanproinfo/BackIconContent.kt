/*
 * Draws a white 24dp back icon whose click handler is a TopAppBarBackClick built from the held
 * view model and context, so a tap runs that class's invoke. A caller uses it by invoking the
 * instance itself inside a composition.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import android.content.Context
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

internal class BackIconContent(
    private val viewModel: FaceScanProResultViewModel,
    private val context: Context
) {

    @Composable
    operator fun invoke() {
        // A new TopAppBarBackClick is created on each recomposition; it keeps no state of its own,
        // so every instance behaves the same.
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "Localized description",
            modifier = Modifier
                .clickable(
                    onClick = TopAppBarBackClick(viewModel, context)
                )
                .size(width = 24.dp, height = 24.dp),
            tint = Color.White
        )
    }
}
