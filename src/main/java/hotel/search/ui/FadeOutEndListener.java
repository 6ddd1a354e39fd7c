/*
 * When a fade-out ends, this waits 1000 ms on the activity's handler and then runs
 * FadeInRestarter, which closes the fade-in and fade-out loop for one view.
 */
package hotel.search.ui;

import android.animation.Animator;

import com.utils.common.app.BaseActivity;

class FadeOutEndListener implements Animator.AnimatorListener {

	final FadeOutStarter starter;

	FadeOutEndListener(FadeOutStarter starter) {
		this.starter = starter;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		FadeInStarter fadeInStarter = starter.endListener.starter;
		// The loop stops here once the fragment's stopped flag is true or the fragment has no
		// activity, because no further fade-in is posted.
		if (!fadeInStarter.fragment.stopped && fadeInStarter.fragment.getActivity() != null) {
			((BaseActivity) fadeInStarter.fragment.getActivity()).getHandler()
					.postDelayed(new FadeInRestarter(this), 1000L);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
