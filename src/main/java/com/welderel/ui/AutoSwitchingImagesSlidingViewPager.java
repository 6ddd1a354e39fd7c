package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image pager of the hotel details screen: once started, it moves to the next image every few
 * seconds, from the last image back to the first, until stopped.
 */
public class AutoSwitchingImagesSlidingViewPager extends SlidingViewPager {

	private static final long SWITCH_INTERVAL_MS = 4000;

	private final Runnable switcher = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() != null ? getAdapter().getCount() : 0;
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			postDelayed(this, SWITCH_INTERVAL_MS);
		}
	};

	public AutoSwitchingImagesSlidingViewPager(Context context) {
		super(context);
	}

	public AutoSwitchingImagesSlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starting twice keeps a single timer. */
	public void startAutoSwitch() {
		removeCallbacks(switcher);
		postDelayed(switcher, SWITCH_INTERVAL_MS);
	}

	public void stopAutoSwitch() {
		removeCallbacks(switcher);
	}
}
