/*
 * Keeps one composable lambda in a single object so that every composition reuses the same
 * instance. The lambda draws nothing: it either skips its group or wraps an empty body in trace
 * events.
 */
package com.welderel.newsearch.view.search_rail_tab
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart


/**
 * Holds the composable lambda instances of SearchTrainTabView.kt.
 */
internal object `ComposableSingletons$SearchTrainTabViewKt` {

    val lambda1: Function2<Composer, Int, Any?> = composableLambdaInstance(-1766025395, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Trace start and end are emitted only while tracing is on, using the same key as
                // the lambda instance.
                traceEventStart(-1766025395, changed, -1,
                    "com.welderel.newsearch.view.search_rail_tab.ComposableSingletons\$SearchTrainTabViewKt.lambda-1.<anonymous> (SearchTrainTabView.kt:108)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })
}
