/*
 * smoothScrollBy clamps the requested move to the scrollable range, starts an OverScroller, and
 * lets ScrollRunnable step the scroll once per animation frame until it ends, then calls a
 * one-shot listener. Any scrollTo from elsewhere, or a nested scroll starting or stopping, cancels
 * the animation without calling the listener. The runnable's own scrollTo sets internalScroll so
 * it does not cancel itself. Calls arriving within 250 ms of the previous one jump at once instead
 * of animating.
 */
package beldezo.creditcard.address;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;

// NestedScrollView with its own animated smooth scrolling that notifies a listener when the scroll is done.
public class AnimatedNestedScrollView extends NestedScrollView
{
	public interface OnScrollFinishedListener
	{
		void onScrollFinished(AnimatedNestedScrollView target);
	}

	/**
	 * scrolling is true while frames are posted, edgeReached marks the first frame seen at the
	 * final Y, and internalScroll is set only around this task's own scrollTo.
	 */
	final class ScrollRunnable implements Runnable
	{
		OnScrollFinishedListener listener;
		boolean edgeReached, scrolling, internalScroll;

		/**
		 * The listener is replaced even when a scroll is already running, so an earlier listener
		 * is dropped uncalled; the frame is not posted twice.
		 */
		void start(OnScrollFinishedListener listener)
		{
			this.listener = listener;
			if (!scrolling)
			{
				scrolling = true;
				edgeReached = false;
				postOnAnimation(this);
			}
		}

		void stop()
		{
			scrolling = edgeReached = false;
			this.listener = null;
			removeCallbacks(this);
		}

		@Override
		public void run()
		{
			if (scrolling)
			{
				boolean callListener = false;
				if (scroller.computeScrollOffset())
				{
					internalScroll = true;
					try
					{
						// The overridden scrollTo calls stopScrolling, which ignores the call
						// while internalScroll is true.
						scrollTo(scroller.getCurrX(), scroller.getCurrY());
					}
					finally
					{
						internalScroll = false;
					}

					// Rechecked because code run during scrollTo, such as a nested-scroll
					// callback, may have stopped the task.
					if (scrolling)
					{
						if (scroller.isFinished())
						{
							scrolling = edgeReached = false;
							callListener = true;
						}
						else
						{
							final boolean atFinalY = (!scroller.isOverScrolled() && (scroller.getFinalY() == scroller.getCurrY()));
							// Notify only once the final position has been held for a second frame
							if (atFinalY)
							{
								if (edgeReached)
								{
									callListener = true;
								}
								else
								{
									edgeReached = true;
								}
							}
							postOnAnimation(this);
						}
					}
				}
				else
				{
					// computeScrollOffset returning false means the animation already ended or was
					// aborted, so completion is reported.
					scrolling = edgeReached = false;
					callListener = true;
				}

				if (callListener)
				{
					// The listener is cleared before the call, so it fires once, and a listener
					// that starts a new scroll keeps its new listener.
					final OnScrollFinishedListener l = listener;
					listener = null;
					if (l != null)
					{
						l.onScrollFinished(AnimatedNestedScrollView.this);
					}
				}
			}
		}
	}

	private final ScrollRunnable scrollTask = new ScrollRunnable();

	private OverScroller scroller;

	private long lastScrollTime;

	private int smoothScrollThreshold;

	public AnimatedNestedScrollView(Context context)
	{
		super(context);
		init();
	}

	public AnimatedNestedScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public AnimatedNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void stopScrolling()
	{
		// Skipped during layout and during this task's own scroll steps; otherwise the animation
		// is aborted and the listener dropped without being called.
		if (scrollTask.scrolling && !scrollTask.internalScroll && !isInLayout())
		{
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			scrollTask.stop();
		}
	}

	private void init()
	{
		final Context c = getContext();
		lastScrollTime = getAnimationTime();
		scroller = new OverScroller(c);
		smoothScrollThreshold = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, c.getResources().getDisplayMetrics()));
	}

	/**
	 * Returns 251 ms before now, pinned at Long.MIN_VALUE to avoid underflow, so the first
	 * smoothScrollBy always sees a gap over 250 ms and animates.
	 */
	private static long getAnimationTime()
	{
		long millis = AnimationUtils.currentAnimationTimeMillis();
		if (millis < (Long.MIN_VALUE + 251))
			millis = Long.MIN_VALUE;
		else
			millis -= 251L;
		return millis;
	}

	@Override
	public boolean startNestedScroll(int dx, int dy)
	{
		stopScrolling();
		return super.startNestedScroll(dx, dy);
	}

	@Override
	public void stopNestedScroll(int axes)
	{
		stopScrolling();
		super.stopNestedScroll(axes);
	}

	public final void smoothScrollBy(int dy, OnScrollFinishedListener onScrollFinishedListener)
	{
		if (getChildCount() == 0)
		{
			// Nothing to do.
			return;
		}
		// Time since the previous call; 250 ms or less selects the immediate jump below.
		final long duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
		if (duration > 250)
		{
			final int height = getHeight() - getPaddingBottom() - getPaddingTop();
			final View child = getChildAt(0);
			final ViewGroup.LayoutParams lp = child.getLayoutParams();
			int childSize = child.getHeight();
			int marginSize = 0;

			if (lp instanceof MarginLayoutParams)
			{
				final MarginLayoutParams mlp = (MarginLayoutParams)lp;
				marginSize = mlp.topMargin + mlp.bottomMargin;
			}
			final int contentHeight = childSize + marginSize;
			final int maxY = Math.max(0, contentHeight - height);
			final int scrollY = getScrollY();
			// Example: content 1000, viewport 400 gives maxY 600; at scrollY 500 with dy 300,
			// min(800, 600) is 600, so clampedDy is 100.
			int clampedDy = Math.max(0, Math.min(scrollY + dy, maxY)) - scrollY;
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			// smoothScrollThreshold is 100dp in pixels; moves longer than that take 1200 ms,
			// others 700 ms.
			final int scrollDuration = (Math.abs(clampedDy) > smoothScrollThreshold) ? 1200 : 700;
			scroller.startScroll(getScrollX(), scrollY, 0, clampedDy, scrollDuration);
			scrollTask.start(onScrollFinishedListener);
		}
		else
		{
			// Rapid repeat calls abort any animation and scroll by the raw dy at once; the
			// listener passed here is never called.
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			scrollTask.stop();
			scrollBy(0, dy);
		}
		// Updated in both branches, so a burst of calls spaced under 250 ms keeps jumping instead
		// of animating.
		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
	}

	public final void smoothScrollTo(final int pos, final OnScrollFinishedListener onScrollFinishedListener)
	{
		final int currentScrollY = getScrollY();
		final int dy = pos - currentScrollY;
		smoothScrollBy(dy, onScrollFinishedListener);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Removes any pending frame so the task does not run after detach; the listener is
		// dropped.
		scrollTask.stop();
	}

	@Override
	public void scrollTo(int x, int y)
	{
		stopScrolling();
		super.scrollTo(x, y);
	}

}
