/*
 * Holds one composable lambda, created once with a fixed key, that lays out a centered row with a
 * back arrow image, a 14 dp gap and a bold 14 sp back-to-home label. The row is built from
 * low-level composer calls. Groups are opened, a layout node is created or reused, and its measure
 * policy, composition locals and key hash are set. Then the padding modifier is materialized and
 * the children are emitted. The groups and the node must be closed in the reverse order of
 * opening, or the composer's group structure would not match.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material.Text
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

object `ComposableSingletons$RailConfirmationHeaderViewKt` {

    val `lambda-1` = composableLambdaInstance(
        -2065357059, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) == 2 && composer.skipping) {
            // Nothing changed and skipping is allowed, so the whole row is left as it was.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2065357059,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$RailConfirmationHeaderViewKt.lambda-1.<anonymous> (RailConfirmationHeaderView.kt:228)"
                )
            }

            // Inlined row: back arrow, spacer and "back to home" label
            val modifierAlignment = Alignment.Companion.CenterVertically
            val arrangementAlignment = Arrangement.Center
            val modifier = Modifier.Companion
            val padding = Dp(48f)
            // This adds 48 dp to the left and right and 14 dp to the top and bottom around the
            // whole row. This modifier is the one materialized onto the row node below.
            val boxModifier = modifier.padding(horizontal = padding, vertical = Dp(14f))

            composer.startReplaceableGroup(693286680)
            // Builds the row's measure policy from the centered arrangement and the vertical
            // center alignment chosen above.
            val boxResult = rowMeasurePolicy(
                arrangementAlignment,
                modifierAlignment,
                composer,
                54
            )
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val composeUiNodeCompanion = ComposeUiNode.Companion
            val nodeCompanion = composeUiNodeCompanion.Constructor
            val materializerResult = modifierMaterializerOf(boxModifier)
            // Node creation below needs an Applier, and any other applier reaches invalidApplier
            // before a node is touched.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new layout node is made from the ComposeUiNode constructor.
            // On recomposition the node already in place is reused.
            if (composer.inserting) {
                composer.createNode(nodeCompanion)
            } else {
                composer.useNode()
            }
            val composerBorderContext = Updater<ComposeUiNode>(composer)
            composerBorderContext.set(
                boxResult,
                composeUiNodeCompanion.SetMeasurePolicy
            )
            composerBorderContext.set(
                localMap,
                composeUiNodeCompanion.SetResolvedCompositionLocals
            )
            val setColor = composeUiNodeCompanion.SetCompositeKeyHash
            // setColor holds the key-hash setter. The hash is kept as a remembered value, so it is
            // applied again only when inserting or when it differs from the stored one.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(
                    compositeKeyHash,
                    setColor
                )
            }
            // Applies the padding modifier to the node through a skippable updater. This must come
            // after the node exists and before the children are emitted.
            val materialized = materializerResult.invoke(
                SkippableUpdater<ComposeUiNode>(composer),
                composer,
                0
            )
            composer.startReplaceableGroup(2058660585)
            val backgroundModifier = RowScopeInstance.INSTANCE
            Image(
                ImageVector.vectorResource(
                    R.drawable.ic_orange_arrow_left,
                    composer,
                    8
                ),
                "Back",
                null,
                null,
                null,
                0f,
                null,
                composer,
                48,
                124
            )
            val spaceModifier = modifier.width(Dp(14f))
            Spacer(spaceModifier, composer, 6)
            val center = TextAlign.Center
            val backText =
                stringResource(R.string.rail_button_back_to_home, composer, 0)
            val textStyleColor = ThemeColors.getColor22()
            val textFontWeight = FontWeight.Bold
            val textFontSize = 14.sp
            // The color, 14 sp size and bold weight reach the label through this style, while
            // center alignment is passed to Text directly.
            val textStyle = TextStyle(
                textStyleColor, textFontSize, textFontWeight, null, null, null, null, 0L, null, null, null, 0L,
                null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777208, null
            )
            Text(
                backText, null, 0L, 0L, null, null, null, 0L, null, center, 0L, 0, false,
                0, 0, null, textStyle, composer, 0, 0, 65022
            )
            // Closes the content group, then the node, then the two outer groups: the reverse of
            // the order in which they were opened.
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
