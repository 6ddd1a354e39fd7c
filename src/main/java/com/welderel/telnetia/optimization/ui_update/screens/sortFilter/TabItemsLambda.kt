package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.c
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.semantics.semantics

internal class TabItemsLambda(
    private val list: List<Pair<String, c>>,
    private val modifier: Modifier,
    private val pagerState: PagerState,
    private val dirty: Int,
    private val update: TASortFilterResultsFragment_Update,
    private val scope: CoroutineScope
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xB) == 0x2 && composer.u()) {
            composer.D()
        } else {
            if (ComposerKt.G()) {
                traceEventStart(-547404615, changed, -1, "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment_Update.Tabs.<anonymous>.<anonymous> (TASortFilterResultsFragment_Update.kt:310)")
            }
            // An empty list emits no tabs. Each iteration opens and closes its own
            // e(1157296644)/Q() pair, so the semantics slot is per tab position.
            list.forEachIndexed { index, _ ->
                // remembered semantics block, recreated when the pager state changes
                composer.e(1157296644)
                val pagerChanged = composer.T(pagerState)
                var semantics = composer.f()
                if (pagerChanged || semantics == Composer.Companion.a()) {
                    semantics = TabSemanticsLambda(pagerState)
                    composer.L(semantics)
                }
                composer.Q()

                @Suppress("UNCHECKED_CAST")
                val modifier1 = modifier.semantics(
                    false,
                    semantics as (SemanticsPropertyReceiver) -> Unit
                )
                // Exactly one tab is selected when pagerState.v() is within the list bounds; none
                // is selected otherwise.
                val selected = pagerState.v() == index
                val icon = list[index].second

                // Each tab gets its own ScrollToTabLambda capturing its index, so tapping tab 1
                // scrolls to page 1. List order must therefore match pager page order.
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
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
