package com.utils.common.utils;

import android.view.ViewGroup;

import com.welderel.ViewHelper;

public abstract class LayoutUtils extends ViewHelper {

    private static final int margin = 5;
    private static final int multiplier = 12;
    private static final int intercept = 8;
    private static final int topMargin = 1;
    private static final int bottomMargin = 2;

    /**
     * Sets the margins of a ViewGroup.MarginLayoutParams, the left one dependent upon caret position
     *
     * @param caretPosition Current caret position in edit text
     * @param density Current dp to px ratio
     * @param mlp Object to modify
     * @return modified MarginLayoutParams
     */
    public static ViewGroup.MarginLayoutParams setScaledMargins(double caretPosition, float density,
                                                                ViewGroup.MarginLayoutParams mlp) {
        // Left margin is round(((ceil(c) - 5) * 12 + 8) * density). For c=6.2 and density 2:
        // (7-5)*12+8=32, giving 64 px, with top 2 and bottom 4. Carets below 4 give a negative
        // margin.
        caretPosition = Math.ceil(caretPosition);
        caretPosition = margin - caretPosition;
        caretPosition *= -1;

        caretPosition *= multiplier;
        caretPosition += intercept;
        caretPosition *= density;
        caretPosition = Math.round(caretPosition);
        mlp.setMargins((int) caretPosition, Math.round(topMargin * density), 0,
                Math.round(bottomMargin * density));
        return mlp;
    }
}
