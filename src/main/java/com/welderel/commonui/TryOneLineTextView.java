/*
 * Keeps its text within a target number of lines by shrinking the font during measurement, one
 * dp-sized pixel step at a time, down to a minimum pixel size. If even the smallest size tried
 * still overflows, it caps the view at that line count. Every measure pass restarts from the size
 * last set through setTextSize, so the fit is recomputed for new text or a new width and can grow
 * back. The line target and the minimum size come from styled attributes, and the line target can
 * also be changed at runtime.
 */
package com.welderel.commonui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.galletix.cwttogo.R;

@SuppressWarnings("unused")
public class TryOneLineTextView extends AppCompatTextView {

    /**
     * Starting size in px for each fitting pass. Only the public setTextSize updates it; the
     * shrinking steps go through super and are not recorded.
     */
    private float originalTextSize = 0;
    private int maxLines = 0;
    private int minTextSize = 0;
    private boolean updatingTextSize = false;
    private boolean measuring = false;

    public TryOneLineTextView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        initAttributes(context,attrs,defStyle);
    }

    public TryOneLineTextView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initAttributes(context,attrs,0);
    }

    public TryOneLineTextView(Context context) {
        super(context);
        initAttributes(context,null,0);
    }

    /**
     * Reads the attributes after the superclass constructor has applied any text size. The
     * defaults are 1 line and 0 px, and the floors raise the minimum to at least 7 px:
     * tryOneLine_minTextSize of 2dp at density 2 gives 4 px, which becomes 7.
     */
    private void initAttributes(final Context ctx,final AttributeSet attrs,final int defStyle) {
        originalTextSize = getTextSize();
        final TypedArray attrSet =
                getContext().obtainStyledAttributes(attrs,R.styleable.com_welderel_ui_TryOneLineTextView,defStyle,0);
        try {
            maxLines = attrSet.getInt(R.styleable.com_welderel_ui_TryOneLineTextView_tryOneLine_numLines,1);
            minTextSize = attrSet.getDimensionPixelOffset(R.styleable.com_welderel_ui_TryOneLineTextView_tryOneLine_minTextSize,0);
        } finally {
            attrSet.recycle();
        }
        if (maxLines < 1) {
            maxLines = 1;
        }
        if (minTextSize < 7) {
            minTextSize = 7;
        }
    }

    public int getTryToAlignToMaxLines() {
        return maxLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        if (measuring) {
            // re-entrant call while fitting the text below
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
            return;
        }
        try {
            int lineCount;
            measuring = true;
            final float defaultTextSize = originalTextSize;
            float curSize = defaultTextSize;
            // A starting size of 0 or less skips fitting and measures normally.
            if (curSize > 0) {
                final float nextMinSize = minTextSize;
                // shrink step: one dp in px, at least 1
                int pxIncStep = 0;
                final Resources res = getResources();
                if (res != null) {
                    pxIncStep = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,res.getDisplayMetrics());
                    if (pxIncStep < 1) {
                        pxIncStep = 1;
                    }
                }
                if (pxIncStep < 1) {
                    pxIncStep = 1;
                }
                // allow one extra line so the measurement tells whether the text overflows maxLines
                setMaxLines(maxLines + 1);
                // restore default text size, may have been reduced by a previous measure
                if (getTextSize() != defaultTextSize) {
                    super.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize);
                }
                super.onMeasure(widthMeasureSpec,heightMeasureSpec);
                lineCount = getLineCount();
                if (lineCount > maxLines) {
                    // case when text doesn't all fit in maxLines
                    final float sizeFromAllLines = getTextSize();
                    // The size was just restored, so this normally yields defaultTextSize minus
                    // one step, and the first shrink try is already smaller than the size that
                    // overflowed.
                    curSize =
                            (sizeFromAllLines > defaultTextSize) ? defaultTextSize : (sizeFromAllLines - pxIncStep);
                    // Each pass measures at curSize and only then lowers it, so the view keeps the
                    // last size tried. Example: with a start of 30 px, a step of 2 and a minimum
                    // of 7, it tries 28, 26 and so on down to 8, then stops at 6.
                    while ((lineCount > maxLines) && (curSize >= nextMinSize)) {
                        // try a smaller size
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,curSize);
                        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
                        lineCount = getLineCount();
                        curSize -= pxIncStep;
                    }
                }
                // Also reached when the first try was already below the minimum, which skips the
                // loop. When the text fits, the limit stays at maxLines + 1 until the next pass.
                if (lineCount > maxLines) {
                    // minimal size reached and still too long - cut the text at maxLines
                    setMaxLines(maxLines);
                    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec,heightMeasureSpec);
            }
        } finally {
            measuring = false;
        }
    }

    /**
     * The recorded value is the converted pixel size, whatever unit was passed, and later measure
     * passes restart from it.
     */
    @Override
    public void setTextSize(int unit,float size) {
        super.setTextSize(unit,size);
        if (!updatingTextSize) {
            try {
                updatingTextSize = true;
                originalTextSize = super.getTextSize();
            } finally {
                updatingTextSize = false;
            }
        }
    }

    /**
     * Values below 1 become 1. Layout is requested only when the count actually changes, so
     * repeated calls with the same count cause no relayout.
     */
    public void setTryToAlignToMaxLines(int newMaxLines) {
        if (newMaxLines < 1) {
            newMaxLines = 1;
        }
        if (maxLines != newMaxLines) {
            maxLines = newMaxLines;
            requestLayout();
            invalidate();
        }
    }
}
