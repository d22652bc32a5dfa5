/*
 * Holds two fixed button labels, "See my improved skin" and "Close", as composable lambdas. Each
 * lambda has a RowScope receiver, so it can be passed where a row-content slot is expected. Both
 * draw a single white, centred Text at 14sp with 20sp line height, weight 600, the bundled Noto
 * Sans variable font and 18dp padding above and below. They live in an object, so each lambda is
 * created once, when the object is first initialised, and every screen that uses it shares that
 * instance.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescanproresult

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltavio.ai.R

/**
 * These suppressions only silence IDE inspections about property naming and visibility modifiers.
 * They do not change behaviour.
 */
@Suppress("ObjectPropertyName", "MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
object ComposableSingletonsFaceScanProResultScreen {
  /**
   * The body never uses its RowScope receiver. The receiver is there only so the lambda has the
   * type of a row-content slot.
   */
  internal val seeMyImprovedSkinLabel: @Composable() (RowScope.() -> Unit) =
      {
          Text(
            text = "See my improved skin",
            modifier = Modifier.padding(start = 0.dp, top = 18.dp, end = 0.dp, bottom = 18.dp),
            style = TextStyle(
              color = Color.White,
              fontSize = 14.sp,
              fontWeight = FontWeight(600),
              fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
              textAlign = TextAlign.Center,
              lineHeight = 20.sp,
            ),
          )
      }

  /**
   * Same styling as seeMyImprovedSkinLabel: opaque white, weight 600, centred.
   */
  internal val closeLabel: @Composable() (RowScope.() -> Unit) =
      {
          Text(
            text = "Close",
            modifier = Modifier.padding(start = 0.dp, top = 18.dp, end = 0.dp, bottom = 18.dp),
            style = TextStyle(
              color = Color.White,
              fontSize = 14.sp,
              fontWeight = FontWeight(600),
              fontFamily = FontFamily(Font(R.font.noto_sans_variable_font)),
              textAlign = TextAlign.Center,
              lineHeight = 20.sp,
            ),
          )
      }
}
