/*
 * Turns a tab click into a no-argument function that animates the pager to the index fixed at
 * construction, running in a coroutine launched in the given scope.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ScrollToTabLambda(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() = scrollToPage()

    private fun scrollToPage() {
        // invoke returns at once; the animation runs in the launched coroutine, so cancelling
        // scope also stops it.
        scope.launch {
            pagerState.animateScrollToPage(index)
        }
    }
}
