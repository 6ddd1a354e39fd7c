/*
 * Fades the view from the preceding fade-in from alpha 1 back to 0, then hands on to
 * FadeOutEndListener.
 */
package hotel.search.ui;

import com.welderel.animations.ViewAnimations;

class FadeOutStarter implements Runnable {

	final FadeInEndListener endListener;

	FadeOutStarter(FadeInEndListener endListener) {
		this.endListener = endListener;
	}

	@Override
	public void run() {
		ViewAnimations.fadeAlpha(endListener.starter.view, 1.0f, 0.0f, 300, true)
				.addListener(new FadeOutEndListener(this));
	}

}
