/*
 * A horizontal range slider with two thumbs whose values are percentages kept between MIN_PERCENT
 * and MAX_PERCENT. Two representations are kept in sync: pixel thumb centers (leftPos, rightPos)
 * and percent values (minValue, maxValue). computePixelPositions turns values into pixels on every
 * layout and in setRange. pixelsToValues turns pixels back into values after a drag or a reset.
 * Touch handling picks the nearer thumb, keeps the two thumbs apart, and reports changes to the
 * listener. onDraw paints a background bar, a progress bar between the thumbs, and the two handle
 * bitmaps.
 */
package com.utils.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.MathUtils;
import com.welderel.utils.BitmapCleaner;

import java.util.Objects;

public class SeekBarWithTwoThumb extends AppCompatImageView {
	public static int MIN_PERCENT = 5;
	public static int MAX_PERCENT = 95;

	private Bitmap handleBitmap;
	private Bitmap progressBitmap;
	private Bitmap backgroundBitmap;
	private final Rect srcRect = new Rect(0, 0 ,0 , 0);
	private final RectF dstRect = new RectF(0, 0, 0, 0);
	private final Paint paint = new Paint();

	private RangeChangeListener lis;

	/**
	 * Thumb centers in view pixels, padding included.
	 */
	private int leftPos;
	private int rightPos;
	/**
	 * The top edge at which both handle bitmaps are drawn.
	 */
	private int thumbY;
	private int touchSlop;

	/**
	 * 0 means no thumb is held, 1 means the left thumb, and 2 means the right thumb. It is reset
	 * only by stopDragging.
	 */
	private int pressedThumb;
	private int thumbHalfWidth;
	private int minValue = MIN_PERCENT;
	private int maxValue = MAX_PERCENT;
	private boolean dragging;
	private float downX;
	/**
	 * Re-entry guard: while the listener is running, nested calls such as a setRange made from
	 * inside it do not notify again.
	 */
	private boolean notifying = false;

	public SeekBarWithTwoThumb(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables(context);
	}

	public SeekBarWithTwoThumb(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables(context);
	}

	public SeekBarWithTwoThumb(Context context) {
		super(context);
		loadDrawables(context);
	}

	private void disallowParentIntercept() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void pixelsToValues() {
		int width = getAvailableWidth0();
		if (width > 0) {
			int paddingLeft = getPaddingLeft();
			// Example: with paddingLeft 10, width 200 and leftPos 60, (50*100)/200 = 25. With
			// rightPos 171, 80.5 rounds up to 81. Both are then clamped to 5..95.
			minValue = (int) Math.ceil(((leftPos - paddingLeft) * 100.0) / width);
			minValue = MathUtils.clampInt(MIN_PERCENT, minValue, MAX_PERCENT);
			maxValue = (int) Math.ceil(((rightPos - paddingLeft) * 100.0) / width);
			maxValue = MathUtils.clampInt(MIN_PERCENT, maxValue, MAX_PERCENT);
		} else {
			// With no usable width, both values collapse to MIN_PERCENT.
			minValue = maxValue = MIN_PERCENT;
		}
	}

	private void notifyRangeChanged(int min, int max) {
		if(!notifying && lis != null) {
			try {
				notifying = true;
				lis.onRangeChanged(min, max);
			} finally {
				// The finally block clears the guard even if the listener throws, so later
				// notifications still fire.
				notifying = false;
			}
		}
	}

	/**
	 * Keeps a thumb center at least half a thumb width inside the track. Example: offset 10, range
	 * 200 and half width 12 allow 22..198.
	 */
	private int clampPosition(int position, int offset, int range) {
		if (position < offset + thumbHalfWidth) position = offset + thumbHalfWidth;
		if (position > offset + range - thumbHalfWidth) position = offset + range - thumbHalfWidth;
		return position;
	}

	private void initThumbPositions() {
		int height = getAvailableHeight0();
		// Centers the handle bitmap vertically within the padded height.
		thumbY = getPaddingTop() + (height / 2 - handleBitmap.getHeight() / 2);
		thumbHalfWidth = handleBitmap.getWidth() / 2;
		computePixelPositions();
	}

