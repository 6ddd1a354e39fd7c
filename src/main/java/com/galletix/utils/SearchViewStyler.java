/*
 * Restyles a toolbar's search view: removes toolbar padding and insets, widens the search field,
 * recolors text and hint, and clears the plate background. Steps that depend on toolbar children
 * or private TextView fields sit in try blocks, so a mismatch only skips that step.
 */
package com.galletix.utils;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.utils.common.app.LocalApplicationBase;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.log.AppLog;

import io.smooch.ui.R;

import java.lang.reflect.Field;

/**
 * Styling helper for search view within Android toolbar
 */
public abstract class SearchViewStyler {

    public static void styleSearchToolbar(Context context, View toolbarLayout, View searchView, CharSequence hint) {
        // Only toolbarLayout is null-checked; searchView must be non-null and must contain
        // search_src_text.
        if (toolbarLayout == null) return;

        AutoCompleteTextView textBox = searchView.findViewById(R.id.search_src_text);
        textBox.setContentDescription("Search Text Editor");

        int gap = DisplayUtils.dpToPx(context, 8f);
        ViewCompat.setElevation(toolbarLayout, gap);

        Toolbar toolbar = toolbarLayout.findViewById(com.galletix.cwttogo.R.id.toolbar);

        textBox.setLongClickable(false);
        textBox.setTextColor(ContextCompat.getColor(context, com.galletix.cwttogo.R.color.t39));
        textBox.setHint(hint);
        textBox.setHintTextColor(ContextCompat.getColor(context, com.galletix.cwttogo.R.color.t40));
        textBox.setTextSize(18f);
        textBox.setPadding(0, 0, 0, 0);

        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0,0);
        toolbar.setContentInsetStartWithNavigation(0);

        int backButtonShift = 0;
        try {
            // Child index 1 is taken as the view beside the search field; if it is missing or its
            // params are not Toolbar.LayoutParams, the error is logged and backButtonShift stays
            // 0.
            View view = toolbar.getChildAt(1);
            Toolbar.LayoutParams toolbarLayoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
            backButtonShift = DisplayUtils.dpToPx(context, 15f);
            toolbarLayoutParams.rightMargin = backButtonShift * (-1);
            view.setLayoutParams(toolbarLayoutParams);
        } catch (Exception ex) {
            AppLog.error("buildSearchToolbar", ex.getMessage(  ));
        }

        try {
            Class<?> clazz = TextView.class;
            // Sets TextView's private cursor drawable field by reflection; if that fails, the
            // default cursor stays and nothing is logged.
            Field field = clazz.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(textBox, com.galletix.cwttogo.R.drawable.edit_text_cursor_drawable);
        } catch (Exception ignore) {
        }

        Toolbar.LayoutParams searchLayoutParams = (Toolbar.LayoutParams) searchView.getLayoutParams();
        // Integer math: with screenWidth 1080 and a 45 px shift (15 dp at density 3), the width is
        // 1080*85/100 + 45 = 963 px.
        searchLayoutParams.width = LocalApplicationBase.screenWidth * 85 / 100 + backButtonShift;
        searchView.setLayoutParams(searchLayoutParams);

        View searchPlate = searchView.findViewById(R.id.search_plate);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
    }
}
