/*
 * Once a view finishes fading in, this waits 400 ms on the host activity's handler and then runs
 * FadeOutStarter for the same chain. Nothing is posted once the fragment has no activity, and the
 * other callbacks do nothing.
 */
package hotel.search.ui;

import android.animation.Animator;

import com.utils.common.app.BaseActivity;

class FadeInEndListener implements Animator.AnimatorListener {

	final FadeInStarter starter;

	FadeInEndListener(FadeInStarter starter) {
		this.starter = starter;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (starter.fragment.getActivity() != null)
			((BaseActivity) starter.fragment.getActivity()).getHandler()
					.postDelayed(new FadeOutStarter(this), 400L);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
