/*
 * Relative layout that can cap its measured height at a pixel maximum read from layout XML or set
 * in code, where 0 means no cap. onMeasure narrows the incoming height spec only when its size
 * exceeds the cap. setCustomMaxHeight re-lays out and redraws the view only when the value
 * actually changes.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galletix.cwttogo.R;

public class RelativeLayoutWithMaxHeight extends RelativeLayout {
    private int maxHeight = 0;

    public RelativeLayoutWithMaxHeight(Context context) {
        super(context);
        
        readAttributes(context, null, 0, 0);
    }

    public RelativeLayoutWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        readAttributes(context, attrs, 0, 0);
    }

    public RelativeLayoutWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        readAttributes(context, attrs, defStyle, 0);
    }
    
    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int baseStyle) {

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.com_welderel_ui_RelativeLayoutWithMaxHeight, defStyle, baseStyle);
            try {
                // Maximum allowed height for the layout.
                int moh = a.getDimensionPixelOffset(0, 0);
                this.maxHeight = moh;
            } finally {
                a.recycle();
            }
        }
    }

    /** Returns the maximum allowed height for this layout. */
    public int getCustomMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjust height as necessary.
        if (maxHeight > 0) {
            int newHeightSpec;

            final int specSize = MeasureSpec.getSize(heightMeasureSpec);
            final int minHeight = getSuggestedMinimumHeight();
            // The cap never goes below the suggested minimum height; with a cap of 100 and a
            // minimum of 150, 150 is used.
            final int n_maxHeight = maxHeight < minHeight ? minHeight : maxHeight;

            // Example: a cap of 300 and an incoming size of 500 give AT_MOST 300, whatever the
            // original mode; an incoming size of 200 is passed through untouched.
            if (specSize > n_maxHeight) {
                newHeightSpec = MeasureSpec.makeMeasureSpec(n_maxHeight, MeasureSpec.AT_MOST);
            } else {
                newHeightSpec = heightMeasureSpec;
            }

            super.onMeasure(widthMeasureSpec, newHeightSpec);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Sets the maximum allowed height for this layout. */
    public void setCustomMaxHeight(int maxHeight) {
        // Setting 0 or a negative value removes the cap on the next measure.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
            invalidate();
        }
    }
}
