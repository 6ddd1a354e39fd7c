/*
 * Animates a text view and its icon between a default and a highlight colour. When new text is
 * given, it also flips the text view about the X axis and swaps the text mid-flip. There are two
 * independent slots, primary and secondary. Each slot keeps its running animator and target in a
 * TextAnimationState, so a request with the same target is ignored and a request with a new target
 * ends the old animation before starting from the current colour. Listener callbacks check that
 * their animator is still the current one, so stale animations don't touch the state.
 */
package flight.dorrovik.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;
import com.utils.common.utils.StringUtils;

class TextColorAnimator {

    /**
     * Holds the animator, target colour and pending text for one slot. Listeners compare against
     * these to tell the live animation from one that was replaced.
     */
    static final class TextAnimationState {
        private Animator animator;
        private int color;
        private String text;
        private boolean textApplied;

        public void start(Animator animator, int color, String text) {
            this.animator = animator;
            this.color = color;
            this.text = text;
            textApplied = false;
        }

        // applies the text only once and only if it is the same instance the animation was started with
        public void applyText(TextView tv, String text) {
            if (text == null || textApplied || text != this.text) {
                return;
            }
            tv.setText(text);
            textApplied = true;
        }

        /**
         * Clears only when the given animator is still current, so an old animator that finishes
         * late doesn't drop a newer one.
         */
        public void clearIfCurrent(Animator current) {
            if (current == animator) {
                animator = null;
            }
        }

        public void clearAnimator() {
            animator = null;
        }

        /**
         * end() jumps to the final frame and fires onAnimationEnd, which applies any pending text.
         * The extra clear covers the case where the listener didn't clear it.
         */
        public void cancel() {
            Animator current = animator;
            if (current != null) {
                current.end();
                clearIfCurrent(current);
            }
        }

        public Animator getAnimator() {
            return animator;
        }

        /**
         * Two null texts count as a match, so a colour-only request repeated while running is
         * ignored.
         */
        public boolean matches(int color, String text) {
            return color == this.color && StringUtils.equalsNullable(this.text, text);
        }
    }

    private TextAnimationState primaryState;
    private TextAnimationState secondaryState;
    private final int defaultColor;
    private final int highlightColor;

    /**
     * Both colours are resolved once from resources, using this context.
     */
    TextColorAnimator(Context context) {
        this.defaultColor = ContextCompat.getColor(context, R.color.t39);
        this.highlightColor = ContextCompat.getColor(context, R.color.wpc02);
    }

