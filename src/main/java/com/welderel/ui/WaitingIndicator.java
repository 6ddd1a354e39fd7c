/*
 * Pulses up to three child indicator views in turn. Each pulse scales a view up to 1.5x over 250
 * ms and back over another 250 ms. Each indicator starts 120 ms after the one before it, and the
 * round repeats after cycleDelay. start() replaces any running AnimationSequencer with one over
 * fresh IndicatorAnimators. The sequencer chains Runnables posted on this view until stop() sets
 * its cancelled flag and stops every animator. A custom drawable from the styled attribute is
 * applied after inflation, and setHighlighted swaps between two drawables after 150 ms.
 */
package com.welderel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A waiting indication made of three indicator views that pulse one after the other.
 */
public class WaitingIndicator extends LinearLayout {
    /**
     * IDs sequence, the order of the ids indicates the animation order, id_1 will animate first, then id_2, etc.
     */
    private final int[] indicatorIds = {R.id.waiting_indicator_1, R.id.waiting_indicator_2, R.id.waiting_indicator_3};

    /**
     * Filled once by collectViews(). Ids with no matching child are skipped, so this can hold
     * fewer than three views. It stays null until start(), setHighlighted or a custom icon fills it.
     */
    private List indicatorViews;

    /**
     * Delay before the whole sequence starts again.
     */
    private int cycleDelay = 500 + 120 * (indicatorIds.length - 2);
    /**
     * Null while stopped. Each start() replaces it.
     */
    private AnimationSequencer animationRunner;

    /**
     * -1 means no custom icon. It is set only when the attribute names a drawable other than the
     * default gray one.
     */
    private int iconId = -1;

    public WaitingIndicator(Context context) {
        this(context, null);
    }

