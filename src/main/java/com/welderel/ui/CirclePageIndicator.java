/*
 * Draws a page indicator for a pager. setViewPager, onPageSelected and onPageScrolled store the
 * current page and scroll offset, then invalidate. onDraw reads the page count through
 * getPageCount, which a subclass can override for another pager type. Nothing here registers with
 * the pager, so the page callbacks have to be called from outside.
 */
package com.welderel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;
import com.welderel.support.v4.view.ViewPager;

/**
 * One circle per page of a pager, centred in a row; the current page's circle is filled in the dark
 * colour and slides toward the next one as the pager scrolls.
 */
public class CirclePageIndicator extends View {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;
	private float pageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp in pixels, for example 8 px at density 2.
		radius = 4 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(ContextCompat.getColor(context, R.color.color_default_hint));
		currentPaint.setColor(ContextCompat.getColor(context, R.color.dark_gray));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		currentPage = pager != null ? pager.getCurrentItem() : 0;
		pageOffset = 0;
		setVisibility(VISIBLE);
		invalidate();
	}

	public void onPageSelected(int position) {
		currentPage = position;
		pageOffset = 0;
		invalidate();
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// position is the page on the left during a drag, and offset is its 0 to 1 fraction toward
		// the next page, so the filled circle glides between dots.
		currentPage = position;
		pageOffset = offset;
		invalidate();
	}

	protected int getPageCount() {
		return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A circle's diameter with as much room again around it.
		int height = (int) Math.ceil(4 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Circle centres are three radii apart, leaving a gap of one radius, and the row is
		// centred. With 3 pages, radius 8 and width 200: step is 24, left = (200 - 48) / 2 = 76,
		// and the centres fall at 76, 100 and 124.
		float step = 3 * radius;
		float left = (getWidth() - (count - 1) * step) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, pagePaint);
		}
		// The filled circle sits currentPage + pageOffset steps from the left. At offset 0.5 on
		// page 1, it lies halfway between circles 1 and 2.
		canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, currentPaint);
	}
}
