/*
 * Cycles a grow animation and a shrink animation across a fixed set of child views of a loader
 * view, so one image grows while the previous one shrinks. start2 begins a cycle, and each time
 * the grow animation ends, onAnimationEnd starts the next step while looping is set and the
 * subclass's shouldContinue returns true. currentIndex tracks the image that last grew and wraps
 * to 0 after the last one. stop2 lets the current step finish and then stop, reset also clears
 * running animations, and resumeIfStopped restarts only when not looping.
 */
package com.welderel;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galletix.cwttogo.R;

public abstract class LoaderImageAnimator implements Animation.AnimationListener {

	private final View[] imageViews;
	private final View loaderView;
	private final int[] imageIds;
	private final Animation growAnimation;
	private final Animation shrinkAnimation;

	private boolean looping;
	private int currentIndex;

	protected LoaderImageAnimator(Context context, View loaderView, int[] imageIds) {
		this(context, loaderView, imageIds, R.anim.general_loader_image_view_loader_grow, R.anim.general_loader_image_view_loader_shrink);
	}

	protected LoaderImageAnimator(Context context, View loaderView, int[] imageIds, int growAnimationResourceId, int shrinkAnimationResourceId) {

		this.loaderView = loaderView;	
		// A null id array becomes empty, so getImageView returns null for every index and a cycle
		// starts no animation.
		this.imageIds = imageIds == null ? new int[0] : imageIds;
		imageViews = new View[this.imageIds.length];

		growAnimation = AnimationUtils.loadAnimation(context, growAnimationResourceId);
		shrinkAnimation = AnimationUtils.loadAnimation(context, shrinkAnimationResourceId);

		looping = false;
		// A value of -1 means no image has grown yet, so the first cycle shrinks nothing and grows
		// image 0.
		currentIndex = -1;
	}

	protected abstract boolean shouldContinue();

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both animations share this listener, but only the end of the grow animation advances the
		// loop; the end of the shrink animation is ignored.
		if (looping && shouldContinue() && animation == growAnimation) {
			cycleImage(false);
		}
	}

	/**
	 * Listeners are detached and the running animations cleared before the new pair starts, and
	 * the listener is set again only on the animations started below. For example, with three ids
	 * and currentIndex 2, image 2 shrinks, image 0 grows, and currentIndex becomes 0.
	 */
	private void cycleImage(boolean reset) {
		clearAnimations();

		if (reset) {
			looping = true;
		}

		int thisIndex = currentIndex;
		View thisView = getImageView(thisIndex);

		if (thisView != null) {
			shrinkAnimation.setAnimationListener(this);
			thisView.startAnimation(shrinkAnimation);
		}

		int nextIndex = thisIndex + 1;
		if (nextIndex < 0 || nextIndex >= imageIds.length) {
			nextIndex = 0;
		}

		View nextView = getImageView(nextIndex);

		if (nextView != null) {
			growAnimation.setAnimationListener(this);
			nextView.startAnimation(growAnimation);
		}

		currentIndex = nextIndex;
	}

	/**
	 * Looks each view up once and caches it by index; an out-of-range index or a missing loader
	 * view gives null.
	 */
	protected View getImageView(int imageIndex) {
		View retval = null;

		if (loaderView != null && imageIndex >= 0 && imageIndex < imageIds.length) {
			retval = imageViews[imageIndex];
			if (retval == null) {
				retval = loaderView.findViewById(imageIds[imageIndex]);
				imageViews[imageIndex] = retval;
			}
		} 

		return retval;
	}

	/**
	 * Clears only the flag, so the running animations finish and the next grow end does not
	 * continue the loop.
	 */
	public void stop2() {
		looping = false;		
	}

	/**
	 * Finds the views by id again rather than through the cache, and clears only views whose
	 * current animation is one of this animator's two, so other animations on those views are left
	 * alone.
	 */
	protected void clearAnimations() {

		final int[] animationIds = imageIds;
		final View animationView = loaderView;

		growAnimation.setAnimationListener(null);
		shrinkAnimation.setAnimationListener(null);

		if (animationView != null) {
			for (int index = 0; index < animationIds.length; ++index) {						
				View testView = animationView.findViewById(animationIds[index]);
				Animation iAnimation = testView == null ? null : testView.getAnimation();

				if (iAnimation == growAnimation || iAnimation == shrinkAnimation) {
					testView.clearAnimation();
				}
			}
		}	
	}

	public void start2() {
		cycleImage(true);
	}

	public void reset() {
		looping = false;
		clearAnimations();
	}

	public void resumeIfStopped() {
		if (! looping) {
			start2();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Empty
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Empty
	}
}
