/*
 * Tracks one current Animator so that subclasses can react when it is replaced or finishes.
 * cancelAndStart and endAndStart stop the tracked animator, call onBeforeChange, and then track
 * the new one, which the caller starts. The listener callbacks clear the reference and fire
 * onCancelled or onEnded only for the tracked animator.
 */
package com.welderel.ui.home_screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class AnimationTracker extends AnimatorListenerAdapter {
	private Animator currentAnimator;
	
	public AnimationTracker() {
		super();
	}

	protected void onBeforeChange() {
		
	}

	protected void onCancelled() {
		
	}
	
	protected void onEnded() {
		
	}

	public void cancelAndStart(Animator animator) {
		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
		
		onBeforeChange();
		
		currentAnimator = animator;
	}

	public void endAndStart(Animator animator) {
		if (currentAnimator != null) {
			currentAnimator.end();
		}
		
		onBeforeChange();
		
		currentAnimator = animator;
	}

	public boolean isAnimating() {
		return ((currentAnimator != null) && currentAnimator.isRunning());
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// The identity check ignores callbacks from an animator that has already been replaced, so
		// a late event never clears the newer one.
		if (currentAnimator == animation) {
			currentAnimator = null;
		
			onCancelled();
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (currentAnimator == animation) {
			currentAnimator = null;

			onEnded();
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// An animator started without this class's start methods is adopted only when nothing is
		// tracked.
		if (currentAnimator == null) {
			currentAnimator = animation;
		}
	}
}
