package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import com.google.accompanist.pager.PagerState
import com.galletix.cwttogo.R
import com.utils.common.utils.AccessibilityUtils
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import com.welderel.ui.views_compose.TopBar
import unnamed.solidButtonMaxWidth
import java.util.ArrayList
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.material.Divider
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics

/*
 * TabLayout content Lambda
 */
internal class TabLayoutLambda(
    private val pagerState: PagerState,
    private val update: TASortFilterResultsFragment_Update,
    private val filterTypeClicked: MutableState,
    private val sortTypeClicked: MutableState,
    private val sortItems: ArrayList<TASortBy>,
    private val viewModel: TAViewModel,
    private val filterItemsRowsDelegate: State<*>,
    private val sizeTempFilterDelegate: State<*>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * When (changed and 0xB) equals 0x2 and composer.skipping is true, only composer.skipToGroupEnd() runs and
     * nothing below is emitted.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xB) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace start is guarded by isTraceInProgress() and paired with the guarded
            // traceEventEnd() at the end; keep both under the same check.
            if (isTraceInProgress()) {
                traceEventStart(-1871846352, changed, -1, "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment_Update.TabLayout.<anonymous> (TASortFilterResultsFragment_Update.kt:175)")
            }
            val modifier: Modifier = Modifier
            val color = Color.Companion
            val background = modifier.fillMaxWidth().background(color.White)
            val node = ComposeUiNode.Companion
            val alignment = Alignment.Companion

            // content column: title, tabs and the filter / sort section
            val topArrangement = Arrangement.Top
            // The startReplaceableGroup(-483455358), (-1323940314), startReusableNode() and (2058660585) opened for this
            // column are matched by the endReplaceableGroup, endNode, endReplaceableGroup, endReplaceableGroup run after the filter section; adding or
            // dropping one breaks the balance.
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = columnMeasurePolicy(topArrangement, alignment.Start, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val factory = node.Constructor
            val content = modifierMaterializerOf(background)
            // invalidApplier() is called whenever composer.applier is not an Applier, before any node
            // work.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, node.SetMeasurePolicy)
            updater.set(localMap, node.SetResolvedCompositionLocals)
            val setKeyHash = node.SetCompositeKeyHash
            // The key hash is written only when composer.inserting is true or the stored hash differs
            // from compositeKeyHash, so an unchanged hash is not rewritten.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setKeyHash)
            }
            content.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // Only pagerState.currentPage == 0 gives the filter title; every other page value, including
            // out-of-range ones, shows the sort text.
            val title = stringResource(
                if (pagerState.currentPage == 0) R.string.traveler_arranger_filter_page_title else R.string.traveler_arranger_sort_button,
                composer,
                0
            )
            val focusableModifier = modifier.focusable()
            // A new TabTitleSemanticsLambda is stored only when composer.changed(title) is true or the
            // slot holds Composer.Empty; otherwise the stored block is reused across
            // passes.
            composer.startReplaceableGroup(1157296644)
            val titleChanged = composer.changed(title)
            var titleSemantics = composer.rememberedValue()
            if (titleChanged || titleSemantics == Composer.Empty) {
                titleSemantics = TabTitleSemanticsLambda(title)
                composer.updateRememberedValue(titleSemantics)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            TopBar(
                title,
                null,
                focusableModifier.semantics(false, titleSemantics as (SemanticsPropertyReceiver) -> Unit),
                null,
                null,
                0,
                null,
                null,
                TabLayoutActionLambda(update),
                composer,
                0,
                250
            )
            // The divider sits between the top bar and the tab row; both take the same base
            // modifier, not the background one.
            Divider(
                modifier.height(Dp(4f)).fillMaxWidth(),
                colorResource(R.color.wpc02, composer, 0),
                0f,
                0f,
                composer,
                6,
                12
            )

            // tab row
            update.tabRow(pagerState, null, composer, 512, 2)
            // The screen reader check runs on every pass. Each branch has its own startReplaceableGroup key
            // closed by its own endReplaceableGroup(), so switching branches keeps the group count balanced.
            if (AccessibilityUtils.companion.isScreenReaderOn()) {
                composer.startReplaceableGroup(977993380)
                // Both sections receive identical arguments; filterItemsRows is read from its
                // delegate here, inside this lambda.
                update.filterSectionAccessible(
                    filterTypeClicked,
                    sortTypeClicked,
                    pagerState,
                    sortItems,
                    TASortFilterResultsFragment_Update.filterItemsRows(filterItemsRowsDelegate),
                    viewModel,
                    composer,
                    2396214
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(977993841)
                update.filterSection(
                    filterTypeClicked,
                    sortTypeClicked,
                    pagerState,
                    sortItems,
                    TASortFilterResultsFragment_Update.filterItemsRows(filterItemsRowsDelegate),
                    viewModel,
                    composer,
                    2396214
                )
                composer.endReplaceableGroup()
            }
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // bottom column with the show travelers button
            val buttonColumnModifier = modifier.fillMaxSize().padding(bottom = Dp(16f))
            val bottomArrangement = Arrangement.Bottom
            // Same open sequence as the top column; it is closed by the same end run after the
            // button.
            composer.startReplaceableGroup(-483455358)
            val buttonMeasurePolicy = columnMeasurePolicy(bottomArrangement, alignment.Start, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val buttonKeyHash = composer.compoundKeyHash
            val buttonLocalMap = composer.currentCompositionLocalMap
            val buttonFactory = node.Constructor
            val buttonContent = modifierMaterializerOf(buttonColumnModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(buttonFactory)
            } else {
                composer.useNode()
            }
            val buttonUpdater = Updater<ComposeUiNode>(composer)
            buttonUpdater.set(buttonMeasurePolicy, node.SetMeasurePolicy)
            buttonUpdater.set(buttonLocalMap, node.SetResolvedCompositionLocals)
            val setButtonKeyHash = node.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != buttonKeyHash) {
                composer.updateRememberedValue(buttonKeyHash)
                composer.apply(buttonKeyHash, setButtonKeyHash)
            }
            buttonContent.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val buttonColor = color.White
            // The count comes from sizeTempFilter; for example, a value of 5 formats the string
            // resource with 5.
            val buttonText = update.getString(
                R.string.traveler_arranger_show_travelers_button,
                TASortFilterResultsFragment_Update.sizeTempFilter(sizeTempFilterDelegate)
            )
            // A fresh ShowTravelersLambda is built on every pass, capturing sortTypeClicked and
            // the filterItemsRows delegate rather than its value.
            solidButtonMaxWidth(
                buttonColor,
                buttonText,
                null,
                ShowTravelersLambda(
                    update,
                    sortTypeClicked,
                    filterItemsRowsDelegate
                ),
                true,
                composer,
                24966
            )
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
