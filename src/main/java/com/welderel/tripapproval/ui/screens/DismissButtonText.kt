package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Dismiss button label; dirty carries the enclosing dialog's change flags.
 */
internal class DismissButtonText(
    private val dismissActionText: String,
    private val dirty: Int
) : kotlin.jvm.functions.Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(textButton: RowScope, composer: Composer, flags: Int) {
        // Redraws are skipped only when flags report no change and the composer allows skipping.
        if ((flags and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1396344948,
                    flags,
                    -1,
                    "com.welderel.tripapproval.ui.screens.ShowConfirmationDialog.<anonymous>.<anonymous> (TripApprovalDetailsScreen.kt:706)"
                )
            }
            // Shifting dirty by 6 moves the dismissActionText slot into Text's first slot, e.g.
            // 0x80 becomes 2.
            Text(
                dismissActionText,
                null,
                ThemeColors.getColor22(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                (dirty shr 6) and 0xe or 0x180,
                0,
                0x1fffa
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
