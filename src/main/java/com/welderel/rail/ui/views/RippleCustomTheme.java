package com.welderel.rail.ui.views;

import androidx.compose.material.ripple.c;
import androidx.compose.material.ripple.k;
import androidx.compose.runtime.g;
import androidx.compose.runtime.i;
import androidx.compose.ui.graphics.p1;

import com.welderel.ui.themes_compose.ThemeColors;

/**
 * Single shared instance; the private constructor prevents any other.
 */
final class RippleCustomTheme implements k {

    public static final RippleCustomTheme instance = new RippleCustomTheme();

    private RippleCustomTheme() {

    }

    @Override
    public c b(g composer, int changed) {
        // The key passed here also goes to i.S below, so the two must change together; composer.Q
        // closes this call.
        composer.e(1193008434);
        if (i.G()) {
            i.S(1193008434, changed, -1, "com.welderel.rail.ui.views.RippleCustomTheme.rippleAlpha (InfoDialog.kt:113)");
        }
        c b = k.a.a(p1.b.a(), true);
        if (i.G()) {
            i.R();
        }
        composer.Q();
        return b;
    }

    @Override
    public long a(g composer, int changed){
        // The same key is passed to composer.e and to i.S; composer.Q must follow before
        // returning.
        composer.e(1992064493);
        if (i.G()) {
            i.S(1992064493, changed, -1, "com.welderel.rail.ui.views.RippleCustomTheme.defaultColor (InfoDialog.kt:106)");
        }
        long b = k.a.b(ThemeColors.INSTANCE.getColor22(), true);
        if (i.G()) {
            i.R();
        }
        composer.Q();
        return b;
    }

}
