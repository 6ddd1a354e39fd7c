/*
 * Holds two composable lambdas, each built once with composableLambdaInstance and a fixed key, so
 * callers can pass the same instances on every composition. The first takes a RowScope receiver
 * and shows the OK string resource in the color from ThemeColors.getColor22(). The second does no
 * work apart from optional trace events. Both jump to the group end, leaving their output as it
 * was, when the change flags show no change and the composer allows skipping.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import androidx.compose.material.Text
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$CdrFillInfoDialogKt` {

    /**
     * The body runs unless the masked change flags equal 16 while the composer is skipping. The
     * trace start and end calls wrap the body only while a trace is in progress.
     */
    val `lambda-1` = composableLambdaInstance(
        -1885060448, false
    ) { it: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1885060448,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$CdrFillInfoDialogKt.lambda-1.<anonymous> (CdrFillInfoDialog.kt:28)"
                )
            }
            Text(
                stringResource(R.string.dialog_button_ok, composer, 0),
                null,
                ThemeColors.getColor22(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * This lambda uses the same skip and trace pattern with a different mask and key. Nothing is
     * emitted between the trace calls, so invoking it adds no UI.
     */
    val `lambda-2` = composableLambdaInstance(
        1425454373, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1425454373,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$CdrFillInfoDialogKt.lambda-2.<anonymous> (CdrFillInfoDialog.kt:35)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
