/*
 * Creates Material Snackbars whose message text is tinted with a color resolved once from
 * resources at construction. create is a static shorthand for the constructor. makeSnackbar builds
 * the snackbar and passes it through applyColor before returning it.
 */
package com.welderel.ui;

import android.content.res.Resources;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.galletix.cwttogo.R;

public class SnackbarBuilder {
    private int textColor = 0;

    public SnackbarBuilder(Resources resources) {
        textColor = ResourcesCompat.getColor(resources, R.color.wpc02, null);
    }

    public static SnackbarBuilder create(Resources resources) {
        return new SnackbarBuilder(resources);
    }

    public Snackbar makeSnackbar(View view, CharSequence text, int duration) {
        return applyColor(Snackbar.make(view, text, duration));
    }

    private Snackbar applyColor(Snackbar snackbar) {
        // A zero value is treated as no color, which leaves the Snackbar's default text color in
        // place.
        if (textColor != 0) {
            snackbar.setTextColor(textColor);
        }
        return snackbar;
    }
}
