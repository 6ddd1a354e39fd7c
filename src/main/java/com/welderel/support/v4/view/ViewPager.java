/*
 * Creates every page through the adapter at once in setAdapter and keeps one adapter object per
 * page in items, where the index is the page position. onLayout looks up each child view there to
 * place it. Touch handling runs in two stages: onInterceptTouchEvent claims the gesture once a
 * horizontal drag begins, then onTouchEvent moves the scroll position and, on release, picks a
 * page for setCurrentItem. setCurrentItem either jumps straight to the page or starts the
 * scroller, which computeScroll then advances frame by frame. The listener hears scroll offsets,
 * page selections and changes between the idle, dragging and settling states.
 */
package com.welderel.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Horizontal pager over a {@link ViewPagerAdapter}: every page is instantiated when the adapter is
 * set, laid out side by side one pager width apart, dragged with the finger and settled on the
 * nearest page (or the next one after a fling) by a {@link ViewPagerScroller}.
 */
public class ViewPager extends ViewGroup {

	/**
	 * These states reach onPageScrollStateChanged, and setScrollState reports only actual changes.
	 */
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	private static final int SETTLE_DURATION = 300;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/**
	 * One adapter object per page, with the list index equal to the page position.
	 */
	private final ArrayList<Object> items = new ArrayList<>();
	private final ViewPagerScroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private ViewPagerAdapter adapter;
	private OnPageChangeListener pageChangeListener;
	private VelocityTracker velocityTracker;
	private int currentItem;
	private int scrollState = SCROLL_STATE_IDLE;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastX;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new ViewPagerScroller(context, null, 0.16f, 0.16f);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(ViewPagerAdapter adapter) {
		// The old adapter gets destroyItem for every page it created, bracketed by startUpdate and
		// finishUpdate, before its views are removed.
		if (this.adapter != null) {
			this.adapter.startUpdate(this);
			for (int i = 0; i < items.size(); i++) {
				this.adapter.destroyItem(this, i, items.get(i));
			}
			this.adapter.finishUpdate(this);
		}
		items.clear();
		removeAllViews();
		this.adapter = adapter;
		currentItem = 0;
		scroller.abortAnimation();
		scrollTo(0, 0);
		if (adapter != null) {
			adapter.startUpdate(this);
			// Every page is created here up front, and none are created later while scrolling.
			for (int i = 0; i < adapter.getCount(); i++) {
				items.add(adapter.instantiateItem(this, i));
			}
			// An adapter with zero pages gets null as its primary item.
			adapter.setPrimaryItem(this, 0, items.isEmpty() ? null : items.get(0));
			adapter.finishUpdate(this);
		}
		requestLayout();
	}

