package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.d0
import androidx.compose.foundation.layout.f0
import androidx.compose.material.TextKt
import androidx.compose.runtime.d
import androidx.compose.runtime.e
import androidx.compose.runtime.u2
import androidx.compose.runtime.w1
import androidx.compose.ui.f
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.h
import androidx.compose.ui.unit.v
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

object `ComposableSingletons$RailSeatPrefScreenKt` {

    /**
     * The key -553057493 passed here must match the one in the trace call below.
     */
    val lambda_1: Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(-553057493, false, { _: androidx.compose.foundation.lazy.LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 81) == 16 && composer.u()) {
            composer.D()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-553057493, changed, -1, "com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref.ComposableSingletons\$RailSeatPrefScreenKt.lambda-1.<anonymous> (RailSeatPrefScreen.kt:80)")
            }
            val modifierCompanion = f.a_3
            val rowModifier = PaddingKt.k(SizeKt.h(modifierCompanion, 0.0f, 1, null), h.g(16f), 0.0f, 2, null)
            val arrangement = Arrangement.a_3.b()
            // The groups opened here and at the next two keys are closed at the end in reverse
            // order, with the node end between them. Changing the order or count breaks
            // composition.
            composer.e(693286680)
            val measurePolicy = d0.a(arrangement, androidx.compose.ui.b.a_3.l(), composer, 6)
            composer.e(-1323940314)
            val compositeKeyHash = e.a(composer, 0)
            val localMap = composer.H()
            val nodeCompanion = ComposeUiNode.o_2
            val factory = nodeCompanion.a()
            val content = LayoutKt.b(rowModifier)
            if (composer.x() !is d) {
                invalidApplier()
            }
            composer.t()
            if (composer.n()) {
                composer.A(factory)
            } else {
                composer.J()
            }
            val updater = u2.a(composer)
            u2.b(updater, measurePolicy, nodeCompanion.e())
            u2.b(updater, localMap, nodeCompanion.g())
            val setCompositeKeyHash = nodeCompanion.b()
            // The key hash is written on the first pass or when the stored value differs, so
            // recompositions do not rewrite it every time.
            if (updater.n() || updater.f() != compositeKeyHash) {
                updater.L(compositeKeyHash)
                updater.C(compositeKeyHash, setCompositeKeyHash)
            }
            content.invoke(w1.a(w1.b(composer)), composer, 0)
            composer.e(2058660585)
            val rowScope = f0.a
            val text = androidx.compose.ui.res.g.b(R.string.rail_seat_preferences_not_guaranteed, composer, 0)
            // The mask 16777212 is 0xFFFFFC. Bits 0 and 1 are clear, so only the color and the 13
            // size are supplied and every other argument takes its default.
            val textStyle = androidx.compose.ui.text.d0(ThemeColors.disclaimerTextColor(), v.g(13), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
            // The mask 65532 is 0xFFFC, so only the text and the modifier are supplied here.
            TextKt.b(text, androidx.compose.ui.semantics.l.d(modifierCompanion, false, { semantics: androidx.compose.ui.semantics.q ->
                androidx.compose.ui.semantics.o.c0(semantics, "Rail.SeatPreferences.Description")
                androidx.compose.ui.semantics.p.a(semantics, true)
            }, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 1572864, 65532)
            composer.Q()
            composer.R()
            composer.Q()
            composer.Q()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })

}
