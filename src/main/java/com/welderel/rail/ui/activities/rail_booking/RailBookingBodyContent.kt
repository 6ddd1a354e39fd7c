/*
 * Builds the booking screen body as a column: a top bar fed from the activity's view model and the
 * search results state, then an optional animated block for the view model's arrangement. The body
 * runs only when the changed flags or the composer call for it; otherwise it skips to the group
 * end. Groups, the layout node and the trace open and close in strict nesting order.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.State
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavHostController
import com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel

class RailBookingBodyContent(
    private val activity: RailBookingActivity,
    private val nav: NavHostController,
    private val resultsViewModel: Lazy<RailSearchResultsViewModel>,
    private val loadingState: MutableState<Boolean?>,
    private val showArrangeState: State<Boolean?>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Unless the changed bits match the skippable pattern and the composer is skipping, the
        // body runs again; otherwise the else branch keeps the earlier output.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2119616883,
                    changed,
                    -1,
                    "com.welderel.rail.ui.activities.rail_booking.RailBookingActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailBookingActivity.kt:225)"
                )
            }
            // Inlined Column layout
            composer.startReplaceableGroup(-483455358)
            val modifier = Modifier
            // Children stack from the top and align to the start edge.
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compositeKeyHash
            val localMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = modifierMaterializerOf(modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // A new node is created on first insertion; on later runs the existing node is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written to the node only when inserting or when it differs from the
            // remembered value, so a run with no change makes no extra update.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            materializer(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val columnScope = ColumnScopeInstance
            // The top bar is enabled only while the search results state is not busy; for example,
            // isBusy() returning true passes false. Loading comes from loadingState and the
            // trip-type flags come from the view model.
            RailBookingActivity.callTopBarRail(activity, activity.getViewModel().getTopBarTitle(), !RailBookingBody.resolveSearchResultsViewModel(resultsViewModel).getState().isBusy(), activity.getViewModel().isRoundTrip(), RailBookingScreen.isLoadingOf(loadingState), activity.getViewModel().isOneWay(), nav, composer, 2359296)
            val arrangement = activity.getViewModel().getArrangement()
            // This group opens even when arrangement is null, so the group structure is the same
            // on runs with and without it.
            composer.startReplaceableGroup(2105069495)
            if (arrangement != null) {
                // Shown only when the arrangement is visible and the showArrange state is true; if
                // either is false, the block is hidden with animation.
                columnScope.AnimatedVisibility(arrangement.isVisible() && RailBookingScreen.showArrangeOf(showArrangeState), null, null, null, null, composableLambda(composer, -1708937153, true, RailBookingVisibilityContent(activity, arrangement)), composer, 1572870, 30)
            }
            // Groups close in the reverse order they opened: the arrangement group, the column
            // content group, the node, then the two outer groups.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
