/*
 * A ViewPager that ignores touch input until setPagingEnabled(true) is called. pagingEnabled
 * starts false, so swiping is off by default. Each constructor uses reflection to replace the
 * pager's private scroller with a DurationScaledScroller that reuses the pager's own interpolator.
 * setScrollDurationFactor then passes a factor to that scroller.
 */
package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {
	private boolean pagingEnabled;
	/**
	 * Stays null if the reflection in initScroller fails, since the exception is swallowed and the
	 * default scroller is kept.
	 */
	private DurationScaledScroller scroller = null;


	public NonSwipeableViewPager(Context context) {
		super(context);
		initScroller();
	}

	public NonSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	// Replaces the pager's scroller, found by reflection, with one whose duration can be scaled
	private void initScroller() {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);

			// The interpolator field is static, so it is read with a null instance; reusing it
			// keeps the scrolling curve of the pager.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			final DurationScaledScroller scaledScroller= new DurationScaledScroller(getContext(), (Interpolator) interpolator.get(null));
			this.scroller = (scaledScroller);
			scroller.set(this, scaledScroller);

		} catch (Exception e) {}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets child views receive every touch, so the pager never starts a drag.
		return (this.pagingEnabled) ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return (this.pagingEnabled) ? super.onTouchEvent(ev) : false;
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	/**
	 * Depends on initScroller having succeeded.
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		scroller.setDurationScale(scrollFactor);
	}
}
