/*
 * Ease-in-out curve: 2x² up to halfway, then 2y(1-y)+0.5 with y = x-0.5, reaching 1 at x = 1.
 */
package com.welderel.ui.customviews;

import android.view.animation.Interpolator;

public class SmoothInterpolator implements Interpolator {

	public SmoothInterpolator() {
	}

	@Override
	public float getInterpolation(float x) {
		if (x <= 0.5)
			return (float) Math.pow(x, 2) * 2;
		else {
			x -= 0.5f;
			return (float) (2 * x * (1 - x) + 0.5);
		}
	}
}
