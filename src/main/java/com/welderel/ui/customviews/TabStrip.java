/*
 * Paints the tab row's decorations over its tab children. onViewPagerPageChanged stores the
 * position and offset, and each setter calls invalidate so onDraw repaints. Indicator and divider
 * colours come from the custom colorizer when one is set; otherwise they come from arrays that are
 * cycled by tab position.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. Draws a bottom border, dividers between tabs and an
 * indicator under the selected tab that slides with the pager's offset.
 */
public class TabStrip extends LinearLayout {

    /**
     * Sizes are in dp and are multiplied by density when drawn, e.g. the 3 dp indicator is 9 px at
     * density 3.0.
     */
    private static final int BORDER_DIPS = 2;
    private static final int INDICATOR_DIPS = 3;
    private static final int DIVIDER_DIPS = 1;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    private final Paint borderPaint = new Paint();
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final float density;

    private int defaultBottomBorderColor = Color.TRANSPARENT;
    private int[] indicatorColors = {DEFAULT_INDICATOR_COLOR};
    private int[] dividerColors = {Color.TRANSPARENT};
    private SlidingTabLayout.TabColorizer customTabColorizer;

    private int selectedPosition;
    private float selectionOffset;

    public TabStrip(Context context) {
        super(context);
        // A LinearLayout, being a ViewGroup, skips onDraw by default; clearing the flag lets the
        // strip paint.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        dividerPaint.setStrokeWidth(DIVIDER_DIPS * density);
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    public void setDefaultBottomBorderColor(int color) {
        defaultBottomBorderColor = color;
        invalidate();
    }

    /**
     * Clearing the colorizer makes the arrays take effect. The array must be non-empty, because
     * indicatorColor takes the position modulo its length.
     */
    public void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    /** position is the page on the left of the drag, offset 0..1 how far it is toward the next. */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private int indicatorColor(int position) {
        // Colours cycle by position: with the array {A, B}, tab 3 gets B, since 3 % 2 = 1.
        return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    private int dividerColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getDividerColor(position)
                : dividerColors[position % dividerColors.length];
    }

    /** Mixes two ARGB colours: ratio 1 gives color1, 0 gives color2. */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is a weighted sum; with ratio 0.25, red 200 and red 0 give 50. Alpha is
        // dropped, so the result is always opaque.
        final float inverse = 1f - ratio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        // No indicator is drawn when there are no children or when selectedPosition is past the
        // last child.
        if (childCount > 0 && selectedPosition < childCount) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = indicatorColor(selectedPosition);

            // While dragging toward the next tab, the edges interpolate. With offset 0.5, a
            // current tab spanning 0..100 and a next tab spanning 100..250, the indicator spans
            // 50..175.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = indicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Passing nextColor first moves the colour from the current tab's at offset 0
                    // toward the next tab's as the offset nears 1.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - INDICATOR_DIPS * density, right, height, indicatorPaint);
        }

        borderPaint.setColor(defaultBottomBorderColor);
        // The border is drawn after the indicator, so its 2 dp cover the indicator's bottom
        // wherever both overlap.
        canvas.drawRect(0, height - BORDER_DIPS * density, getWidth(), height, borderPaint);

        // Dividers span the middle half of the height: at 48 px, each is 24 px tall and starts at
        // 12.
        final int dividerHeight = height / 2;
        final int top = (height - dividerHeight) / 2;
        // Draws childCount - 1 dividers, one at the right edge of every tab except the last.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(dividerColor(i));
            canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeight, dividerPaint);
        }
    }
}
