/*
 * Asks ViewAnimations.fadeAlpha to take the view from alpha 0 to 1 and attaches FadeInEndListener,
 * which passes the chain on to the fade-out.
 */
package hotel.search.ui;

import android.view.View;

import com.welderel.animations.ViewAnimations;

class FadeInStarter implements Runnable {

	final LoaderFragment fragment;
	final View view;

	FadeInStarter(LoaderFragment loaderFragment, View view) {
		fragment = loaderFragment;
		this.view = view;
	}

	@Override
	public void run() {
		ViewAnimations.fadeAlpha(view, 0.0f, 1.0f, 300, true)
				.addListener(new FadeInEndListener(this));
	}
}
