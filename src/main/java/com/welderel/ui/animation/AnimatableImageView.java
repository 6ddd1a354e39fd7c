/*
 * An image view that starts or stops its drawable's animation from a remembered request flag and
 * from the view's visibility. start() and stop() set the flag and act on the drawable at once.
 * Attaching to a window and visibility changes apply the flag again, so the animation stops while
 * the view is hidden and resumes when it is shown. The flag is saved and restored with instance
 * state unless restore is switched off. If the drawable is not Animatable, starting and stopping
 * do nothing and isRunning returns false.
 */
package com.welderel.ui.animation;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class AnimatableImageView extends AppCompatImageView implements Animatable {
	/**
	 * When true, onRestoreInstanceState keeps the current shouldAnimate instead of the saved one.
	 */
	private boolean ignoreSelfRestore = false;
	/**
	 * Requested animation state, set by start(), stop() and state restore, and read on each attach
	 * or visibility change.
	 */
	private boolean shouldAnimate = false;

	public AnimatableImageView(Context context) {
		super(context);
	}

	public AnimatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Values other than these three constants do nothing. VISIBLE does not force animation: it
	 * follows shouldAnimate, so after stop() a view that becomes visible again stays stopped.
	 */
	private void updateAnimationForVisibility(int visibility) {
		switch (visibility) {
			case GONE:
			case INVISIBLE:
				stopAnimation();
				break;
			case VISIBLE:
				if (shouldAnimate) {
					startAnimation();
				} else {
					stopAnimation();
				}
				break;
		}
	}

	/**
	 * Null when there is no drawable or it is not Animatable; each caller checks for null.
	 */
	private Animatable getAnimatableDrawable() {
		Animatable result = null;
		Drawable drawable = getDrawable();
		if (drawable instanceof Animatable)
			result = (Animatable)drawable;
		return result;
	}

	protected void startAnimation() {
		Animatable animatable = getAnimatableDrawable();
		if (animatable != null)
			animatable.start();
	}

	protected void stopAnimation() {
		Animatable animatable = getAnimatableDrawable();
		if (animatable != null)
			animatable.stop();
	}

	public boolean isRunning() {
		Animatable animatable = getAnimatableDrawable();
		return animatable == null ? false : animatable.isRunning();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (shouldAnimate) {
			startAnimation();
		} else {
			stopAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects a state built by this view's onSaveInstanceState; the super state is
		// restored first.
		SavedState ss = (SavedState)state;

		super.onRestoreInstanceState(ss.getSuperState());

		if (!ignoreSelfRestore) {
			shouldAnimate = ss.shouldAnimate;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.shouldAnimate = shouldAnimate;

		return ss;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		updateAnimationForVisibility(visibility);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	public void setIgnoreSelfRestoreFromState(boolean ignore) {
		ignoreSelfRestore = ignore;
	}

	//region SavedState
	static class SavedState extends BaseSavedState {
		boolean shouldAnimate = false;

		/** Constructor called from {@link android.view.View#onSaveInstanceState()} */
		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads three ints in the order writeToParcel writes them; only the middle one carries the
		 * flag.
		 */
		private SavedState(Parcel in) {
			super(in);
			in.readInt();
			shouldAnimate = in.readInt() != 0;
			in.readInt();
		}

		/** Write the view's state to the Parcel. */
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(1);
			out.writeInt(shouldAnimate ? 1 : 0);
			out.writeInt(0);
		}

		/** Required field that makes Parcelables from a Parcel. */
		public static final Creator<SavedState> CREATOR =
				new Creator<SavedState>() {

					public SavedState createFromParcel(Parcel in) {
						return new SavedState(in);
					}

					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
				};
	}
	//endregion SavedState

	@Override
	public void start() {
		// The flag is set even if the current drawable is not Animatable, so a later attach or
		// visibility change can still start the drawable shown then.
		shouldAnimate = true;
		startAnimation();
	}

	@Override
	public void stop() {
		shouldAnimate = false;
		stopAnimation();
	}
}
