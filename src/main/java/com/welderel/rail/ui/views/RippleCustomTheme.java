/*
 * Ripple theme for Compose, offered as one shared instance. Each method opens a replaceable group
 * on the composer, records a trace event only while tracing is on, gets its value from
 * RippleTheme.Companion helpers, and closes the group before it returns.
 */
package com.welderel.rail.ui.views;

import androidx.compose.material.ripple.RippleAlpha;
import androidx.compose.material.ripple.RippleTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.welderel.ui.themes_compose.ThemeColors;

final class RippleCustomTheme implements RippleTheme {

    /**
     * The only instance; the private constructor keeps other classes from making more.
     */
    public static final RippleCustomTheme instance = new RippleCustomTheme();

    private RippleCustomTheme() {

    }

    @Override
    public RippleAlpha rippleAlpha(Composer composer, int changed) {
        // The key passed here also goes to traceEventStart below, so the two must change together; endReplaceableGroup
        // closes this call.
        composer.startReplaceableGroup(1193008434);
        // The start and end of the trace sit behind the same check, so they stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1193008434, changed, -1, "com.welderel.rail.ui.views.RippleCustomTheme.rippleAlpha (InfoDialog.kt:113)");
        }
        RippleAlpha b = RippleTheme.Companion.a(Color.Companion.a(), true);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return b;
    }

    @Override
    public long a(Composer composer, int changed){
        // The same key is passed to startReplaceableGroup and to traceEventStart; endReplaceableGroup must follow before
        // returning.
        composer.startReplaceableGroup(1992064493);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1992064493, changed, -1, "com.welderel.rail.ui.views.RippleCustomTheme.defaultColor (InfoDialog.kt:106)");
        }
        // Unlike rippleAlpha, the value is built from the theme's color22 rather than from
        // Color.Companion.a().
        long b = RippleTheme.Companion.b(ThemeColors.INSTANCE.getColor22(), true);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return b;
    }

}
