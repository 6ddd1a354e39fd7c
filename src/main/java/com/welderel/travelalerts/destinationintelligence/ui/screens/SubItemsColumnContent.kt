package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.modifierMaterializerOf

/**
 * Renders sub-items list inside an expanded item column.
 */
internal class SubItemsColumnContent(
    private val item: DestinationItem,
    private val viewModel: DestinationIntelligenceViewModel,
    private val onContainsSublist: (String?) -> Unit,
    private val navController: NavController,
    private val onItemRowClicked: (String?) -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Recomposes unless nothing changed and the composer allows skipping.
        if (changed and 0xb != 2 || !composer.skipping) {
            if (isTraceInProgress())
                traceEventStart(1792662336, changed, -1, "com.welderel.travelalerts.destinationintelligence.ui.screens.DestinationIntelligenceMainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DestinationIntelligenceMainScreen.kt:103)")
            val modifier = SizeKt.f(Modifier, 0.0f, 1, null)
            val model = viewModel
            val subList = onContainsSublist
            val controller = navController
            val rowClicked = onItemRowClicked
            // Each start call below is closed by a matching end call in reverse order. An early
            // return between them would leave the composer unbalanced.
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = columnMeasurePolicy(Arrangement.h(), Alignment.k(), composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val uiNode = ComposeUiNode
            val factory = uiNode.Constructor
            val materializer = modifierMaterializerOf(modifier)
            // The node can only be built under a UI applier. Any other applier stops here through
            // invalidApplier.
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            // A new node is created on first insertion. On recomposition the existing node is
            // reused.
            if (composer.inserting) composer.createNode(factory) else composer.useNode()
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, uiNode.SetMeasurePolicy)
            updater.set(localMap, uiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = uiNode.SetCompositeKeyHash
            // The key hash is pushed to the node only when inserting or when it differs from the
            // remembered hash.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) { composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setCompositeKeyHash) }
            materializer.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val columnScope = ColumnScopeInstance
            val subItems = item.items
            composer.startReplaceableGroup(-1902779754)
            // A null items list renders an empty column. Sub-items without a name are skipped
            // rather than shown blank.
            if (subItems != null) {
                for (subItem in subItems) {
                    if (subItem.name != null) {
                        // A new click action is built for each row on every recomposition.
                        ItemRow(subItem.name, Color(4294441209L), SubItemClickAction(subItem, model, subList, controller, rowClicked), composer, 48, 0)
                    }
                }
            }
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress())
                traceEventEnd()
        } else composer.skipToGroupEnd()
    }
}
