/*
 * Renders an age-entry sheet that takes a whole number from a numeric text field of at most two
 * characters and hands it to a callback when the confirm button is pressed. The field's text is
 * what drives the result: on every recomposition Screen converts it to an integer and passes that
 * to ConfirmButton, which enables itself only for values above zero. EnterYourAgeScreen wires the
 * view model's openFaceScanProResult into Screen. Preview supplies an empty callback so the layout
 * can render in the design tool.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R

/**
 * Entry point for the screen. It passes the view model's openFaceScanProResult as a bound method
 * reference, so pressing the confirm button calls straight into the view model with the chosen
 * age.
 */
@Composable
fun EnterYourAgeScreen(
    viewModel: EnterYourAgeViewModel,
    onBackPressed: () -> Boolean
) {
    Screen(viewModel::openFaceScanProResult)
}

/**
 * Uses a no-op callback so the layout can be previewed without a view model. Pressing the button
 * here does nothing.
 */
@Preview
@Composable
fun Preview() {
    Screen { }
}

/**
 * Holds the field text in remembered state, so it survives recomposition but resets to "25" when
 * the composable leaves the composition.
 */
@Composable
fun Screen(
    openFaceScanProResult: (age: Int) -> Unit
) {
    var age by remember { mutableStateOf(25) }

    // 输入框中的年龄文本
    var ageTextField by remember { mutableStateOf("25") }

    // 获取振动管理器
    val vibrator =
        LocalContext.current.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    // Local extension that fires a single 5 ms vibration at the device's default amplitude.
    // VibrationEffect.createOneShot needs API level 26 or higher.
    fun Vibrator.performHapticFeedback() {
        vibrate(
            VibrationEffect.createOneShot(
                /* milliseconds = */ 5,
                /* amplitude = */ VibrationEffect.DEFAULT_AMPLITUDE,
            ),
        )
    }

    // 整体布局
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.LightGray),
        Arrangement.Top,
        Alignment.Start
    ) {
        // The weighted spacer takes all vertical space the sheet does not need, which pushes the
        // white sheet to the bottom of the grey screen.
        Spacer(
            Modifier
                .weight(1f)
                .background(Color.LightGray)
        )
        // Clipping only the top corners gives the sheet its rounded upper edge. The grey
        // background behind the clip shows through the cut corners.
        Box(
            Modifier
                .background(Color.LightGray)
                .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)),
            Alignment.TopStart
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                Arrangement.Top,
                Alignment.Start
            ) {
                Text(
                    "Enter your actual age",
                    Modifier.padding(
                        start = 24.dp, top = 24.dp
                    ),
                    style = TextStyle(
                        Color(0xff000000),
                        16.sp,
                        FontWeight(600),
                        fontFamily = FontFamily(
                            Font(R.font.noto_sans_variable_font)
                        ),
                        lineHeight = 24.sp
                    )
                )
                // Centres the input card horizontally inside the full-width white area, 68 dp
                // below the title.
                Box(
                    Modifier
                        .padding(
                            top = 68.dp
                        )
                        .fillMaxWidth()
                        .background(Color.White),
                    Alignment.Center
                ) {
                    // The background and the border use the same 16 dp corner radius, so the fill
                    // and the orange outline line up.
                    Column(
                        Modifier
                            .background(
                                Color(0xfffff3ea),
                                RoundedCornerShape(size = 16.dp)
                            )
                            .shadow(
                                0.dp,
                                ambientColor = Color(0x40ea6a15),
                                spotColor = Color(0x40ea6a15)
                            )
                            .border(
                                1.dp,
                                Color(0xfff27521),
                                RoundedCornerShape(
                                    size = 16.dp
                                )
                            ),
                        Arrangement.Top,
                        Alignment.CenterHorizontally

                    ) {
                        val keyboardController = LocalSoftwareKeyboardController.current

                        val context = LocalContext.current
                        val windowManager = context.getSystemService(WindowManager::class.java)
                        // The value-change lambda applies two filters in turn. It rejects anything
                        // longer than two characters, then anything with a non-digit. For example,
                        // typing "3" after "25" gives "253", which is dropped, and pasting "4a" is
                        // dropped as well. Clearing the field is accepted, because all() is true
                        // for an empty string. This keeps the text either empty or made of one or
                        // two digits.
                        TextField(
                            ageTextField, { newValue ->
                                // 限制输入长度为 2 位
                                if (newValue.length <= 2) {
                                    if (newValue.all { it.isDigit() }) {
                                        ageTextField = newValue
                                    }
                                }
                            },
                            Modifier
                                .width(100.dp)
                                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                                .onFocusChanged {
                                    // Opens the soft keyboard when the field gains focus and hides
                                    // it when focus moves away. The safe call skips both when no
                                    // keyboard controller is available.
                                    if (it.isFocused) keyboardController?.show()
                                    else keyboardController?.hide()
                                },
                            textStyle = TextStyle(
                                Color(0xff000000),
                                32.sp,
                                FontWeight.W800,
                                fontFamily = FontFamily(
                                    Font(R.font.noto_sans_variable_font)
                                ),
                                textAlign = TextAlign.Center,
                                lineHeight = 40.sp
                            ),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    keyboardController?.hide()
                                }
                            ),
                            singleLine = true,
                            colors = TextFieldDefaults.colors(
                                // 焦点状态下没有指示器颜色
                                focusedIndicatorColor = Color.Transparent,
                                // 非焦点状态下没有指示器颜色
                                unfocusedIndicatorColor = Color.Transparent,
                                // 禁用状态下没有指示器颜色
                                disabledIndicatorColor = Color.Transparent
                            ),
                        )

                        Text(
                            "Years",
                            Modifier
                                .padding(top = 10.dp, bottom = 9.dp),
                            style = TextStyle(
                                Color(0xff000000),
                                14.sp,
                                FontWeight(500),
                                fontFamily = FontFamily(
                                    Font(R.font.noto_sans_variable_font)
                                ),
                                textAlign = TextAlign.Center,
                                lineHeight = 20.sp
                            )
                        )
                    }
                }
                // Recomputed from the field text on every recomposition. An empty field maps to 0
                // instead of calling toInt() on "", which would throw. "07" becomes 7, and "0" or
                // "00" become 0.
                ConfirmButton(
                    openFaceScanProResult,
                    age = if (ageTextField.isNotEmpty()) ageTextField.toInt() else 0
                )
            }
        }
    }
}


/**
 * 确认按钮
 */
@Composable
fun ConfirmButton(openFaceScanProResult: (age: Int) -> Unit, age: Int) {
    // The third positional argument is enabled. With age > 0, an empty field or one holding only
    // zeros leaves the button disabled, so the callback only ever receives 1 to 99 from Screen.
    Button(
        onClick = {
            openFaceScanProResult(age)
        },
        Modifier
            .fillMaxWidth()
            .padding(
                start = 24.dp, end = 24.dp, top = 67.dp, bottom = 40.dp
            ),
        age > 0,
        shape = RoundedCornerShape(
            12.dp
        ),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xfff27521)),
    ) {
        // The label comes from a string resource, so it follows the device locale. The other texts
        // on this screen are hard-coded.
        Text(
            stringResource(R.string.done),
            Modifier.padding(vertical = 4.dp)
        )
    }
}
