package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.res.StringResources_androidKt
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Holds the dialog's composable lambdas as single shared instances, so each recomposition passes
 * the same object instead of building a new one.
 */
object `ComposableSingletons$CdrFillInfoDialogKt` {

    val `lambda-1` = ComposableLambdaKt.composableLambdaInstance(
        -1885060448, false
    ) { it: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1885060448,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$CdrFillInfoDialogKt.lambda-1.<anonymous> (CdrFillInfoDialog.kt:28)"
                )
            }
            // This is the OK label, drawn in the theme's color22.
            TextKt.Text(
                StringResources_androidKt.stringResource(R.string.dialog_button_ok, composer, 0),
                null,
                ThemeColors.getColor22(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // Skipping must still close the group, or the composer's group stack goes out of step.
            composer.skipToGroupEnd()
        }
    }

    val `lambda-2` = ComposableLambdaKt.composableLambdaInstance(
        1425454373, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1425454373,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_check_out.ui.ComposableSingletons\$CdrFillInfoDialogKt.lambda-2.<anonymous> (CdrFillInfoDialog.kt:35)"
                )
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
