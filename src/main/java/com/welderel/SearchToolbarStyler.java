/*
 * Restyles a search toolbar: it sets elevation on the holder, sets colour, hint, size and zero
 * padding on the search text field, and removes the toolbar's padding and insets. The close view's
 * right margin is pulled in by 15 dp, and the same amount is added to the search plate's width so
 * the two changes offset each other. Steps that depend on widget internals run inside try blocks,
 * so a layout that differs only skips them. The plate's underline is made transparent at the end.
 */
package com.welderel;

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

public abstract class SearchToolbarStyler {

    /**
     * Returns at once for a null holder, but searchPlateView must not be null. All toolbar and
     * field styling runs only when the search text field is found inside the plate.
     */
    public static void styleSearchToolbar(Context ctx,View holderView, View searchPlateView, String queryHintText) {

        if (holderView == null){
            return;
        }

        AutoCompleteTextView autoCompleteTextView = searchPlateView.findViewById(R.id.search_src_text);

        if(autoCompleteTextView != null) {

            ViewCompat.setElevation(holderView, DisplayUtils.dpToPx(ctx, 8f));

            Toolbar parent = holderView.findViewById(com.galletix.cwttogo.R.id.toolbar);

            autoCompleteTextView.setLongClickable(false);

            autoCompleteTextView.setTextColor(ContextCompat.getColor(ctx, com.galletix.cwttogo.R.color.t39));

            autoCompleteTextView.setHint(queryHintText);

            autoCompleteTextView.setHintTextColor(ContextCompat.getColor(ctx, com.galletix.cwttogo.R.color.t39));
            autoCompleteTextView.setTextSize(18);
            autoCompleteTextView.setPadding(0,0,0,0);

            parent.setPadding(0,0,0,0);
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetStartWithNavigation(0);


            int reduceSizeSearchCloseImageView = 0;

            final int MARGIN_RIGHT_DP = 15;

            try {
                // The toolbar's child at index 1 is taken as the close view. If that fails, for
                // example with a cast error, the step is logged and skipped and
                // reduceSizeSearchCloseImageView stays 0.
                View searchClose = parent.getChildAt(1);
                Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) searchClose.getLayoutParams();
                reduceSizeSearchCloseImageView = DisplayUtils.dpToPx(ctx, MARGIN_RIGHT_DP);
                layoutParams.rightMargin = (-1 * reduceSizeSearchCloseImageView );
                searchClose.setLayoutParams(layoutParams);
            } catch (Exception e){
                AppLog.error("buildSearchToolbar", e.getMessage());
            }

            try {
                // Writes a private TextView field through reflection; any failure is swallowed and
                // the default cursor stays.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(autoCompleteTextView, com.galletix.cwttogo.R.drawable.edit_text_cursor_drawable); // Sets a custom cursor drawable through reflection
            } catch (Exception e){}


            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) searchPlateView.getLayoutParams();

            // The width is 85% of the screen plus the close-margin amount. For example, a
            // screenWidth of 1080 with 15 dp converting to 30 px gives 918 + 30 = 948 px.
            layoutParams.width = LocalApplicationBase.screenWidth * 85 / 100 + reduceSizeSearchCloseImageView;

            searchPlateView.setLayoutParams(layoutParams);
        }


        // Runs even when the search text field was not found.
        View underlinePlate = searchPlateView.findViewById(R.id.search_plate);
        if (underlinePlate != null) underlinePlate.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent));

    }
}
