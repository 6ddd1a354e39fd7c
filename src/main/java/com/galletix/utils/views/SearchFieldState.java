package com.galletix.utils.views;

import android.view.View;
import android.widget.ImageView;

/**
 * How a text field of a form looks: its hint, starting text, icon, input type, and whether it is a
 * password field or shows a clear button. An icon of -1 means none, 0 keeps the layout's own.
 */
public class SearchFieldState {

    public final String hint;
    public final String hintText;
    public final String text;
    public final boolean isPassword;
    public final int iconResId;
    public final int iconRes;
    public final int inputType;
    public final boolean showClearButton;

    public SearchFieldState(String hint, String text, boolean isPassword, int iconResId, int inputType, boolean showClearButton) {
        this.hint = hint;
        this.hintText = hint;
        this.text = text;
        this.isPassword = isPassword;
        this.iconResId = iconResId;
        this.iconRes = iconResId;
        this.inputType = inputType;
        this.showClearButton = showClearButton;
    }

    /** The icon's visibility: gone when the field has no icon. */
    public int getVisibility() {
        return iconResId == -1 ? View.GONE : View.VISIBLE;
    }

    public static void applyIcon(ImageView view, int iconResId) {
        if (iconResId == -1) {
            view.setImageDrawable(null);
        } else if (iconResId != 0) {
            view.setImageResource(iconResId);
        }
    }
}
