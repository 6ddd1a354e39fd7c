/*
 * Resolves a drawable for an error state, substituting the red error-triangle icon when the given
 * resource id is 0.
 */
package com.welderel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galletix.cwttogo.R;

public abstract class ErrorDrawableUtils {
    public static Drawable getErrorDrawable(Context context, int errorDrawableId) {
        if (errorDrawableId == 0) {
            errorDrawableId = R.drawable.edit_text_with_error_triangle_icon_red;
        }
        return context.getDrawable(errorDrawableId);
    }
}
