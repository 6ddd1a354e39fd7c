package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welderel.support.v4.view.ViewPager;

/**
 * Pager of the hotel strips (suggested hotels, hotel images). It reports page scrolls, selection
 * and settling to a ScrollListener, and a tap that ended no drag as a click on the current page.
 */
public class SlidingViewPager extends ViewPager implements ViewPager.OnPageChangeListener {

	public interface ScrollListener {
		void onPageSelected(int position);

		/** The pager came to rest; direction is 1 after moving forward, -1 back, 0 in place. */
		void onPageSettled(int direction);

		void onPageDeselected(int position);

		void onPageScrolled(int position, float offset, int offsetPixels);
	}

	public interface PageTouchListener {
		void onPageClick(int position);
	}

	private ScrollListener scrollListener;
	private PageTouchListener pageTouchListener;
	private boolean removeViews;
	private int selectedPage;
	private int settledPage;

	public SlidingViewPager(Context context) {
		super(context);
		setOnPageChangeListener(this);
	}

	public SlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(this);
	}

	public void setOnScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setPageTouchListener(PageTouchListener listener) {
		pageTouchListener = listener;
	}

	/** When set, the page views are dropped as soon as the pager leaves its window. */
	public void setRemoveViews(boolean removeViews) {
		this.removeViews = removeViews;
	}

	/** This pager keeps every page of its adapter, so any limit is already met. */
	public void setOffscreenPageLimit(int limit) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (removeViews) {
			removeAllViews();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && !isDragging() && pageTouchListener != null) {
			pageTouchListener.onPageClick(getCurrentItem());
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (scrollListener != null) {
			scrollListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		int previous = selectedPage;
		selectedPage = position;
		if (scrollListener != null) {
			if (previous != position) {
				scrollListener.onPageDeselected(previous);
			}
			scrollListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == SCROLL_STATE_IDLE) {
			int direction = Integer.signum(selectedPage - settledPage);
			settledPage = selectedPage;
			if (scrollListener != null) {
				scrollListener.onPageSettled(direction);
			}
		}
	}
}
