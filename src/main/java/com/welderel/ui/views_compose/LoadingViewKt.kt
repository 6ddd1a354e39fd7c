package com.welderel.ui.views_compose

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.h0
import androidx.compose.animation.core.j0
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.d0
import androidx.compose.material.TextKt
import androidx.compose.runtime.d
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.State
import androidx.compose.runtime.u2
import androidx.compose.runtime.w1
import androidx.compose.ui.draw.n
import androidx.compose.ui.f
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.h
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.AppTypography
import com.welderel.ui.themes_compose.ThemeColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Edge length of each dot before dotScale is applied, 26 dp.
 */
val dotSize: Float = h.g(26f)

fun LoadingView(withText: Boolean?, composer: Composer, changed: Int, defaults: Int) {
  val t: Composer = composer.r(-1396621191)
  val textDefault = defaults and 1
  var showText = withText
  // With one parameter, dirty has a single group at bits 1-3, and a default sets 6 there.
  val dirty: Int =
          if (textDefault != 0) {
            changed or 6
          } else if (changed and 0xe == 0) {
            (if (t.T(withText)) 4 else 2) or changed
          } else {
            changed
          }
  // Skips when bit 0 is clear and the group reads 2 under mask 0xb.
  if ((dirty and 0xb) == 2 && t.u()) {
    t.D()
  } else {
    // A defaulted withText becomes null, which the check below treats like true.
    if (textDefault != 0) {
      showText = null
    }
    if (isTraceInProgress()) {
      traceEventStart(-1396621191, changed, -1, "com.welderel.ui.views_compose.LoadingView (LoadingView.kt:34)")
    }
    // All three dots share one transition, so their 0, 300 and 600 ms delays stay relative to the
    // same clock.
    val transition = InfiniteTransitionKt.c(null, t, 0, 1)
    val firstScale = animateScaleWithDelay(transition, 0.5f, 0, t, 6)
    val secondScale = animateScaleWithDelay(transition, 0.5f, 300, t, 6)
    val thirdScale = animateScaleWithDelay(transition, 0.5f, 600, t, 6)
    val modifierCompanion = f.a_3
    val columnModifier = SizeKt.f(modifierCompanion, 0.0f, 1, null)
    val arrangementCompanion = Arrangement.a_3
    val columnArrangement = arrangementCompanion.b()
    val alignmentCompanion = androidx.compose.ui.b.a_3
    val columnAlignment = alignmentCompanion.g()

    // Column
    t.e(-483455358)
    val columnPolicy = androidx.compose.foundation.layout.h.a(columnArrangement, columnAlignment, t, 54)
    t.e(-1323940314)
    val columnKeyHash = e.a(t, 0)
    val columnLocals = t.H()
    val nodeCompanion = ComposeUiNode.o_2
    val columnFactory = nodeCompanion.a()
    val columnContent = LayoutKt.b(columnModifier)
    if (t.x() !is d) {
      invalidApplier()
    }
    t.t()
    if (t.n()) {
      t.A(columnFactory)
    } else {
      t.J()
    }
    val columnUpdater = u2.a(t)
    u2.b(columnUpdater, columnPolicy, nodeCompanion.e())
    u2.b(columnUpdater, columnLocals, nodeCompanion.g())
    val columnSetKeyHash = nodeCompanion.b()
    if (columnUpdater.n() || columnUpdater.f() != columnKeyHash) {
      columnUpdater.L(columnKeyHash)
      columnUpdater.C(columnKeyHash, columnSetKeyHash)
    }
    columnContent.invoke(w1.a(w1.b(t)), t, 0)
    t.e(2058660585)

    // Row of three animated dots
    val rowAlignment = alignmentCompanion.i()
    val rowArrangement = arrangementCompanion.b()
    t.e(693286680)
    val rowPolicy = d0.a(rowArrangement, rowAlignment, t, 54)
    t.e(-1323940314)
    val rowKeyHash = e.a(t, 0)
    val rowLocals = t.H()
    val rowFactory = nodeCompanion.a()
    val rowContent = LayoutKt.b(modifierCompanion)
    if (t.x() !is d) {
      invalidApplier()
    }
    t.t()
    if (t.n()) {
      t.A(rowFactory)
    } else {
      t.J()
    }
    val rowUpdater = u2.a(t)
    u2.b(rowUpdater, rowPolicy, nodeCompanion.e())
    u2.b(rowUpdater, rowLocals, nodeCompanion.g())
    val rowSetKeyHash = nodeCompanion.b()
    if (rowUpdater.n() || rowUpdater.f() != rowKeyHash) {
      rowUpdater.L(rowKeyHash)
      rowUpdater.C(rowKeyHash, rowSetKeyHash)
    }
    rowContent.invoke(w1.a(w1.b(t)), t, 0)
    t.e(2058660585)
    // Dots are 2 dp apart, and a 13 dp spacer separates the row from the text.
    val dotSpacing = h.g(2f)
    Dot(getScaleValue(firstScale), t, 0)
    SpacerKt.a(SizeKt.t(modifierCompanion, dotSpacing), t, 6)
    Dot(getScaleValueDelayed300(secondScale), t, 0)
    SpacerKt.a(SizeKt.t(modifierCompanion, dotSpacing), t, 6)
    Dot(getScaleValueDelayed600(thirdScale), t, 0)
    t.Q()
    t.R()
    t.Q()
    t.Q()

    SpacerKt.a(SizeKt.i(modifierCompanion, h.g(13f)), t, 6)
    t.e(295174145)
    // Text is shown unless explicitly disabled
    if (showText != false) {
      val text = androidx.compose.ui.res.g.b(R.string.activity_shareTrip_progressTitle, t, 0)
      val textStyle = AppTypography.titleStyle()
      TextKt.b(
              text,
              null,
              androidx.compose.ui.res.b.a(R.color.t97, t, 0),
              0L,
              null,
              null,
              null,
              0L,
              null,
              null,
              0L,
              0,
              false,
              0,
              0,
              null,
              textStyle,
              t,
              0,
              1572864,
              65530,
      )
    }
    t.Q()
    t.Q()
    t.R()
    t.Q()
    t.Q()
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
  // The restart passes the already resolved showText with bit 0 of changed set.
  t.z()?.a { nextComposer: Composer, _: Int -> LoadingView(showText, nextComposer, updateChangedFlags(changed or 1), defaults) }
}

private fun Dot(dotScale: Float, composer: Composer, changed: Int) {
  composer.e(-521311000)
  if (isTraceInProgress()) {
    traceEventStart(-521311000, changed, -1, "com.welderel.ui.views_compose.LoadingView.Dot (LoadingView.kt:38)")
  }
  // Each dot is a dotSize spacer with dotScale applied, filled with ThemeColors.getColor01.
  SpacerKt.a(
          BackgroundKt.a(
                  n.a(SizeKt.p(f.a_3, dotSize), dotScale),
                  ThemeColors.getColor01(),
                  androidx.compose.foundation.shape.h.g()
          ),
          composer,
          0
  )
  if (isTraceInProgress()) {
    traceEventEnd()
  }
  composer.Q()
}

private fun animateScaleWithDelay(
  transition: InfiniteTransition,
  minScale: Float,
  delay: Int,
  composer: Composer,
  changed: Int
): State<Float> {
  composer.e(-1835936545)
  if (isTraceInProgress()) {
    traceEventStart(-1835936545, changed, -1, "com.welderel.ui.views_compose.LoadingView.animateScaleWithDelay (LoadingView.kt:53)")
  }
  // Keyframes remembered per scale and delay
  composer.e(511388516)
  // The keyframe lambda is remembered and rebuilt only when minScale or delay changes.
  val keysChanged: Boolean = composer.T(minScale) or composer.T(delay)
  var keyframesSpec: Any? = composer.f()
  if (keysChanged || keyframesSpec === g.a_3.a()) {
    // The cycle is 1200 ms. A dot sits at minScale until delay, grows to 1.0 over the next 300 ms,
    // and is back at minScale by delay + 600. With delays 0, 300 and 600, the peaks fall at 300,
    // 600 and 900 ms, and the third dot's last keyframe lands exactly at 1200.
    val newSpec: (j0.b<Float>) -> Unit = { keyframes ->
      keyframes.d(1200)
      keyframes.g(keyframes.f(minScale, delay), LinearEasing)
      keyframes.g(keyframes.f(1.0f, delay + 300), LinearEasing)
      keyframes.f(minScale, delay + 600)
    }
    keyframesSpec = newSpec
    composer.L(keyframesSpec)
  }
  composer.Q()
  // Start and target are both minScale, so the pulse comes only from the keyframes.
  @Suppress("UNCHECKED_CAST")
  val scale = InfiniteTransitionKt.a(
    transition,
    minScale,
    minScale,
    androidx.compose.animation.core.g.d(
      androidx.compose.animation.core.g.e(keyframesSpec as (j0.b<Float>) -> Unit),
      null,
      0L,
      6,
      null
    ),
    "",
    composer,
    InfiniteTransition.f_3 or 0x61b0 or (h0.d shl 9),
    0
  )
  if (isTraceInProgress()) {
    traceEventEnd()
  }
  composer.Q()
  return scale
}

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