	public ViewPagerAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * True from the touch that moved beyond the touch slop until the next finger down.
	 */
	public boolean isDragging() {
		return dragging;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (items.isEmpty()) {
			return;
		}
		// Clamps to the existing pages: with 4 pages, 7 becomes 3 and -2 becomes 0.
		item = Math.max(0, Math.min(item, items.size() - 1));
		// Measured before currentItem is overwritten, so selection callbacks fire only when the
		// page index really changes.
		boolean changed = item != currentItem;
		currentItem = item;
		int targetX = item * getPageWidth();
		scroller.abortAnimation();
		// A smooth settle needs a laid-out width and some distance to cover; otherwise the pager
		// jumps, reports the scroll once and goes idle. Before the first layout the width is 0, so
		// the jump lands at 0 and onLayout later scrolls to currentItem.
		if (smoothScroll && getPageWidth() > 0 && targetX != getScrollX()) {
			setScrollState(SCROLL_STATE_SETTLING);
			scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, SETTLE_DURATION);
			postInvalidateOnAnimation();
		} else {
			scrollTo(targetX, 0);
			dispatchScrolled();
			setScrollState(SCROLL_STATE_IDLE);
		}
		if (changed) {
			if (adapter != null) {
				adapter.setPrimaryItem(this, item, items.get(item));
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(item);
			}
		}
	}

	private int getPageWidth() {
		// For example, a pager 1080 px wide with 16 px padding on each side has 1048 px pages.
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int positionOf(View child) {
		if (adapter == null) {
			return -1;
		}
		for (int i = 0; i < items.size(); i++) {
			if (adapter.isViewFromObject(child, items.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// An exact height passes to the children minus vertical padding; otherwise the children
		// are measured unspecified so they choose their own height.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}
		// Without an exact height, the pager is the tallest child plus padding, capped by the
		// limit under AT_MOST.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int pageWidth = getPageWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = positionOf(child);
			if (position < 0 || child.getVisibility() == GONE) {
				continue;
			}
			// Page i starts i page widths to the right: page 2 with 1048 px pages and 16 px left
			// padding starts at 2112.
			int left = getPaddingLeft() + position * pageWidth;
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
		// After a size change, snaps to the current page unless a settle is still running.
		if (changed && scroller.isFinished()) {
			scrollTo(currentItem * pageWidth, 0);
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame moves to its position and asks for another frame;
		// afterwards a settling pager goes idle.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			dispatchScrolled();
			postInvalidateOnAnimation();
		} else if (scrollState == SCROLL_STATE_SETTLING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	private void dispatchScrolled() {
		int pageWidth = getPageWidth();
		if (pageChangeListener == null || pageWidth <= 0) {
			return;
		}
		// A negative scroll counts as 0. For example, width 1000 and scrollX 2500 give position 2,
		// offset 500 and fraction 0.5.
		int scrollX = Math.max(0, getScrollX());
		int position = scrollX / pageWidth;
		int offsetPixels = scrollX - position * pageWidth;
		pageChangeListener.onPageScrolled(position, offsetPixels / (float) pageWidth, offsetPixels);
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startGesture(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// Claims only a horizontal move past the slop that exceeds the vertical one, so
				// vertical gestures stay with the children.
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
						&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					beginDrag(ev);
				}
				break;
		}
		return dragging;
	}

	private void startGesture(MotionEvent ev) {
		downX = lastX = ev.getX();
		downY = ev.getY();
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.clear();
		}
	}

	private void beginDrag(MotionEvent ev) {
		dragging = true;
		lastX = ev.getX();
		scroller.abortAnimation();
		if (getParent() != null) {
			// Keeps ancestors from taking the gesture for the rest of the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(SCROLL_STATE_DRAGGING);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages, touches are not consumed.
		if (adapter == null || items.isEmpty()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startGesture(ev);
				// startGesture cleared the tracker, dropping the event added above, so it is added
				// again.
				velocityTracker.addMovement(ev);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
					beginDrag(ev);
				}
				if (dragging) {
					int maxX = (items.size() - 1) * getPageWidth();
					// Moving the finger left raises scrollX, which is clamped between 0 and the
					// last page's start: 3 pages 1000 px wide allow 0 to 2000.
					int newX = (int) (getScrollX() + lastX - ev.getX());
					lastX = ev.getX();
					scrollTo(Math.max(0, Math.min(newX, maxX)), 0);
					dispatchScrolled();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000);
					float velocity = velocityTracker.getXVelocity();
					int pageWidth = Math.max(1, getPageWidth());
					// Without a fling, the pager rounds to the nearest page: scrollX 1600 with
					// 1000 px pages gives 2.
					int target = Math.round(getScrollX() / (float) pageWidth);
					if (Math.abs(velocity) > minFlingVelocity && Math.abs(ev.getX() - downX) > touchSlop) {
						// A leftward fling (negative velocity) goes to the page after the one at
						// the left edge, and a rightward fling goes to that page itself: scrollX
						// 1200 gives 2 or 1.
						target = velocity < 0 ? (getScrollX() / pageWidth) + 1 : getScrollX() / pageWidth;
					}
					setCurrentItem(target, true);
				}
				// The tracker is released at the end of each gesture, and the next event obtains a
				// fresh one.
				velocityTracker.recycle();
				velocityTracker = null;
				return true;
		}
		return true;
	}
}
