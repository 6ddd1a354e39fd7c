/*
 * Vertical layout that inflates a toolbar layout into itself, choosing a version with or without a
 * bottom stripe from an XML attribute, and tints the toolbar background. Callers reach the toolbar
 * through getToolbar.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;

public class BaseAppBarLayout extends LinearLayout {
    private Toolbar toolbar;

    public BaseAppBarLayout(Context context) {
        this(context, null);
    }

    public BaseAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.BaseAppBarLayout, 0, 0);
        applyAttributes(attributesArray, context);
        attributesArray.recycle();
    }

    private void applyAttributes(TypedArray attributesArray, Context context) {
        // Attribute index 0 selects the shadow layout and defaults to true. Index 1 is the
        // background color, white when absent.
        boolean hasBottomShadow = attributesArray.getBoolean(0, true);
        @ColorInt int background = attributesArray.getColor(1, ContextCompat.getColor(context, android.R.color.white));

        int layoutRes = hasBottomShadow ? R.layout.base_app_bar_layout : R.layout.base_no_stripe_app_bar;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated views are added to this layout and the returned
        // view is this layout, so findViewById searches all of it.
        View view = inflater.inflate(layoutRes, this, true);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(background);
        toolbar.setAccessibilityHeading(true);

    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Only swaps the stored reference; the given toolbar is not added to the view tree.
     */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        invalidate();
    }
}
