/*
 * Builds and caches one composable lambda for a lazy-list item: a full-width row, padded 16 dp on
 * each side and centred horizontally, holding a single disclaimer text about seat preferences. The
 * lambda drives the Composer directly. It opens replaceable groups, creates or reuses a layout
 * node, and sets the node's measure policy, composition locals and key hash. It then emits the
 * Text and closes the groups in reverse order. Trace events bracket the work only while tracing is
 * on.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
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
     * Built once with a fixed key and no captured state, so one instance serves every composition;
     * the item scope argument is ignored.
     */
    val lambda_1: Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(-553057493, false, { _: androidx.compose.foundation.lazy.LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-553057493, changed, -1, "com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref.ComposableSingletons\$RailSeatPrefScreenKt.lambda-1.<anonymous> (RailSeatPrefScreen.kt:80)")
            }
            val modifierCompanion = Modifier
            val rowModifier = modifierCompanion.fillMaxWidth().padding(horizontal = Dp(16f))
            val arrangement = Arrangement.Center
            // Every start call from here on must be matched by an end call further down, in
            // reverse order, or the groups are left unbalanced.
            composer.startReplaceableGroup(693286680)
            val measurePolicy = rowMeasurePolicy(arrangement, Alignment.Top, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val nodeCompanion = ComposeUiNode.Companion
            val factory = nodeCompanion.Constructor
            val content = modifierMaterializerOf(rowModifier)
            // invalidApplier is called when the composer's applier is not an Applier, before any
            // node is touched.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a node is created from the factory; on recomposition the
            // existing node is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, nodeCompanion.SetMeasurePolicy)
            updater.set(localMap, nodeCompanion.SetResolvedCompositionLocals)
            val setCompositeKeyHash = nodeCompanion.SetCompositeKeyHash
            // The key hash is kept as a remembered value, so it is pushed to the node only on
            // insertion or when it differs from the last one applied.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            // The materialized row modifier is applied to the node before its children are
            // emitted.
            content.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val rowScope = RowScopeInstance
            val text = stringResource(R.string.rail_seat_preferences_not_guaranteed, composer, 0)
            // Only the colour and the 13 sp font size are set; every other style argument is left
            // at its default.
            val textStyle = TextStyle(ThemeColors.disclaimerTextColor(), 13.sp, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
            // The test tag is exposed as a resource id, so UI tests can find this text by that id.
            Text(text, modifierCompanion.semantics(false, {
                testTag = "Rail.SeatPreferences.Description"
                testTagsAsResourceId = true
            }), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 1572864, 65532)
            // Closes the content group, the node, and then the two outer groups, in reverse of
            // their opening order.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })

}