	private int getAvailableHeight0() {
		return Math.max(getHeight() - (getPaddingTop() + getPaddingBottom()), 0);
	}
	private int getAvailableWidth0() {
		return Math.max(getWidth() - (getPaddingLeft() + getPaddingRight()), 0);
	}

	private void loadDrawables(Context context) {
		Drawable drawable;
		// requireNonNull throws if a drawable resource cannot be loaded, so construction fails
		// early rather than at draw time.
		drawable = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.filter_seekbar_handle));
		handleBitmap = BitmapCleaner.drawableToBitmap(drawable);
		drawable = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.hotel_filters_progress));
		progressBitmap = BitmapCleaner.drawableToBitmap(drawable);
		drawable = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.flight_fliter_seekbar_background));
		backgroundBitmap = BitmapCleaner.drawableToBitmap(drawable);
		ViewConfiguration vc = ViewConfiguration.get(context);
		// Uses 75% of the system touch slop, never less than 1 px, as the drag threshold when a
		// parent delays presses.
		touchSlop = Math.max((int)(0.75f * vc.getScaledTouchSlop()), 1);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private void startDrag(MotionEvent ev) {
		setPressed(true);
		startDragging();
		moveThumb(ev);
		// Stops ancestors such as scroll containers from intercepting the rest of this gesture.
		disallowParentIntercept();
	}

	private void moveThumb(MotionEvent ev) {
		int x = Math.round(ev.getX());
		int y = Math.round(ev.getY());
		int width = getAvailableWidth0();
		int paddingLeft = getPaddingLeft();
		int thickness = thumbHalfWidth;
		int newLeft = leftPos;
		int newRight = rightPos;
		// pick the thumb nearest to the touch when none is held yet
		if (pressedThumb == 0) {
			// On a tie, for example when both thumbs sit at the same spot, the right thumb is
			// chosen.
			if (Math.abs(x - newLeft) < Math.abs(x - newRight)) {
				pressedThumb = 1;
			} else {
				pressedThumb = 2;
			}
		}
		if (pressedThumb == 1) {
			// The left thumb may come no closer than thumbHalfWidth to the right thumb's center,
			// and the right thumb is bounded the same way below.
			if (x > newRight - thickness) x = newRight - thickness;
			newLeft = clampPosition(x, paddingLeft, width);
		} else if (pressedThumb == 2) {
			if (x < newLeft + thickness) x = newLeft + thickness;
			newRight = clampPosition(x, paddingLeft, width);
		}
		boolean changed = false;
		if (newLeft != leftPos) {
			leftPos = newLeft;
			changed = true;
		}
		if (newRight != rightPos) {
			rightPos = newRight;
			changed = true;
		}
		if (changed) {
			invalidate();
			if (lis != null) {
				// Values are recomputed only when a listener is set, so without one minValue and
				// maxValue can lag the pixel positions.
				pixelsToValues();
				notifyRangeChanged(minValue, maxValue);
			}
		}
	}

	private void computePixelPositions() {
		int paddingLeft = getPaddingLeft();
		int width = getAvailableWidth0();
		// Example: minValue 5, width 200 and paddingLeft 10 give 10 + 10 = 20, which the clamp
		// raises to 22 when the half width is 12.
		leftPos = paddingLeft + (int) ((minValue / 100.0f) * width);
		leftPos = clampPosition(leftPos, paddingLeft, width);
		rightPos = paddingLeft + (int) ((maxValue / 100.0f) * width);
		rightPos = clampPosition(rightPos, paddingLeft, width);
		// If clamping left the thumbs closer than a half thumb width, the right thumb is pushed
		// out. The values are then re-derived from pixels, without notifying.
		if (rightPos < leftPos + thumbHalfWidth) {
			rightPos = leftPos + thumbHalfWidth;
			rightPos = clampPosition(rightPos, paddingLeft, width);
			pixelsToValues();
		}
	}

	/**
	 * Walks up the ancestors. If any delays child pressed state, ACTION_DOWN only records x, and
	 * dragging waits for horizontal movement beyond touchSlop.
	 */
	protected boolean isParentDelayingPress() {
		for (ViewParent p = getParent(); p instanceof ViewGroup; p = p.getParent()) {
			if (((ViewGroup)p).shouldDelayChildPressedState()) {
				return true;
			}
		}
		return false;
	}

	void startDragging() {
		dragging = true;
	}

	void stopDragging() {
		dragging = false;
		// Clearing pressedThumb makes the next gesture choose the nearest thumb again.
		pressedThumb = 0;
	}

	public void reset() {
		int width = getAvailableWidth0();
		int paddingLeft = getPaddingLeft();
		int oldMin = minValue;
		int oldMax = maxValue;
		if (width > 0) {
			// Thumbs return to MIN_PERCENT and MAX_PERCENT of the width. The listener is told only
			// if the derived values actually changed.
			leftPos = paddingLeft + (int) ((MIN_PERCENT / 100.0f) * width);
			leftPos = clampPosition(leftPos, paddingLeft, width);
			rightPos = paddingLeft + (int) ((MAX_PERCENT / 100.0f) * width);
			rightPos = clampPosition(rightPos, paddingLeft, width);
		} else {
			leftPos = paddingLeft;
			rightPos = paddingLeft;
		}
		pixelsToValues();
		invalidate();
		if (oldMin != minValue || oldMax != maxValue) {
			notifyRangeChanged(minValue, maxValue);
		}
	}

	public void setRange(int min, int max) {
		// Swapped bounds are accepted and put in order before clamping.
		if (min > max) {
			int t = min;
			min = max;
			max = t;
		}
		minValue = MathUtils.clampInt(MIN_PERCENT, min, MAX_PERCENT);
		maxValue = MathUtils.clampInt(MIN_PERCENT, max, MAX_PERCENT);
		computePixelPositions();
		invalidate();
		// Notifies even when the values are unchanged, unless a notification is already running.
		notifyRangeChanged(minValue, maxValue);
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// apply padding
		int paddingLeft = getPaddingLeft();
		int width = getAvailableWidth0();
		float halfHeight = getPaddingTop() + getAvailableHeight0() / 2.0f;
		float leftPos = this.leftPos;
		// The track is an 11 px band centered in the padded height.
		float top = halfHeight - 5.5f;
		float right = this.rightPos;
		float bottom = halfHeight + 5.5f;
		// The background bar runs from 3% to 97% of the usable width, truncated to whole pixels.
		float width_97 = width * 0.97f;
		float width_3 = width * 0.03f;

		// background
		srcRect.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
		dstRect.set(paddingLeft + (int) width_3,
				top, paddingLeft + (int) width_97,
				bottom);
		canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, paint);

		// progress
		srcRect.set(0 ,0 , progressBitmap.getWidth(), progressBitmap.getHeight());
		// Progress fills the span between the two thumb centers.
		dstRect.set(leftPos, top, right, bottom);
		canvas.drawBitmap(progressBitmap, srcRect, dstRect, paint);

		// thumbs
		canvas.drawBitmap(handleBitmap, leftPos - thumbHalfWidth, thumbY, paint);
		canvas.drawBitmap(handleBitmap, rightPos - thumbHalfWidth, thumbY, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Positions are rebuilt from the percent values on every layout, so the values are what
		// carries over when the view is resized.
		initThumbPositions();
	}

	@Override public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if(isParentDelayingPress()) {
					downX = ev.getX();
				} else {
					startDrag(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(dragging) {
					moveThumb(ev);
				} else {
					if (Math.abs(ev.getX() - downX) > touchSlop) {
						startDrag(ev);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if(dragging) {
					moveThumb(ev);
					stopDragging();
					setPressed(false);
				} else {
					// A tap with no drag moves the nearest thumb to the tap point, then releases
					// it.
					startDragging();
					moveThumb(ev);
					stopDragging();
				}
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				if(dragging) {
					stopDragging();
					setPressed(false);
				}
				invalidate();
				break;
		}
		// Every event is consumed while the view is enabled.
		return true;
	}

	public interface RangeChangeListener {
		void onRangeChanged(int minValue, int maxValue);
	}

	public void setSeekBarChangeListener(RangeChangeListener l) {
		lis = l;
	}
}
