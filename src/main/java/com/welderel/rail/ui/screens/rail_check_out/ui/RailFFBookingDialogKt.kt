/*
 * Holds four composable lambdas, each created once with a fixed key. The first takes a RowScope
 * receiver and shows the back-to-home string in the color from ThemeColors.getColor22(). The third
 * shows the dialog title string at font weight 700. The fourth shows the subtitle string with
 * default text settings, and the second emits nothing. Each runs its body unless the change flags
 * show no change and the composer is skipping, and it wraps the body in trace events only while a
 * trace is in progress.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import androidx.compose.material.Text
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$RailFFBookingDialogKt` {
    /**
     * Only the string and the theme color are set here, and every other Text argument stays at its
     * default.
     */
    val `lambda-1` = composableLambdaInstance(
        1020675850, false
    ) { it: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1020675850,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$RailFFBookingDialogKt.lambda-1.<anonymous> (RailFFBookingDialog.kt:19)"
                )
            }
            Text(
                stringResource(R.string.rail_button_back_to_home, composer, 0),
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
     * There is no content between the trace calls, so this lambda adds nothing to the layout.
     */
    val `lambda-2` = composableLambdaInstance(
        1934757519, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1934757519,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$RailFFBookingDialogKt.lambda-2.<anonymous> (RailFFBookingDialog.kt:26)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    val `lambda-3` = composableLambdaInstance(
        1969581456, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1969581456,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$RailFFBookingDialogKt.lambda-3.<anonymous> (RailFFBookingDialog.kt:27)"
                )
            }
            // Only the title string and FontWeight(700) are set, and the other text settings are
            // left to Text's defaults.
            Text(
                stringResource(R.string.rail_booking_ff_dialog_title, composer, 0),
                null,
                0L, 0L, null,
                FontWeight(700),
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    val `lambda-4` = composableLambdaInstance(
        2004405393, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2004405393,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$RailFFBookingDialogKt.lambda-4.<anonymous> (RailFFBookingDialog.kt:33)"
                )
            }
            // This passes every Text default, so it differs from the title only in its string and
            // weight.
            Text(
                stringResource(R.string.rail_booking_ff_dialog_sub_title, composer, 0),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