    public WaitingIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.galletix.cwttogo.R.styleable.WaitingIndicator, defStyleAttr, 0);
            // The default gray drawable also counts as no custom icon, so naming it explicitly
            // changes nothing.
            int icon = typedArray.getResourceId(0, R.drawable.waiting_icon_gray);
            typedArray.recycle();
            if (icon != R.drawable.waiting_icon_gray){
                iconId = icon;
            }
        }
    }

    private void updateIcons(boolean activeState){
        collectViews();
        // All indicators share this one Drawable instance.
        Drawable icon = activeState ? ContextCompat.getDrawable(getContext(), R.drawable.waiting_icon_white)
                :
                ContextCompat.getDrawable(getContext(), R.drawable.waiting_icon_wtc01);
        for (final View view : (List<View>) indicatorViews) {
            // The background change runs 150 ms later on the view's handler.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setBackground(icon);
                }
            }, 150);
        }
    }

    private Animation createPulseAnimation(float rangeLower, float rangeHigher){
        final float CENTER_PIVOT = 0.5f;
        // Scales both axes between the two factors around the view's centre.
        Animation animation = new ScaleAnimation(rangeLower, rangeHigher, rangeLower, rangeHigher, Animation.RELATIVE_TO_SELF,
                CENTER_PIVOT, Animation.RELATIVE_TO_SELF, CENTER_PIVOT);

        animation.setDuration(250);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the end scale, so a view stays at 1.5x between the grow step and the shrink step.
        animation.setFillAfter(true);

        return animation;
    }

    private void startWaiting(){
        collectViews();
        ArrayList<IndicatorAnimator> indicators = new ArrayList<IndicatorAnimator>();

        for (View view : ((List<View>)indicatorViews)) {
            indicators.add(createIndicator(view));
        }

        // With three ids the repeat delay is 500 + 120 × (3 − 2) = 620 ms. The first indicator is
        // posted with no delay.
        animationRunner = new AnimationSequencer(indicators, cycleDelay, WaitingIndicator.this);
        animationRunner.scheduleNext(0);
    }

    private IndicatorAnimator createIndicator(View indicatorView){
        // Grow 1 to 1.5, then shrink 1.5 to 1, so one pulse lasts about 500 ms.
        final Animation[] steps = new Animation[] {
                this.createPulseAnimation(1, 1.5f),
                this.createPulseAnimation(1.5f, 1),
        };

        return new IndicatorAnimator(indicatorView, steps);
    }

    private void collectViews(){
        // Built only on the first call. Later calls reuse the cached list even if the children
        // change.
        if (indicatorViews == null) {
            indicatorViews = new LinkedList<View>();
            for (int id : this.indicatorIds) {
                View indicatorView = findViewById(id);
                if (indicatorView != null) {
                    indicatorViews.add(indicatorView);
                }
            }
        }
    }

    private void applyCustomIcon() {
        // One drawable instance is set as the background of every indicator.
        final Drawable icon = ContextCompat.getDrawable(getContext(), iconId);
        for (View indicatorView: ((List<View>)indicatorViews)) {
            indicatorView.setBackground(icon);
        }
    }

    /**
     * Updates the indicator icon according to the currently "highlighted" state.
     */
    public void setHighlighted(boolean isHighlighted){
        updateIcons(isHighlighted);
    }

    public boolean isRunning() {
        return animationRunner != null && animationRunner.isActive();
    }

    /**
     * Starts the "waiting animation".
     */
    public void start() {
        // Stops first, so two sequencers never drive the same views.
        stop();
        startWaiting();
    }

    /**
     * Stops the animation.
     */
    public void stop() {
        if (animationRunner != null) {
            animationRunner.cancel();
            animationRunner = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation because findViewById needs the children to exist.
        if (iconId != -1) {
            collectViews();
            applyCustomIcon();
        }
    }

    private static class AnimationSequencer {
        private ArrayList indicators;
        private View view;
        private int repeatDelay;
        private int index = 0;
        private boolean cancelled = false;

        public AnimationSequencer(ArrayList indicators, int repeatDelay, View view) {
            this.indicators = indicators;
            this.repeatDelay = repeatDelay;
            this.view = view;
        }

        /**
         * Each run restarts the indicator at index, then posts the next one after 120 ms, or wraps
         * to 0 and waits repeatDelay. With three indicators, starts fall at 0, 120 and 240 ms, and
         * the next round at 860 ms.
         */
        private void scheduleNext(final int delay) {
            if (cancelled) {
                return;
            } else {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IndicatorAnimator indicator = (IndicatorAnimator) indicators.get(index);
                        // The check happens when the Runnable runs because it may already be
                        // queued when cancel() is called. Returning without reposting ends the
                        // chain.
                        if (cancelled || indicator.stopped) {
                            return;
                        }
                        index++;
                        indicator.restart();
                        if (index < indicators.size()) {
                            scheduleNext(120);
                        } else {
                            index = 0;
                            scheduleNext(repeatDelay);
                        }
                    }
                }, delay);
            }
        }

        public void cancel() {
            // Setting the flag is enough to stop future posts. The loop below also halts
            // animations already running.
            this.cancelled = true;
            // Stop every indicator's animations.
            for (int i = 0; i < indicators.size(); i++) {
                ((IndicatorAnimator)indicators.get(i)).stopAnimations();
            }
        }

        public boolean isActive() {
            return !cancelled;
        }
    }

    private static class IndicatorAnimator {
        private Animation[] animations;
        private View target;
        /**
         * Read by the sequencer to skip an indicator that was stopped.
         */
        boolean stopped = false;
        int step = 0;

        public IndicatorAnimator(View target, Animation[] animations) {
            this.target = target;
            this.animations = animations;
        }

        private void playNextStep() {
            if (stopped) {
                return;
            }

            int length = animations.length;
            // Each call plays animations[step] and advances step. The listener calls back when it
            // ends, and after the last step nothing more is played.
            if (length > step){
                int currentStep = step++;

                Animation currentAnimation = animations[currentStep];
                target.startAnimation(currentAnimation);
                currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        playNextStep();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }

        public void stopAnimations(){
            stopped = true;
            for (Animation animation : animations) {
                // Removing the listener before cancelling keeps the end callback from starting the
                // next step.
                animation.setAnimationListener(null);
                animation.cancel();
            }
            target.clearAnimation();
            target.setAnimation(null);
        }

        public void restart(){
            step = 0;
            stopAnimations();
            // stopAnimations sets stopped, so it must be cleared here before playNextStep or
            // nothing would play.
            stopped = false;
            playNextStep();
        }
    }
}
