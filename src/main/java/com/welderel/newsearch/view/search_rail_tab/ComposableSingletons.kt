package com.welderel.newsearch.view.search_rail_tab

import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.internal.b

/**
 * Holds the composable lambda instances of SearchTrainTabView.kt.
 */
internal object `ComposableSingletons$SearchTrainTabViewKt` {

    val lambda1: Function2<g, Int, Any?> = b.c(-1766025395, false, { composer: g, changed: Int ->
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.D()
        } else {
            if (i.G()) {
                i.S(-1766025395, changed, -1,
                    "com.welderel.newsearch.view.search_rail_tab.ComposableSingletons\$SearchTrainTabViewKt.lambda-1.<anonymous> (SearchTrainTabView.kt:108)")
            }
            if (i.G()) {
                i.R()
            }
        }
    })
}
