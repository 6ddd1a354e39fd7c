/*
 * Adapts the circle indicator to an androidx ViewPager by keeping its own pager reference and
 * supplying the page count from it.
 */
package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The circle row of CirclePageIndicator for an androidx ViewPager (the travel alert cards). */
public class ViewPagerCirclePagerIndicator extends CirclePageIndicator {

	private ViewPager pager;

	public ViewPagerCirclePagerIndicator(Context context) {
		super(context);
	}

	public ViewPagerCirclePagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This overloads the parent's setViewPager, which takes another pager type, so the parent's
	 * pager stays null. onPageSelected sets the page and triggers the redraw.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		onPageSelected(pager != null ? pager.getCurrentItem() : 0);
	}

	@Override
	protected int getPageCount() {
		return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
	}
}
