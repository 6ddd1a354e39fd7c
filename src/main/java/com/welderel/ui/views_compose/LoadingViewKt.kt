package com.welderel.ui.views_compose

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.runtime.State
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.AppTypography
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Edge length of each dot before dotScale is applied, 26 dp.
 */
val dotSize: Dp = 26.dp

/** Three pulsing dots with, unless withText is false, a progress title below them. */
@Composable
fun LoadingView(withText: Boolean? = null) {
  // All three dots share one transition, so their 0, 300 and 600 ms delays stay relative to the
  // same clock.
  val transition = rememberInfiniteTransition()
  val firstScale = animateScaleWithDelay(transition, 0.5f, 0)
  val secondScale = animateScaleWithDelay(transition, 0.5f, 300)
  val thirdScale = animateScaleWithDelay(transition, 0.5f, 600)
  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
      // Dots are 2 dp apart, and a 13 dp spacer separates the row from the text.
      val dotSpacing = 2.dp
      Dot(getScaleValue(firstScale))
      Spacer(Modifier.width(dotSpacing))
      Dot(getScaleValueDelayed300(secondScale))
      Spacer(Modifier.width(dotSpacing))
      Dot(getScaleValueDelayed600(thirdScale))
    }
    Spacer(Modifier.height(13.dp))
    // A null withText (the default) is treated like true; only false hides the text.
    if (withText != false) {
      Text(
        text = stringResource(R.string.activity_shareTrip_progressTitle),
        color = colorResource(R.color.t97),
        style = AppTypography.titleStyle(),
      )
    }
  }
}

@Composable
private fun Dot(dotScale: Float) {
  // Each dot is a dotSize spacer with dotScale applied, filled with ThemeColors.getColor01.
  Spacer(Modifier.size(dotSize).scale(dotScale).background(ThemeColors.getColor01(), CircleShape))
}

@Composable
private fun animateScaleWithDelay(transition: InfiniteTransition, minScale: Float, delay: Int): State<Float> =
  // Start and target are both minScale, so the pulse comes only from the keyframes. The cycle is
  // 1200 ms. A dot sits at minScale until delay, grows to 1.0 over the next 300 ms, and is back at
  // minScale by delay + 600. With delays 0, 300 and 600, the peaks fall at 300, 600 and 900 ms,
  // and the third dot's last keyframe lands exactly at 1200.
  transition.animateFloat(
    initialValue = minScale,
    targetValue = minScale,
    animationSpec = infiniteRepeatable(
      keyframes {
        durationMillis = 1200
        minScale at delay using LinearEasing
        1.0f at delay + 300 using LinearEasing
        minScale at delay + 600
      }
    ),
    label = "",
  )

/**
 * The three getters are identical. The stagger comes from the delay given to
 * animateScaleWithDelay, not from which getter is called.
 */
private fun getScaleValue(scale: State<Float>): Float {
  return scale.value
}

private fun getScaleValueDelayed300(scale: State<Float>): Float {
  return scale.value
}

private fun getScaleValueDelayed600(scale: State<Float>): Float {
  return scale.value
}
