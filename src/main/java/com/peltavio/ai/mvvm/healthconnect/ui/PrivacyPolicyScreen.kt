/*
 * Builds the Compose screen that lists the Health Connect data types the app reads and offers a
 * button to set up or sync Health Connect. HealthConnectScreen passes the view model and its
 * healthData to TopAppBar, which lays out a Scaffold with a custom title row and hands the
 * Scaffold's inner padding to MainScreen. MainScreen puts a scrolling column (logos, info card,
 * permission list) under a bottom-aligned button. On tap, the button logs an analytics event and,
 * through the view model, either clears the current health data or starts setup. HealthDataList
 * and HealthDataRow show each HealthData entry as a type box and a data box with a copy action.
 */
package com.peltavio.ai.mvvm.healthconnect.ui

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R
import com.peltavio.ai.analytics.Events
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.mvvm.facescanpro.data.GetPresignedResponse
import com.peltavio.ai.mvvm.facescanpro.data.GetSessionListResponse
import com.peltavio.ai.mvvm.facescanpro.data.InitResponse
import com.peltavio.ai.mvvm.facescanpro.data.RemoveFaceAbnormalityResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinAnalyseResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinCareRoutineResponse
import com.peltavio.ai.mvvm.facescanpro.data.SkinConditionInfoResponse
import com.peltavio.ai.mvvm.healthconnect.data.HealthData
import com.peltavio.ai.mvvm.healthconnect.data.Permissions
import com.peltavio.ai.needs.AppConstants
import com.peltavio.ai.needs.Utilities
import com.peltavio.ai.facedetection.data.model.GetEmotionResponse
import com.peltavio.ai.googleplaybilling.data.InitOrderResponse
import com.peltavio.ai.heartbeat.data.HeartBeatResponse
import com.peltavio.ai.heartbeat.data.SendHealthConnectDataResponse
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import com.peltavio.ai.webview.data.LocationEventsResponse
import com.peltavio.ai.webview.data.SendFcmResponse
import okhttp3.RequestBody

/**
 * Reads viewModel.healthData during composition and forwards it to TopAppBar. Whether later
 * changes to that property recompose this screen depends on it being Compose snapshot state.
 */
@Composable
fun HealthConnectScreen(viewModel: HealthConnectViewModel, onBackPressed: () -> Unit) {
    // Render the TopAppBar with the health data
    TopAppBar(viewModel, viewModel.healthData)
}

fun mockJiviHealthApiHelper(): JiviHealthApiHelper {
    return object : JiviHealthApiHelper {
        override suspend fun sendHeartBeatData(payload: RequestBody): HeartBeatResponse {
            TODO("Not yet implemented")
        }

        override suspend fun sendFCM(payload: RequestBody): SendFcmResponse {
            TODO("Not yet implemented")
        }

        override suspend fun getPreSigned(payload: RequestBody): GetPresignedResponse {
            TODO("Not yet implemented")
        }

        override suspend fun getSkinAnalysis(payload: RequestBody): SkinAnalyseResponse {
            TODO("Not yet implemented")
        }

        override suspend fun getSkinCareRoutine(payload: RequestBody): SkinCareRoutineResponse {
            TODO("Not yet implemented")
        }

        override suspend fun getSkinConditionInfo(payload: RequestBody): SkinConditionInfoResponse {
            TODO("Not yet implemented")
        }

        override suspend fun removeFaceAbnormalities(
            imageUrl: String,
            isAnnotationImageNeeded: Boolean
        ): RemoveFaceAbnormalityResponse {
            TODO("Not yet implemented")

        }

        override suspend fun init(payload: RequestBody): InitResponse {
            TODO("Not yet implemented")
        }

        override suspend fun getSessionList(page: Int, limit: Int): GetSessionListResponse {
            TODO("Not yet implemented")
        }

        override suspend fun getEmotions(preSigned: String): GetEmotionResponse {
            TODO("Not yet implemented")
        }

        override suspend fun sendHealthConnectData(payload: RequestBody): SendHealthConnectDataResponse {
            TODO("Not yet implemented")
        }

        override suspend fun initOrder(payload: RequestBody): InitOrderResponse {
            TODO("Not yet implemented")
        }

        override suspend fun verifyOrder(payload: RequestBody): InitOrderResponse {
            TODO("Not yet implemented")
        }

        override suspend fun sendUserLocation(payload: RequestBody): LocationEventsResponse {
            TODO("Not yet implemented")
        }

    }
}

/**
 * Lays out a Scaffold whose top bar is a plain Row on a light blue 0xFFEEF4FF background, not a
 * Material top app bar. The pinned scroll behavior is still attached to the Scaffold through
 * nestedScroll, and the opt-in covers the experimental Material 3 top-bar APIs used here.
 */
