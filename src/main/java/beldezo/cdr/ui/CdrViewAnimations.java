/*
 * Builds 400 ms alpha animators that also switch visibility. The caller must start the returned
 * Animator.
 */
package beldezo.cdr.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public abstract class CdrViewAnimations
{
	public static Animator fadeIn(final View view)
	{
		// Starts fully transparent and makes the view visible when the animation starts, so a gone
		// view can fade in.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
		animator.setDuration(400);
		animator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(final Animator animation)
			{
				super.onAnimationStart(animation);
				view.setVisibility(View.VISIBLE);
			}
		});
		return animator;
	}
	public static Animator fadeOut(final View view)
	{
		// Only an end value is given, so the fade starts from the view's current alpha. The view
		// is set GONE once the animation ends.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f);
		animator.setDuration(400);
		animator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(final Animator animation)
			{
				super.onAnimationEnd(animation);
				view.setVisibility(View.GONE);
			}
		});
		return animator;
	}
}
