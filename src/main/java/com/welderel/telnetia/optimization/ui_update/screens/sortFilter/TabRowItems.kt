/*
 * Fills a tab row with one header per (title, icon) pair in list order. A header is marked
 * selected when its index equals the pager's current page. Clicking a header animates the pager to
 * that header's page, and the header selected on the next composition then changes to match.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.vector.ImageVector
import com.google.accompanist.pager.PagerState
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabRowItems(
    private val list: List<Pair<String, ImageVector>>,
    private val fragment: TASortFilterResultsFragment,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
) : (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        i: Int
    ) {
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                -1365039392,
                i,
                -1,
                "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment.Tabs.<anonymous>.<anonymous> (TASortFilterResultsFragment.kt:243)"
            )
            // With two entries and the pager on page 1, the first header is passed false and the
            // second true.
            list.forEachIndexed { index, _ ->
                fragment.headerSortFilter(
                    list.get(index).first,
                    list.get(index).second,
                    pagerState.currentPage == index,
                    {
                        // The scroll animation suspends, so the non-suspending click callback
                        // launches it in scope; each click starts its own launch.
                        scope.launch { pagerState.animateScrollToPage(index) }
                    },
                    composer,
                    32768
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