@OptIn(
  ExperimentalMaterial3Api::class
)
@Composable
fun TopAppBar(
viewModel: HealthConnectViewModel,
healthDataList: List<HealthData>
) {
  val context = LocalContext.current
  // The remembered state keeps the bar's scroll offsets across recompositions. The pinned behavior
  // never collapses the bar; it only tracks how far the content has scrolled.
  val state = rememberTopAppBarState()
  val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(state)
  // The Scaffold measures the top bar and passes the space it takes as the `it` padding to
  // MainScreen, so the body starts below the title row.
  Scaffold(modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
  topBar = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
        .background(
          color = Color(0xFFEEF4FF)
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
      // Has no click action of its own: the back icon inside handles the tap, 24dp from the start
      // edge, before the title.
      IconButton(
        onClick = {},
        modifier = Modifier.padding(
          start = 24.dp
        ),
        content = { TopAppBarNavigationIcon(viewModel)() }
      )
      // Two 15dp spacers around a single 24sp-line-height title make the bar about 15 + 24 + 15 =
      // 54dp tall at the default font scale.
      Column(
          modifier = Modifier.fillMaxWidth(),  // Expands to occupy full width
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
      ) {
        Spacer(
            modifier = Modifier.height(
                15.dp
            )
        )
        // maxLines = 1 with Ellipsis keeps the bar one line high even on narrow screens or with
        // large font scaling.
        Text(
          text = "Permission",
          modifier = Modifier.fillMaxWidth(),
          textAlign = TextAlign.Start,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = TextStyle(
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight(600),
            color = Color.Black,
            textAlign = TextAlign.Center,
            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font))),
        )
        Spacer(
            modifier = Modifier.height(
                15.dp
            )
        )
      }
    }
    },
  content =  {
    MainScreen(
        it,
        viewModel,
        healthDataList
    )
  }
  )
}

/**
 * The Box lets the button be drawn over the bottom edge of the scrolling column rather than after
 * it, so the button stays in view while the column scrolls beneath it.
 */
@Composable
fun MainScreen(    innerPadding: PaddingValues,
                   viewModel: HealthConnectViewModel,
                   healthDataList: List<HealthData>) {
  // Padding comes before the background, so the gradient (light blue fading to white) fills only
  // the area below the top bar.
  Box(
  modifier = Modifier
    .fillMaxSize()
    .padding(innerPadding)
    .background(brush = Brush.verticalGradient(listOf(Color(0xFFEEF4FF), Color.White))),
  ) {
  // verticalScroll is not lazy, so every section and every permission row is composed at once.
  // rememberScrollState keeps the scroll position across recompositions.
  Column(
  modifier = Modifier
    .fillMaxSize()
    .verticalScroll(rememberScrollState())
  ) {
    Logo()
    SyncWithHealthConnect()
    PermissionRequired(viewModel, healthDataList)
  }
    // The alignment is passed in as the modifier and SetUpHealthConnectButton chains its own
    // padding after it. The button therefore sits at the bottom center of the Box, overlapping the
    // column's last content.
    SetUpHealthConnectButton(
        modifier = Modifier.align(Alignment.BottomCenter),
        viewModel,
        healthDataList
    )
  }
}

/**
 * Centers three images in one row. The weight(1f) spacers at each end split the leftover width
 * equally, so the 50dp app logo, 20dp arrow and 50dp Health Connect logo sit in the middle with
 * 30dp gaps between them.
 */
@Composable
fun Logo() {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(
        top = 20.dp,
      ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    Spacer(modifier = Modifier.weight(1f))
    // The logos follow the Row's Top alignment. With both at 50dp, that height sets the row's
    // height.
    Image(
    modifier = Modifier
      .clip(
        RoundedCornerShape(
          12.dp
        )
      )
      .height(
        50.dp,
      ),
      painter = painterResource(
          R.drawable.ic_app_logo
      ),
      contentDescription = "jivi logo"
    )
    Spacer(modifier = Modifier.width(30.dp))
    // Only the arrow overrides the alignment. It centers vertically, which places it (50 − 20) / 2
    // = 15dp below the top of the row.
    Image(
        modifier = Modifier
            .clip(
                RoundedCornerShape(
                    12.dp
                )
            )
            .height(
                20.dp,
            ).align(Alignment.CenterVertically),
        painter = painterResource(
            R.drawable.ic_double_arrow
        ),
        contentDescription = "double arrow"
    )
    Spacer(modifier = Modifier.width(30.dp))
    Image(
        modifier = Modifier
            .clip(
                RoundedCornerShape(
                    12.dp
                )
            )
            .height(
                50.dp,
            ),
        painter = painterResource(
            R.drawable.ic_health_connect
        ),
        contentDescription = "health connect logo"
    )
    Spacer(modifier = Modifier.weight(1f))
  }
}