    /**
     * Tweens from the view's current text colour to the target and tints the icon with the same
     * value. The delay flag chooses the timing: true gives 320 ms with no start delay, and false
     * gives a 25 ms delay and 800 ms. When text is given, a flip runs with the same timing in an
     * AnimatorSet, and that set is returned.
     */
    private Animator createAnimator(final TextAnimationState state, final TextView tv, final ImageView icon, final int color, boolean delay, final String text, final boolean isClockwise) {
        Animator resultAnimator;
        ValueAnimator colorAnimator = ValueAnimator
                .ofObject(new ArgbEvaluator(), tv.getCurrentTextColor(), color);
        resultAnimator = colorAnimator;
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                // ArgbEvaluator yields Integer values; the check keeps the cast to Number from
                // failing.
                if (animatedValue instanceof Number) {
                    int color = ((Number) animatedValue).intValue();
                    tv.setTextColor(color);
                    icon.setColorFilter(color);
                }
            }
        });
        if (delay) {
            colorAnimator.setDuration(320);
        } else {
            colorAnimator.setStartDelay(25);
            colorAnimator.setDuration(800);
        }

        if (text != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            // getAnimatedFraction returns the interpolated fraction, so the overshoot pushes it
            // past 1 near the end and the rotation briefly passes zero before settling.
            valueAnimator.setInterpolator(new OvershootInterpolator(2.6f));

            // flips the text view around the X axis and swaps the text at the half-way point
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private boolean applied = false;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    float rotation;
                    float factor;
                    // Clockwise example: at fraction 0.25 the rotation is -180*0.25 = -45; at 0.75
                    // it is 180*(1-0.75) = 45. The view turns to -90, jumps to +90 and returns to
                    // 0, and the text swaps while the view is edge-on.
                    if (value <= 0.5f) {
                        if (!applied) {
                            // A frame landing exactly on 0.5 swaps the text there; otherwise the
                            // first frame past 0.5 does it.
                            if (value == 0.5f) {
                                state.applyText(tv, text);
                                applied = true;
                            }
                        }
                        factor = isClockwise ? -180.0f : 180.0f;
                        rotation = factor * value;

                    } else {
                        if (!applied) {
                            state.applyText(tv, text);
                            applied = true;
                        }
                        factor = isClockwise ? 180.0f : -180.0f;
                        rotation = factor * (1f - value);
                    }
                    tv.setRotationX(rotation);
                }
            });
            // Copying the colour animator's delay and duration makes the flip and the colour
            // change start and finish together.
            valueAnimator.setStartDelay(colorAnimator.getStartDelay());
            valueAnimator.setDuration(colorAnimator.getDuration());

            AnimatorSet set = new AnimatorSet();
            set.playTogether(resultAnimator, valueAnimator);
            resultAnimator = set;
        }
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Stale animators are ignored. The end handler applies the text in case no frame
                // passed the midpoint; applyText does nothing if the text was already set.
                if (state.getAnimator() == animation) {
                    if (text != null) {
                        state.applyText(tv, text);
                    }
                    state.clearIfCurrent(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled current animation snaps both views to the target colour. Cancel is
                // followed by onAnimationEnd, which then applies the text and clears.
                if (state.getAnimator() == animation) {
                    tv.setTextColor(color);
                    icon.setColorFilter(color);
                }
            }
        });
        return resultAnimator;
    }

    /**
     * A running animation toward the same colour and text is left alone. A different target ends
     * it first, which applies its final state, and the new one starts from that colour. Null views
     * only drop the slot's animator.
     */
    private void animate(final TextAnimationState state, TextView tv, ImageView icon, boolean highlight, String text, boolean isClockwise) {
        final int targetColor = highlight ? highlightColor : defaultColor;
        Animator current = state.getAnimator();
        if (current != null && current.isStarted()) {
            if (state.matches(targetColor, text)) {
                return;
            }
            current.end();
        }
        if (tv == null || icon == null) {
            state.clearAnimator();
            return;
        }
        // highlight is passed as the delay flag, so highlighting uses the short 320 ms timing and
        // un-highlighting uses the delayed 800 ms one.
        Animator next = createAnimator(state, tv, icon, targetColor, highlight, text, isClockwise);
        state.start(next, targetColor, text);
        next.start();
    }

    private void cancelAnimations() {
        if (primaryState != null) {
            primaryState.cancel();
        }
        if (secondaryState != null) {
            secondaryState.cancel();
        }
    }

    /**
     * Unlike stop(), reset also discards both slots, so the next animate call creates fresh state.
     */
    void reset() {
        cancelAnimations();
        primaryState = null;
        secondaryState = null;
    }

    void stop() {
        cancelAnimations();
    }

    void animateSecondary(final TextView tv, final ImageView icon, boolean highlight, final String text, boolean isClockwise) {
        TextAnimationState state = secondaryState;
        if (state == null) {
            state = new TextAnimationState();
            secondaryState = state;
        }
        animate(state, tv, icon, highlight, text, isClockwise);
    }

    void animatePrimary(final TextView tv, final ImageView icon, boolean highlight, final String text, boolean isClockwise) {
        TextAnimationState state = primaryState;
        if (state == null) {
            state = new TextAnimationState();
            primaryState = state;
        }
        animate(state, tv, icon, highlight, text, isClockwise);
    }


}
