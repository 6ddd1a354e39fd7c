/*
 * Computes whether the pager is on its first page and returns true only then;
 * TabsContentPagerLambda remembers it as the calculation behind a derivedStateOf.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import com.google.accompanist.pager.PagerState
import com.utils.common.utils.log.AppLog
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class FilterTabSelectedLambda(
    private val pagerState: PagerState
) : Lambda<Boolean>(0), Function0<Boolean> {

    /**
     * The log and the result each read pagerState.currentPage separately.
     */
    override fun invoke(): Boolean {
        // When logging is disabled the message string is never built.
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(
                "@@@",
                "TabsContent() pg." + pagerState.currentPage
            )
        }
        // Page 0 gives true; page 1 or any other value gives false.
        return pagerState.currentPage == 0
    }
}
