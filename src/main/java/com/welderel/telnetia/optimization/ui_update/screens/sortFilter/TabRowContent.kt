/*
 * Draws the selected-tab indicator for a tab row. Given the tabs' positions, it offsets the
 * indicator to follow pagerState, so the indicator can rest between two tabs while the pager is
 * dragged or animating between pages.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.welderel.ui.themes_compose.ThemeColors

class TabRowContent(
    private val pagerState: PagerState
) : (List<TabPosition>, Composer, Int) -> Unit {
    override fun invoke(
        tabPositions: List<TabPosition>,
        composer: Composer,
        i: Int
    ) {
        // This lambda has no skip check, so the indicator is emitted again on every call.
        if (isTraceInProgress()) traceEventStart(
            508687584,
            i,
            -1,
            "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment.Tabs.<anonymous>.<anonymous> (TASortFilterResultsFragment.kt:233)"
        )
        // The height argument is 0 dp, and the color is read from ThemeColors on each call.
        TabRowDefaults.Indicator(
            Modifier.pagerTabIndicatorOffset(
                pagerState,
                tabPositions
            ), Dp(0.0f),
            ThemeColors.indicatorColor(), composer, (TabRowDefaults.`$stable` shl 9) or 0x1b0, 0
        )

        if (isTraceInProgress()) traceEventEnd()
    }
}
