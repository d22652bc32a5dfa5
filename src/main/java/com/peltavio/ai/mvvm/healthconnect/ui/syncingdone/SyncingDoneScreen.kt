/*
 * Shows the screen that follows a Health Connect sync: a light-blue header bar, two action buttons
 * and a scrollable text area for the fetched data. SyncingDoneScreen only delegates to
 * SyncingDoneTopAppBar. That composable observes the view model's displayData LiveData and builds
 * the Scaffold, then passes the current string to MainSyncingDoneScreen for the body. Both delete
 * paths call deleteHealthConnectData before goBack. The fetch button only calls
 * fetchHealthConnectData, and the text area recomposes with whatever string displayData emits
 * next.
 */
package com.peltavio.ai.mvvm.healthconnect.ui.syncingdone

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R
import com.peltavio.ai.mvvm.healthconnect.ui.HealthConnectViewModel

/**
 * Entry point for this screen; all layout and state observation happen in SyncingDoneTopAppBar,
 * which receives the same view model.
 */
@Composable
fun SyncingDoneScreen(viewModel : HealthConnectViewModel) {
    SyncingDoneTopAppBar(viewModel)
}
/**
 * Builds the whole screen, not just the bar: a custom Row serves as the Scaffold's topBar and
 * MainSyncingDoneScreen is the content. ExperimentalMaterial3Api is opted into for
 * TopAppBarDefaults.pinnedScrollBehavior.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SyncingDoneTopAppBar(viewModel : HealthConnectViewModel
) {
    val context = LocalContext.current
    // The initial value "" is what the body sees before the LiveData has emitted, so the
    // placeholder text shows until data arrives.
    val displayedData by viewModel.displayData.observeAsState("")
    // Created with a remembered TopAppBarState, and its nestedScrollConnection is attached to the
    // Scaffold so scroll events from the content reach that state.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth().background(Color(0xFFEEF4FF)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The IconButton adds 24dp of start padding so the back arrow lines up with the
                // body's 24dp horizontal padding.
                IconButton(
                    onClick = {  },
                    modifier = Modifier.padding(start = 24.dp)
                ) {
                    // Tapping the 24dp icon deletes the copied data and then navigates back, in
                    // the same order as the Delete Copied Data button.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_back),
                        contentDescription = "Localized description",
                        modifier = Modifier.clickable(
                            onClick = {
                                viewModel.deleteHealthConnectData()
                                viewModel.goBack()
                            }
                        ).size(
                        24.dp),
                        tint = Color.Black
                    )
                }
                // The title column fills the rest of the row's width after the back button, with
                // the title aligned to the start.
                Column (modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The 15dp spacers above and below the title set the bar's height; the Row has
                    // no fixed height of its own.
                    Spacer(modifier = Modifier.height(15.dp))

                    // The title uses weight 600 of the variable Noto Sans font resource, with a
                    // 24sp line height for 16sp text.
                    Text(
                        "Sync Applications",
                        style = TextStyle(
                            color = Color(0xFF383838),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
                            fontWeight = FontWeight(600),
                            lineHeight = 24.sp,
                        )
                    )
                    // This spacer mirrors the one above the title so the title sits vertically
                    // centred in the bar.
                    Spacer(modifier = Modifier.height(15.dp))

                }

            }

        },
        content = { innerPadding ->
            MainSyncingDoneScreen(innerPadding, viewModel, context, displayedData)
        }
    )
}

/**
 * Lays out the body below the top bar. The two buttons sit at the top, and the data box takes all
 * remaining height. displayedData decides between the monospace data view and the gray
 * placeholder.
 */
@Composable
fun MainSyncingDoneScreen(innerPadding: PaddingValues, viewModel: HealthConnectViewModel, context : Context, displayedData : String){
    // The gradient starts with the header's colour (0xFFEEF4FF) and fades to white, so the bar
    // appears to flow into the body.
    val gradient = Brush.verticalGradient(
        colors = listOf(
            Color(0xFFEEF4FF),
            Color.White
        )
    )
    // innerPadding from the Scaffold is applied before the background, so the content and gradient
    // start below the top bar rather than under it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(gradient)
    ) {
        // All children share 24dp side margins and are centred horizontally. The weighted Box
        // below depends on this Column's bounded height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Delete Data Button
            Button(
                onClick = {
                    viewModel.deleteHealthConnectData()
                    viewModel.goBack()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFF27521)
                )
            ) {
                // Label for the orange destructive action; the handler above runs delete before
                // goBack so the data is cleared before leaving the screen.
                Text(
                    text = "Delete Copied Data",
                )
            }

            // Get & Copy Button
            Button(
                onClick = {
                    // Only fetch data when button is clicked
                    Log.d("SyncingDoneFragment", "Get & Copy button clicked")
                    viewModel.fetchHealthConnectData()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF1F80FA)
                )
            ) {
                // Label for the blue fetch action; nothing is fetched on entry, only when this
                // button is pressed.
                Text(
                    text ="Get & Copy"
                )
            }

            // Data Display Area
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(
                        color = Color(0xFFF5F5F5),
                        shape = RoundedCornerShape(12.dp)
                    )
            ) {
                // The scroll state is remembered, so the scroll position survives recompositions
                // caused by new displayedData values.
                val scrollState = rememberScrollState()

                // The Box's weight(1f) gives this Column a bounded height, so long data scrolls
                // inside the grey box instead of stretching the screen.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .verticalScroll(scrollState)
                ) {
                    // An empty string shows the placeholder, whether nothing has been fetched yet
                    // or the view model emitted "".
                    if (displayedData.isNotEmpty()) {
                        // Monospace keeps any column-aligned text from the view model lined up.
                        Text(
                            text = displayedData,
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                fontFamily = FontFamily.Monospace,
                                color = Color.Black
                            )
                        )
                    } else {
                        // The placeholder explains that data appears only after pressing Get &
                        // Copy.
                        Text(
                            text = "Press the button above to fetch and display Health Connect data",
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                color = Color.Gray,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                        )
                    }
                }
            }
        }
    }
}
