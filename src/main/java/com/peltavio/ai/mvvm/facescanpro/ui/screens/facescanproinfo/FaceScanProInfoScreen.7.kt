package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.peltavio.ai.mvvm.facescanpro.data.Faqs

// Lays out the list of FAQ entries in a column.
@Composable
fun FaqsList(faqs: List<Faqs>) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Rows follow list order, and all are composed at once because Column is not lazy; an
        // empty list leaves the column blank.
        faqs.forEach { faq ->
            FaqsRow(faq)
        }
    }
}
