/*
 * A ListView whose touch interception defers to the standard ListView handling; each constructor
 * passes straight through to ListView.
 */
package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InterceptableListView extends ListView {

	public void setOnInterceptTouchEvent(OnInterceptTouchListener onInterceptTouchEventListener) {
	}

	public interface OnInterceptTouchListener {
	}

	public InterceptableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InterceptableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptableListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returns ListView's own decision unchanged.
		return super.onInterceptTouchEvent(ev);
	}
}
