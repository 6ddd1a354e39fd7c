package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Applier
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import com.welderel.rail.ui.views.emission.CarbonEmissionRow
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
        // The else branch runs unless the masked bits equal 2 and composer.skipping is true. For
        // example, changed = 6 gives 6 and 0xb = 2, and changed = 3 gives 3.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Tracing starts only when isTraceInProgress() is true, and the end call below checks
                // the same condition.
                traceEventStart(-1166449990, changed, -1, "com.welderel.rail.ui.screens.rail_ticket.StandardFirstTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailTicketScreen.kt:410)")
            }
            val arrangement = Arrangement
            val verticalArrangement = arrangement.Center
            val horizontalAlignment = Alignment.CenterHorizontally
            composer.startReplaceableGroup(-483455358)
            val modifier = Modifier
            val measurePolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val node = ComposeUiNode
            val factory = node.Constructor
            val content = modifierMaterializerOf(modifier)
            // invalidApplier() is called only when composer.applier is not an Applier.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // composer.inserting chooses between createNode(factory) and useNode(), and only the first path uses
            // factory.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, node.SetMeasurePolicy)
            updater.set(localMap, node.SetResolvedCompositionLocals)
            val setCompositeKeyHash = node.SetCompositeKeyHash
            // updateRememberedValue and apply are called only when inserting or the remembered value differs from
            // compositeKeyHash. Otherwise neither is called.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            content.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // Size 16 and spacing 0 are the same for every tab; only the weight below depends on
            // the selection.
            val fontSize = 16.sp
            val letterSpacing = 0.sp
            // the selected tab's title uses a different font weight
            val firstTabTitleTextFontWeight = if (viewModel.getSelectedIndex() == index) FontWeight.Medium else FontWeight.Normal
            composer.startReplaceableGroup(1157296644)
            val titleChanged = composer.changed(title)
            var titleSemantics = composer.rememberedValue()
            // A new StandardFirstTabTitleSemantics is built only when titleChanged is true or the
            // stored value is Composer.Empty. Otherwise the stored instance is passed on.
            if (titleChanged || titleSemantics === Composer.Empty) {
                titleSemantics = StandardFirstTabTitleSemantics(title)
                composer.updateRememberedValue(titleSemantics)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            Text(title, modifier.semantics(false, titleSemantics as (SemanticsPropertyReceiver) -> Unit), 0L, fontSize, null, firstTabTitleTextFontWeight, null, letterSpacing, null, null, 0L, 0, false, 0, 0, null, null, composer, 12585984, 0, 130900)
            // Only index 0 passes true to getCo2Emission, and every other tab passes false.
            // arrangement.Center is the same value given to the column.
            CarbonEmissionRow(viewModel.getCo2Emission(index == 0), arrangement.Center, 2, false, composer, 432, 8)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
