/*
 * ViewPager that treats a finger lift without a drag as a click on the current page and reports
 * its index to an optional listener; the event always continues to normal pager handling, so
 * swiping still works.
 */
package com.welderel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welderel.support.v4.view.ViewPager;

public class TouchClickViewPager extends ViewPager {

    public TouchClickViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!isDragging()) {
                if (null != clickListener) {
                    clickListener.onPageClick(getCurrentItem());
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Null until setOnTouchClickListener is called; setting null turns click reports off.
     */
    private OnPageClickListener clickListener;

    public void setOnTouchClickListener(OnPageClickListener listener) {
        clickListener = listener;
    }

    public interface OnPageClickListener {

        void onPageClick(int index);
    }
}