/**
 * Wraps HealthConnectItem in a card inset 24dp on each side and 29dp below the logos, with 12dp
 * corners and 1dp elevation.
 */
@Composable
fun SyncWithHealthConnect() {
  Card(
  modifier = Modifier
    .fillMaxWidth()
    .padding(
      start = 24.dp,
      top = 29.dp,
      end = 24.dp,
    ),
  shape = RoundedCornerShape(
    12.dp
  ),
    elevation = 1.dp,
  content = { HealthConnectItem() }
  )
}

/**
 * Emits its texts and list straight into the caller's Column, so the heading, instructions, bullet
 * list and note stack vertically there. The Column's scroll state decides how much of them is
 * visible.
 */
@Composable
fun PermissionRequired(viewModel: HealthConnectViewModel, healthDataList: List<HealthData>) {
  Text(
  text = "Permission Required",
  modifier = Modifier
    .padding(
      start = 24.dp,
      top = 24.dp,
      end = 24.dp,
    ),
    style = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight(600),
        color = Color.Black,
        fontFamily = FontFamily(Font(R.font.noto_sans_variable_font))),
    )
    Text(
        text = "Please allow Jivi AI to read all the following data when prompted:",
        modifier = Modifier
            .padding(
                start = 24.dp,
                top = 12.dp,
                end = 24.dp,
            ),
        style = TextStyle(
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight(500),
            color = Color.Black,
            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font))),
    )
    // The list is rebuilt on every recomposition because it is not remembered. All 12 entries
    // share the ic_exercise drawable, and ItemView displays only their names, in this order.
    val list = listOf(
      Permissions(
        image = R.drawable.ic_exercise,
        name = "Total Calories Burned",
      ),
      Permissions(
          image = R.drawable.ic_exercise,
          name = "Blood Pressure",
      ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Distance",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Exercise",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Heart Rate",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Heart Rate Variability",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Height",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Hydration",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Nutrition",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Sleep",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Steps",
        ),
        Permissions(
            image = R.drawable.ic_exercise,
            name = "Weight",
        )
    )
    // ItemList adds its own 24dp side insets, matching the texts around it so the bullets line up
    // under the heading.
    ItemList(list)
    Text(
        text = "Note: Ensure that all the above permission are given for Jivi AI to work properly.",
        modifier = Modifier
            .padding(
                start = 24.dp,
                top = 20.dp,
                end = 24.dp,
            ),
        style = TextStyle(
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight(500),
            color = Color.Black,
            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font))),
    )

    // Adds 150dp at the end of the scrolling content only when there is no health data. This lets
    // the note scroll up past the area covered by the overlaid button. When data exists, the
    // column ends right after the note.
    if (healthDataList.isEmpty()) {
        Spacer(
            modifier = Modifier.height(
                150.dp
            )
        )
    }
  
}

/**
 * The caller's modifier comes first. The padding added after it is outside the button's shape:
 * 60dp above and 30dp below enlarge the button's layout slot, and only the area inside that
 * padding is tappable and colored orange.
 */
@Composable
fun SetUpHealthConnectButton(modifier: Modifier = Modifier, viewModel: HealthConnectViewModel, healthDataList: List<HealthData>) {
  val context = LocalContext.current
  Button(
  modifier = modifier
    .fillMaxWidth()
    .padding(
      start = 24.dp,
      top = 60.dp,
      end = 24.dp,
      bottom = 30.dp
    ),
    shape = RoundedCornerShape(
    12.dp
  ),
    onClick = {
    val map = HashMap<String, Any>()
    captureEvent(context, Events.SET_UP_HEALTH_CONNECT_CLICKED, map)

        if(healthDataList.isNotEmpty()) {
            // Non-empty data is cleared first. The two checks are separate statements rather than
            // if/else, so the second check reads healthDataList again after clearHealthData has
            // returned.
            viewModel.clearHealthData()
        }

        if(healthDataList.isEmpty()) {
            // With an empty list, the view model starts the Health Connect setup flow.
            viewModel.setupHealthConnect()
        }

        },
  colors = ButtonDefaults.buttonColors(
    containerColor = Color(0xFFF27521),
  )
  ) {
      // Reads a stored flag that defaults to false when it was never saved. It is read during
      // composition and is not observable Compose state, so the label changes only when the button
      // recomposes for some other reason. A stored true shows "Sync Health data"; otherwise the
      // label is "Set up Health Connect".
      val permissionGranted =
          Utilities.getBool(context, AppConstants.IS_HEALTH_CONNECT_CONNECTED, false)
  Text(
    text = if (permissionGranted) "Sync Health data" else  "Set up Health Connect",
    modifier = Modifier.padding(
      top = 18.dp,
      bottom = 18.dp,
    ),
    style = TextStyle(
      fontSize = 14.sp,
      lineHeight = 20.sp,
      fontWeight = FontWeight(600),
      color = Color.White,
      textAlign = TextAlign.Center,
      fontFamily = FontFamily(Font(R.font.noto_sans_variable_font))),
  )
  }
}

