/*
 * Builds the sort/filter screen as two sibling columns in the calling layout. The first column is
 * full-width and white. It holds a title bar whose text depends on the current pager page, a
 * divider strip, and the fragment's Tabs and TabsContent. The second column fills the available
 * space and has a single button at its bottom. The same MutableState objects go to TabsContent and
 * are read by the button, so the button applies whatever values they hold when it is clicked.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.material.Divider
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.google.accompanist.pager.PagerState
import com.galletix.cwttogo.R
import com.welderel.telnetia.optimization.ui_update.TAFilterRow
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import com.welderel.ui.views_compose.TopBar
import unnamed.SolidButtonMaxWidth

class TabLayoutContent(
    private val pagerState: PagerState,
    private val fragment: TASortFilterResultsFragment,
    private val filterTypeClicked: MutableState<TAFilterRow>,
    private val sortTypeClicked: MutableState<TASortBy>,
    private val sortItems: ArrayList<TASortBy>,
    private val filterItems: ArrayList<TAFilterRow>,
    private val viewModel: TAViewModel
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // When the low bits of i report no changed input and the composer may skip, the earlier
        // output is kept and nothing below runs.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A trace section is opened only while a trace is recording, and it is closed by the
            // matching check at the end of this branch.
            if (isTraceInProgress()) traceEventStart(
                758588757,
                i,
                -1,
                "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment.TabLayout.<anonymous> (TASortFilterResultsFragment.kt:132)"
            )
            // Header column: title bar, divider, tabs and pager
            val headerModifier = Modifier.fillMaxWidth().background(Color.White)
            val headerArrangement = Arrangement.Top
            // Each column opens two replaceable groups, then a reusable node, then an inner group,
            // and closes them in reverse order after its children; a new child must go inside that
            // nesting or the composer's group stack goes out of balance.
            composer.startReplaceableGroup(-483455358)
            val headerPolicy = columnMeasurePolicy(headerArrangement, Alignment.Start, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val headerDensity = composer.consume(LocalDensity)
            val headerDirection = composer.consume(LocalLayoutDirection)
            val headerConfiguration = composer.consume(LocalViewConfiguration)
            val headerFactory = ComposeUiNode.Constructor
            val headerMaterializer = materializerOf(headerModifier)
            // Stops with an error before any node is created if the composer's applier is not an
            // Applier.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new layout node is created; on later recompositions the node
            // already at this position is used again.
            if (composer.inserting) {
                composer.createNode(headerFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            // Writes measure policy, density, layout direction and view configuration into the
            // node; Updater.set only reapplies a value when it differs from the remembered one.
            val headerUpdater = Updater<ComposeUiNode>(composer)
            headerUpdater.set(headerPolicy, ComposeUiNode.SetMeasurePolicy)
            headerUpdater.set(headerDensity, ComposeUiNode.SetDensity)
            headerUpdater.set(headerDirection, ComposeUiNode.SetLayoutDirection)
            headerUpdater.set(headerConfiguration, ComposeUiNode.SetViewConfiguration)
            composer.enableReusing()
            headerMaterializer(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // Page 0 shows the first title resource and every other page shows the second. The
            // close action only calls closeScreen, so nothing is sent to the view model.
            TopBar(
                stringResource(if (pagerState.currentPage == 0) 2131889030 else 2131889064, composer, 0),
                null, null, 0, null, null,
                { fragment.closeScreen() },
                composer, 0, 62
            )
            // The strip's 4 dp height comes from the modifier; the thickness and indent are both
            // passed as 0 dp.
            Divider(
                Modifier.height(Dp(4.0f)).fillMaxWidth(),
                colorResource(R.color.wpc02, composer, 0),
                Dp(0.0f),
                Dp(0.0f),
                composer, 6, 12
            )
            fragment.Tabs(pagerState, composer, 64)
            // The constructor's viewModel is used only here; the button below goes through
            // fragment.viewModel instead.
            fragment.TabsContent(filterTypeClicked, sortTypeClicked, pagerState, sortItems, filterItems, viewModel,
                composer, 2396214)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // Footer column with the show-results button
            val footerModifier = Modifier.fillMaxSize().padding(bottom = Dp(16.0f))
            // Filling the available space and arranging from the bottom, with 16 dp of bottom
            // padding, places the only child near the lower edge.
            val footerArrangement = Arrangement.Bottom
            composer.startReplaceableGroup(-483455358)
            val footerPolicy = columnMeasurePolicy(footerArrangement, Alignment.Start, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val footerDensity = composer.consume(LocalDensity)
            val footerDirection = composer.consume(LocalLayoutDirection)
            val footerConfiguration = composer.consume(LocalViewConfiguration)
            val footerFactory = ComposeUiNode.Constructor
            val footerMaterializer = materializerOf(footerModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(footerFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val footerUpdater = Updater<ComposeUiNode>(composer)
            footerUpdater.set(footerPolicy, ComposeUiNode.SetMeasurePolicy)
            footerUpdater.set(footerDensity, ComposeUiNode.SetDensity)
            footerUpdater.set(footerDirection, ComposeUiNode.SetLayoutDirection)
            footerUpdater.set(footerConfiguration, ComposeUiNode.SetViewConfiguration)
            composer.enableReusing()
            footerMaterializer(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val buttonColor = Color.White
            // The count is read from the filter state during composition, so a change to that
            // state gives a new label on the next recomposition.
            val showResults = fragment.getString(2131889062, filterTypeClicked.value?.size)
            SolidButtonMaxWidth(buttonColor, showResults, null, {
                fragment.view
                // The selections are applied before the screen closes; if fragment.viewModel is
                // null the call is skipped, but the screen still closes.
                fragment.viewModel?.applySelection(sortTypeClicked.value, filterTypeClicked.value)
                fragment.closeScreen()
            }, true, composer, 24966)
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
