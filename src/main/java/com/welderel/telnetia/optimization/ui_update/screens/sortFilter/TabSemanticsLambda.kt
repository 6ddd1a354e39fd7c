package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.traversalIndex
import com.google.accompanist.pager.PagerState
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/*
 * Semantics content Lambda
 */
internal class TabSemanticsLambda(
    private val pagerState: PagerState
) : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * The value passed scales pagerState.currentPage by 0.1; for example, page 0 gives 0.0f and page 1
     * gives 0.1f. Every tab receives the same value.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.traversalIndex = pagerState.currentPage.toFloat().times(0.1f)
    }

}