/**
 * Draws one ItemView per entry, in list order. An empty list still keeps the column's 12dp top
 * padding and the trailing 20dp spacer.
 */
@Composable
fun ItemList(items: List<Permissions>) {
  Column(
  modifier = Modifier
    .fillMaxWidth()
    .padding(
      start = 24.dp,
      top = 12.dp,
      end = 24.dp,
    ),
  verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
  ) {
    items.forEach { item ->
      ItemView(item)
    }
    Spacer(
        modifier = Modifier.height(
            20.dp
        )
    )
  }
}

/**
 * One bullet row. The Row centers its children vertically, so the 30sp bullet and the 14sp name
 * share a midline.
 */
@Composable
fun ItemView(item: Permissions) {
  Row(
  modifier = Modifier,
  verticalAlignment = Alignment.CenterVertically
  ) {
    // The bullet declares its own vertical midpoint as its alignment line, computed as half its
    // measured height.
    Text(text = "•", modifier = Modifier.alignBy {
      it.measuredHeight / 2
    }, color = Color.Black, fontSize = 30.sp)
    // Inside a Row this spacer only sets a height and adds no horizontal gap. The space between
    // bullet and name comes from the name's 12dp start padding.
    Spacer(
        modifier = Modifier.height(
            8.dp
        )
    )
    Text(
      text = item.name,
      modifier = Modifier.padding(
        start = 12.dp,
          end = 24.dp
      ),
        style = TextStyle(
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight(500),
            color = Color.Black,
            fontFamily = FontFamily(Font(R.font.noto_sans_variable_font))),
    )
  }
}

/**
 * Stacks one HealthDataRow per entry, top to bottom in list order. An empty list composes an empty
 * Column with no height.
 */
@Composable
fun HealthDataList(healthData: List<HealthData>, viewModel: HealthConnectViewModel) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        healthData.forEach { data ->
            HealthDataRow(data, viewModel)
        }
    }
}


/**
 * Each entry shows two full-width boxes with rounded 10dp corners and a 0x28000000 background,
 * which is black at alpha 40/255, about 16% opacity.
 */
@Composable
fun HealthDataRow(data: HealthData, viewModel: HealthConnectViewModel) {
    Column(
        modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 20.dp),  // Padding between rows
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()  // Occupy full width
                .background(
                    color = Color(0x28000000),  // Translucent black background
                    shape = RoundedCornerShape(10.dp)  // Rounded corners for the box
                )
                .padding(5.dp),
            contentAlignment = Alignment.Center
        ) {
            // The type is shown through string interpolation, so its toString() output appears
            // after "Type: ".
            Text(
                text = "Type: ${data.type}",
                modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(500),
                    color = Color.Black,
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font))
                )
            )

        }

        Spacer(modifier = Modifier.height(10.dp))  // Space between the two boxes

        Box(
            modifier = Modifier
                .fillMaxWidth()  // Occupy full width
                .background(
                    color = Color(0x28000000),  // Translucent black background
                    shape = RoundedCornerShape(10.dp)  // Rounded corners for the box
                )
                .padding(5.dp),
            contentAlignment = Alignment.Center
        ) {
            // Box layers its children instead of stacking them. The icon is pinned to the top-end
            // corner while the data text stays centered, so a long value can run under the icon.
            Image(
                painter = painterResource(R.drawable.ic_copy),
                contentDescription = "copy icon",
                modifier = Modifier
                    .clickable {
                        // Hands the view model this entry's type and data, so each row's icon acts
                        // only on its own entry.
                        viewModel.copyHealthConnectData(
                            data.type,
                            data.data
                        )
                    }
                    .clip(
                        RoundedCornerShape(
                            12.dp
                        )
                    )
                    .height(
                        30.dp,
                    )
                    .align(Alignment.TopEnd)
            )
            // The data value is interpolated the same way as the type, via its toString(), after
            // "Data: ".
            Text(
                text = "Data: ${data.data}",
                modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(500),
                    color = Color.Black,
                    fontFamily = FontFamily(Font(R.font.noto_sans_variable_font))
                )
            )
            // Because this spacer is inside a Box, it is layered over the text rather than placed
            // below it. It only guarantees the content is at least 8dp tall and adds no gap under
            // the data.
            Spacer(modifier = Modifier.height(8.dp))  // Space below the data
        }


    }
}
