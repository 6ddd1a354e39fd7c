package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import com.welderel.rail.ui.views.emission.CarbonEmissionsRowKt
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.material.Text
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp

internal class StandardFirstTabContent(
    private val viewModel: RailTicketViewModel,
    private val index: Int,
    private val title: String
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The else branch runs unless the masked bits equal 2 and composer.u() is true. For
        // example, changed = 6 gives 6 and 0xb = 2, and changed = 3 gives 3.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.D()
        } else {
            if (ComposerKt.G()) {
                // Tracing starts only when ComposerKt.G() is true, and the end call below checks
                // the same condition.
                traceEventStart(-1166449990, changed, -1, "com.welderel.rail.ui.screens.rail_ticket.StandardFirstTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailTicketScreen.kt:410)")
            }
            val arrangement = Arrangement
            val verticalArrangement = arrangement.b()
            val horizontalAlignment = Alignment.g()
            composer.e(-483455358)
            val modifier = Modifier
            val measurePolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 54)
            composer.e(-1323940314)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.H()
            val node = ComposeUiNode
            val factory = node.a()
            val content = LayoutKt.b(modifier)
            // ComposablesKt.c() is called only when composer.x() is not an Applier.
            if (composer.x() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.t()
            // composer.n() chooses between A(factory) and J(), and only the first path uses
            // factory.
            if (composer.n()) {
                composer.A(factory)
            } else {
                composer.J()
            }
            val updater = Updater.a(composer)
            Updater.b(updater, measurePolicy, node.e())
            Updater.b(updater, localMap, node.g())
            val setCompositeKeyHash = node.b()
            // L and C are called only when updater.n() is true or updater.f() differs from
            // compositeKeyHash. Otherwise neither is called.
            if (updater.n() || updater.f() != compositeKeyHash) {
                updater.L(compositeKeyHash)
                updater.C(compositeKeyHash, setCompositeKeyHash)
            }
            content.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.e(2058660585)
            // Size 16 and spacing 0 are the same for every tab; only the weight below depends on
            // the selection.
            val fontSize = 16.sp
            val letterSpacing = 0.sp
            // the selected tab's title uses a different font weight
            val firstTabTitleTextFontWeight = if (viewModel.getSelectedIndex() == index) FontWeight.Medium else FontWeight.Normal
            composer.e(1157296644)
            val titleChanged = composer.T(title)
            var titleSemantics = composer.f()
            // A new StandardFirstTabTitleSemantics is built only when titleChanged is true or the
            // stored value is Composer.a(). Otherwise the stored instance is passed on.
            if (titleChanged || titleSemantics === Composer.a()) {
                titleSemantics = StandardFirstTabTitleSemantics(title)
                composer.L(titleSemantics)
            }
            composer.Q()
            @Suppress("UNCHECKED_CAST")
            Text(title, modifier.semantics(false, titleSemantics as (SemanticsPropertyReceiver) -> Unit), 0L, fontSize, null, firstTabTitleTextFontWeight, null, letterSpacing, null, null, 0L, 0, false, 0, 0, null, null, composer, 12585984, 0, 130900)
            // Only index 0 passes true to getCo2Emission, and every other tab passes false.
            // arrangement.b() is the same value given to the column.
            CarbonEmissionsRowKt.carbonEmissionRow(viewModel.getCo2Emission(index == 0), arrangement.b(), 2, false, composer, 432, 8)
            composer.Q()
            composer.R()
            composer.Q()
            composer.Q()
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
