/*
 * Draws the indicator for the tab row. Its offset follows pagerState across the tab positions
 * supplied by the tab row, and it is painted in ThemeColors.getColor01(). The surrounding trace
 * events run only while tracing is in progress.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.google.accompanist.pager.PagerState
import com.welderel.ui.themes_compose.ThemeColors
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.traceEventStart
import com.google.accompanist.pager.pagerTabIndicatorOffset

internal class TabsRowLambda(
    private val pagerState: PagerState
) : Lambda<Unit>(3), Function3<List<TabPosition>, Composer, Int, Unit> {

    override fun invoke(tabPositions: List<TabPosition>, composer: Composer, changed: Int) {
        // This trace start is paired with the guarded traceEventEnd below; keep both under the
        // same check.
        if (isTraceInProgress()) {
            traceEventStart(-320293191, changed, -1, "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment_Update.Tabs.<anonymous>.<anonymous> (TASortFilterResultsFragment_Update.kt:300)")
        }
        // The height argument is Dp(0f), so the indicator takes no vertical space even as its
        // offset tracks the pager; the changed argument (0 shl 9) or 0x1B0 evaluates to 0x1B0.
        TabRowDefaults.Indicator(
            Modifier.pagerTabIndicatorOffset(
                pagerState,
                tabPositions
            ),
            Dp(0f),
            ThemeColors.getColor01(),
            composer,
            (0 shl 9) or 0x1B0,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
