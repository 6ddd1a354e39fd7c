/*
 * Scroller that multiplies every duration passed to the five-argument startScroll by a settable
 * factor, which defaults to 1.0 and so leaves timing unchanged. Call setDurationScale before a
 * scroll starts for it to take effect.
 */
package com.welderel.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScaledScroller extends Scroller {

		private double durationScale = 1.0;
		
		public DurationScaledScroller(final Context pContext, final Interpolator pInterpolator) {
			super(pContext, pInterpolator);
		}
		
		public void setDurationScale(double pDurationScale) {
			this.durationScale = pDurationScale;
		}
		
		@Override
	    public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
	        // Example: a duration of 250 with scale 2.0 becomes 500, and 0.3 gives 75; the int
	        // cast drops any fraction.
	        super.startScroll(startX, startY, dx, dy, (int) (duration * this.durationScale));
	    }
		
	}
