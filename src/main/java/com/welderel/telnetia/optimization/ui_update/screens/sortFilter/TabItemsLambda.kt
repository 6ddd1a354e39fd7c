/*
 * Composes one tab for each entry of list, giving each tab its entry's label and icon, a selected
 * flag taken from the pager's current page, and a click action that scrolls the pager to that tab.
 * Each tab's modifier also gets a semantics block that is remembered in the composer and tied to
 * pagerState. The tab itself is drawn by update.tabItem, and the matching indicator comes from
 * TabsRowLambda.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.semantics.semantics

internal class TabItemsLambda(
    private val list: List<Pair<String, ImageVector>>,
    private val modifier: Modifier,
    private val pagerState: PagerState,
    private val dirty: Int,
    private val update: TASortFilterResultsFragment_Update,
    private val scope: CoroutineScope
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The whole body is skipped only when the masked value is 0x2 and the composer can skip;
        // for example, changed 0x2 passes that test, while changed 0x3 masks to 0x3 and
        // recomposes.
        if ((changed and 0xB) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This trace start is paired with the guarded traceEventEnd after the loop; keep both
            // under the same check.
            if (isTraceInProgress()) {
                traceEventStart(-547404615, changed, -1, "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment_Update.Tabs.<anonymous>.<anonymous> (TASortFilterResultsFragment_Update.kt:310)")
            }
            // An empty list emits no tabs. Each iteration opens and closes its own
            // startReplaceableGroup(1157296644)/endReplaceableGroup() pair, so the semantics slot is per tab position.
            list.forEachIndexed { index, _ ->
                // remembered semantics block, recreated when the pager state changes
                composer.startReplaceableGroup(1157296644)
                // changed is read before rememberedValue on every pass, so the slots are read in
                // the same order whether or not a rebuild happens.
                val pagerChanged = composer.changed(pagerState)
                var semantics = composer.rememberedValue()
                // A new block is stored only on first composition or when a different pagerState
                // object arrives; otherwise the stored block is reused.
                if (pagerChanged || semantics == Composer.Empty) {
                    semantics = TabSemanticsLambda(pagerState)
                    composer.updateRememberedValue(semantics)
                }
                composer.endReplaceableGroup()

                @Suppress("UNCHECKED_CAST")
                val modifier1 = modifier.semantics(
                    false,
                    semantics as (SemanticsPropertyReceiver) -> Unit
                )
                // Exactly one tab is selected when pagerState.currentPage is within the list bounds; none
                // is selected otherwise.
                val selected = pagerState.currentPage == index
                // index comes from forEachIndexed, so list[index] is always the current entry and
                // always within bounds.
                val icon = list[index].second

                // A fresh ScrollToTabLambda is built on each pass and captures this tab's index;
                // tapping the tab at index 1 animates the pager to page 1.
                update.tabItem(
                    list[index].first,
                    icon,
                    selected,
                    ScrollToTabLambda(
                        scope,
                        pagerState,
                        index
                    ),
                    modifier1,
                    composer,
                    262144,
                    0
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
