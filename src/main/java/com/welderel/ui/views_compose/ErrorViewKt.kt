package com.welderel.ui.views_compose

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.h
import androidx.compose.material.TextKt
import androidx.compose.runtime.d
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.u2
import androidx.compose.runtime.w1
import androidx.compose.ui.f
import androidx.compose.ui.graphics.p1
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.v
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.ui.themes_compose.AppTypography
import com.welderel.ui.themes_compose.ThemeColors
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.runtime.Composer
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

fun ErrorView(
  alignmentColumn: androidx.compose.ui.b?,
  verticalArrangement: Arrangement.m?,
  showActionButton: Boolean,
  iconResId: Int,
  titleText: String?,
  subtitleText: String?,
  actionText: String?,
  errorAction: (() -> Unit)?,
  composer: Composer,
  changed: Int,
  defaults: Int,
) {
  val t: Composer = composer.r(1660521820)

  // Collect which parameters changed since the last composition
  val alignmentDefault = defaults and 1
  var alignment = alignmentColumn
  // Each parameter owns a 3-bit group in dirty, from bit 1 upward in parameter order (0xe, 0x70,
  // 0x380 and so on). A group is filled only when the caller left it zero, with 2 or 4 for the
  // result of the comparison. For example, icon gives 1024 (2 shl 9) or 2048 (4 shl 9). A
  // defaulted alignment gets 6.
  var dirty: Int =
          if (alignmentDefault != 0) {
            changed or 6
          } else if (changed and 0xe == 0) {
            (if (t.T(alignmentColumn)) 4 else 2) or changed
          } else {
            changed
          }
  val arrangementDefault = defaults and 2
  var arrangement = verticalArrangement
  if (arrangementDefault != 0) {
    dirty = dirty or 0x30
  } else if (changed and 0x70 == 0) {
    dirty = dirty or if (t.T(verticalArrangement)) 32 else 16
  }
  val showButtonDefault = defaults and 4
  var showButton = showActionButton
  if (showButtonDefault != 0) {
    dirty = dirty or 0x180
  } else if (changed and 0x380 == 0) {
    dirty = dirty or if (t.c(showActionButton)) 256 else 128
  }
  var icon = iconResId
  if (changed and 0x1c00 == 0) {
    dirty = dirty or if (defaults and 8 == 0 && t.i(iconResId)) 2048 else 1024
  }
  var title = titleText
  if (changed and 0xe000 == 0) {
    dirty = dirty or if (defaults and 0x10 == 0 && t.T(titleText)) 16384 else 8192
  }
  var subtitle = subtitleText
  if (changed and 0x70000 == 0) {
    dirty = dirty or if (defaults and 0x20 == 0 && t.T(subtitleText)) 131072 else 65536
  }
  var action = actionText
  if (changed and 0x380000 == 0) {
    dirty = dirty or if (defaults and 0x40 == 0 && t.T(actionText)) 1048576 else 524288
  }
  val errorActionDefault = defaults and 0x80
  var onError = errorAction
  if (errorActionDefault != 0) {
    dirty = dirty or 0xc00000
  } else if (changed and 0x1c00000 == 0) {
    dirty = dirty or if (t.l(errorAction)) 8388608 else 4194304
  }

  // Skips the body only when bit 0 is clear and every parameter group reads 2. 4793490 is
  // 0x492492, which is eight 3-bit groups of 2 starting at bit 1. The mask 0x16db6db keeps bit 0
  // and the bits worth 2 and 8 in each group.
  if ((dirty and 0x16db6db) == 4793490 && t.u()) {
    t.D()
  } else {
    t.q()
    // Bit 0 of changed is set by the restart at the end, which passes values already resolved, so
    // defaults are not recomputed here. Only the groups of a defaulted icon or text are cleared,
    // as in the other branch.
    if (changed and 1 != 0 && !t.I()) {
      t.D()
      if (defaults and 8 != 0) {
        dirty = dirty and 0x1c00.inv()
      }
      if (defaults and 0x10 != 0) {
        dirty = dirty and 0xe000.inv()
      }
      if (defaults and 0x20 != 0) {
        dirty = dirty and 0x70000.inv()
      }
      if (defaults and 0x40 != 0) {
        dirty = dirty and 0x380000.inv()
      }
    } else {
      // Apply default values for parameters that were not passed
      if (alignmentDefault != 0) {
        alignment = androidx.compose.ui.b.a_3.e()
      }
      if (arrangementDefault != 0) {
        arrangement = Arrangement.a_3.b()
      }
      // The button shows unless the caller turns it off, while onError defaults to null.
      if (showButtonDefault != 0) {
        showButton = true
      }
      // A parameter replaced by its default has its group zeroed, because the caller's flags
      // described the argument and not the value now used.
      if (defaults and 8 != 0) {
        dirty = dirty and 0x1c00.inv()
        icon = R.drawable.ic_generic_error
      }
      if (defaults and 0x10 != 0) {
        title = androidx.compose.ui.res.g.b(R.string.error_something_went_wrong_title, t, 0)
        dirty = dirty and 0xe000.inv()
      }
      if (defaults and 0x20 != 0) {
        subtitle = androidx.compose.ui.res.g.b(R.string.generic_error_message, t, 0)
        dirty = dirty and 0x70000.inv()
      }
      if (defaults and 0x40 != 0) {
        action = androidx.compose.ui.res.g.b(R.string.try_again_later, t, 0)
        dirty = dirty and 0x380000.inv()
      }
      if (errorActionDefault != 0) {
        onError = null
      }
    }
    t.S()
    if (isTraceInProgress()) {
      traceEventStart(1660521820, dirty, -1, "com.welderel.ui.views_compose.ErrorView (ErrorView.kt:25)")
    }
    val modifierCompanion = f.a_3
    val boxModifier = SizeKt.f(BackgroundKt.b(modifierCompanion, p1.b.f(), null, 2, null), 0.0f, 1, null)

    // Box
    t.e(733328855)
    val alignmentCompanion = androidx.compose.ui.b.a_3
    val boxPolicy = BoxKt.g(alignmentCompanion.o(), false, t, 0)
    t.e(-1323940314)
    val boxKeyHash = e.a(t, 0)
    val boxLocals = t.H()
    val nodeCompanion = ComposeUiNode.o_2
    val boxFactory = nodeCompanion.a()
    val boxContent = LayoutKt.b(boxModifier)
    if (t.x() !is d) {
      invalidApplier()
    }
    t.t()
    if (t.n()) {
      t.A(boxFactory)
    } else {
      t.J()
    }
    val boxUpdater = u2.a(t)
    u2.b(boxUpdater, boxPolicy, nodeCompanion.e())
    u2.b(boxUpdater, boxLocals, nodeCompanion.g())
    val boxSetKeyHash = nodeCompanion.b()
    if (boxUpdater.n() || boxUpdater.f() != boxKeyHash) {
      boxUpdater.L(boxKeyHash)
      boxUpdater.C(boxKeyHash, boxSetKeyHash)
    }
    boxContent.invoke(w1.a(w1.b(t)), t, 0)
    t.e(2058660585)

    // Column aligned inside the box
    val columnModifier = BoxScopeInstance.a_3.d(modifierCompanion, alignment)
    val columnAlignment = alignmentCompanion.g()
    t.e(-483455358)
    // The arrangement group moves from bits 4-6 to bits 1-3, and 0x30 is added for the fixed
    // alignment.
    val columnPolicy = h.a(arrangement, columnAlignment, t, ((dirty and 0x70 or 0x180) shr 3) and 0xe or 0x30)
    t.e(-1323940314)
    val columnKeyHash = e.a(t, 0)
    val columnLocals = t.H()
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

    // (dirty shr 6) and 0x70 moves the icon group (bits 10-12) to bits 4-6, the group of the
    // second argument.
    ImageKt.b(
            androidx.compose.ui.res.h.b(androidx.compose.ui.graphics.vector.c.k, icon, t, (dirty shr 6) and 0x70 or 8),
            AppContext.getString(R.string.accessibility_error),
            null,
            null,
            null,
            0.0f,
            null,
            t,
            0,
            124,
    )

    val titleStyle = AppTypography.titleStyle()
    val titleTop = androidx.compose.ui.unit.h.g(24f)
    val horizontalPadding = 16f
    // Title gets 16 dp on each side and 24 dp on top, with the bottom left to its default (mask
    // 8).
    val titleModifier =
            androidx.compose.ui.semantics.l.d(
                    PaddingKt.m(
                            modifierCompanion,
                            androidx.compose.ui.unit.h.g(horizontalPadding),
                            titleTop,
                            androidx.compose.ui.unit.h.g(horizontalPadding),
                            0.0f,
                            8,
                            null
                    ),
                    false,
                    { semantics: androidx.compose.ui.semantics.q -> androidx.compose.ui.semantics.o.t(semantics) },
                    1,
                    null
            )
    // (dirty shr 12) and 0xe passes the title group (bits 13-15) as the first argument's group.
    TextKt.b(
            title,
            titleModifier,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            androidx.compose.ui.text.style.i.h(TextAlign.Center),
            0L,
            0,
            false,
            0,
            0,
            null,
            titleStyle,
            t,
            (dirty shr 12) and 0xe,
            1572864,
            65020,
    )

    val subtitleStyle = AppTypography.subtitleStyle()
    val subtitleColor = ThemeColors.getColor10()
    val subtitleLineHeight = v.g(20)
    val subtitleTop = androidx.compose.ui.unit.h.g(4f)
    val subtitleModifier =
            PaddingKt.m(
                    modifierCompanion,
                    androidx.compose.ui.unit.h.g(horizontalPadding),
                    subtitleTop,
                    androidx.compose.ui.unit.h.g(horizontalPadding),
                    0.0f,
                    8,
                    null
            )
    val subtitleAlign = androidx.compose.ui.text.style.i.h(TextAlign.Center)
    // Shifting by 15 puts the subtitle group (bits 16-18) at bits 1-3 and the action group (bits
    // 19-21) at bits 4-6. Both the subtitle text and the button take their flags from this value.
    val dirtyFromSubtitle = dirty shr 15
    TextKt.b(
            subtitle,
            subtitleModifier,
            subtitleColor,
            0L,
            null,
            null,
            null,
            0L,
            null,
            subtitleAlign,
            subtitleLineHeight,
            0,
            false,
            0,
            0,
            null,
            subtitleStyle,
            t,
            dirtyFromSubtitle and 0xe or 0x180,
            1572870,
            63992,
    )

    t.e(-1325575388)
    // When showButton is false, neither the 12 dp spacer nor the button is emitted.
    if (showButton) {
      SpacerKt.a(SizeKt.i(modifierCompanion, androidx.compose.ui.unit.h.g(12f)), t, 6)
      // Remembered click handler, recreated when the error action changes
      t.e(1157296644)
      val actionChanged = t.T(onError)
      var onClick: Any? = t.f()
      // The click lambda is cached and rebuilt only when onError differs or nothing is cached yet.
      // It tolerates a null onError, in which case a tap does nothing.
      if (actionChanged || onClick === g.a_3.a()) {
        val newOnClick: () -> Unit = { onError?.invoke() }
        onClick = newOnClick
        t.L(onClick)
      }
      t.Q()
      @Suppress("UNCHECKED_CAST")
      ActionButton(
              null,
              action,
              null,
              null,
              onClick as () -> Unit,
              0L,
              0L,
              t,
              dirtyFromSubtitle and 0x70,
              109,
      )
    }
    t.Q()
    t.Q()
    t.R()
    t.Q()
    t.Q()
    t.Q()
    t.R()
    t.Q()
    t.Q()
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
  // The restart passes the resolved values with bit 0 of changed set and the same defaults, so the
  // next run leaves them as they are.
  t.z()?.a { nextComposer: Composer, _: Int ->
    ErrorView(
            alignment,
            arrangement,
            showButton,
            icon,
            title,
            subtitle,
            action,
            onError,
            nextComposer,
            updateChangedFlags(changed or 1),
            defaults,
    )
  }
}
