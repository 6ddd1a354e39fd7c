/*
 * Static helpers that animate a view's opacity or height. fadeAlpha and animateHeight build
 * property animators, start them at once and return them. The collapse and expand methods instead
 * run a view Animation that rewrites the height in the view's layout params on every frame and
 * then requests a new layout. When no positive duration is given, the duration is taken from the
 * view's height in dp. A full collapse ends with the view GONE. An expand first makes the view
 * VISIBLE at a tiny height and then grows it.
 */
package com.welderel.animations;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class ViewAnimations {
    /**
     * The animator is returned already running, so callers can attach listeners to it or cancel
     * it.
     */
    public static ObjectAnimator fadeAlpha(View v, float startAlpha, float endAlpha,
                                           int duration, boolean hideOnEnd) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "alpha", startAlpha, endAlpha);
        objectAnimator.setDuration(duration);
        objectAnimator.start();


        return objectAnimator;
    }

    public static ValueAnimator animateHeight(final View v, int startHeight, int distance,
                                              int duration) {
        // The end value is startHeight plus distance, so a negative distance shrinks the view. For
        // example, a start of 100 and a distance of -40 animates down to 60.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, startHeight + distance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                // Writing the height and passing the params back through setLayoutParams makes
                // each frame trigger a relayout. The view must already have layout params.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = val;
                v.setLayoutParams(layoutParams);
            }
        }
        );
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static void collapse(final View v) {
        // A duration of -1 is not positive, so the duration is derived from the view's height.
        collapseWithDuration(v, -1);
    }

    public static void collapseWithDuration(final View v, int duration) {
        // The start height is read once from the last measurement, so the view should already have
        // been measured and laid out.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden with GONE instead of being given a height
                // of zero.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // The height shrinks linearly. For an initial height of 200, an interpolated
                    // time of 0.25 gives 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight -
                            (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        if (duration > 0) {
            a.setDuration(duration);
        } else {
            // A duration of zero also lands here. A 300px view at density 2 gets 150 ms, and a
            // very short view can end up with 0 ms.
            a.setDuration((int) (initialHeight / v.getContext().getResources().
                    getDisplayMetrics().density));
        }
        v.startAnimation(a);
    }

    public static void expand(final View v) {
        expandWithDuration(v, -1);
    }

    public static void expandWithDuration(final View v, int duration) {
        // Zero is an UNSPECIFIED measure spec, so the measured height is the content's natural
        // height, free of the parent's limits.
        v.measure(0, 0);

        expandToHeight(v, duration, v.getMeasuredHeight());
    }

    public static void expandToHeight(final View v, int duration, final int targetHeight) {

        // The view starts at 1 pixel tall and is made visible before the first frame, so it grows
        // from almost nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame uses the exact target height, which avoids truncation. Otherwise
                // the height is scaled: a target of 150 at time 0.5 gives 75.
                v.getLayoutParams().height = interpolatedTime == 1 ? targetHeight :
                        (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        if (duration > 0) {
            animation.setDuration(duration);
        } else {
            animation.setDuration((int) (targetHeight / v.getContext().getResources().
                    getDisplayMetrics().density));
        }
        // Fill-after keeps the final transformation in place after the animation ends.
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }
}
