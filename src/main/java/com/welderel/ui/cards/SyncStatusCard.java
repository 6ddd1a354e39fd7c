/*
 * Shows a header card with the time the itinerary store was last updated, and fades a progress
 * container in and out while the shared CardState's visible flag is true. While its view is in a
 * window, the card listens to that state and to scrolls of the cards container. On each scroll it
 * works out whether the header sits under the top of the scroll view and writes the result through
 * setOnScreen, which notifies card listeners. ProgressAnimationHelper owns the running fade and a
 * pending GONE, which is applied only when a fade-out ends normally.
 */
package com.welderel.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.galletix.cwttogo.R;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.ItineraryStore;
import com.welderel.ViewHelper;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.CardSpec;

import java.util.Calendar;
import java.util.Locale;

public class SyncStatusCard extends Card implements CardsScrollHost.ScrollListener, SyncStateListener {

    public static class SyncStatusConfig extends CardSpec {

        private final CardState syncState;

        public SyncStatusConfig(CardState syncState) {
            super();
            this.syncState = syncState;
        }

        @Override
        protected Card createCard() {
            return new SyncStatusCard(this);
        }

        @Override
        protected String getKey() {
            return "SyncStatus";
        }

        public CardState getSyncState() {
            return syncState;
        }
    }

    /**
     * Listens to each fade AnimatorSet, tracks which animator is current and holds a pending
     * visibility for the progress container. Only a normal end of the current animator applies the
     * pending value; a cancel only forgets the animator.
     */
    final class ProgressAnimationHelper extends AnimatorListenerAdapter {

        private final Interpolator interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

        private Animator currentAnimator;
        private boolean pending = false;
        private int pendingVisibility = View.VISIBLE;

        void setCurrentAnimator(Animator animator) {

            // Cancelling fires onAnimationCancel, which clears currentAnimator, and then
            // onAnimationEnd, which no longer finds a match. The old pending visibility is
            // therefore never applied, and clearState drops it.
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }

            clearState();
            currentAnimator = animator;
        }

        public void reset() {
            pendingVisibility = View.VISIBLE;
            pending = false;
        }

        protected void onAnimationFinished() {
            applyPendingVisibility();
        }

        void endAndSet(Animator animator) {

            // end() runs before clearState so that a fade-out jumps to its final alpha and,
            // through onAnimationEnd, applies its pending GONE before the pending state is reset.
            if (currentAnimator != null) {
                currentAnimator.end();
            }

            clearState();
            currentAnimator = animator;
        }

        public Interpolator getInterpolator() {
            return interpolator;
        }

        boolean isAnimating() {
            return currentAnimator != null && currentAnimator.isRunning();
        }

        public boolean isPending() {
            return pending;
        }

        protected void clearState() {
            reset();
        }

        public void setPendingVisibility(int visibility) {
            pendingVisibility = visibility;
            pending = true;
        }

        /**
         * True only while a visibility is pending and the requested one differs from it, for
         * example pending GONE and a request for VISIBLE.
         */
        public boolean hasVisibilityChange(int visibility) {
            return pending && visibility != pendingVisibility;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

            if (currentAnimator == animator) {
                currentAnimator = null;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {

            if (currentAnimator == animator) {
                currentAnimator = null;
                onAnimationFinished();
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {

            if (currentAnimator == null) {

                currentAnimator = animator;
            }
        }

        private void applyPendingVisibility() {

            if (pending) {
                pending = false;

                // Reads the card's progress view at apply time, so nothing happens if that view
                // was never bound.
                View progress_container = progressContainer;
                if (progress_container != null) {
                    progress_container.setVisibility(pendingVisibility);
                }
            }
        }
    }

    private SyncStatusConfig config;
    /**
     * Holds the last state passed to setProgressShown; onScrolled compares against it to skip
     * redundant updates.
     */
    private boolean progressShown;
    private TextView lastUpdateText;
    private View progressContainer;

    /**
     * Reused buffers for getGlobalVisibleRect: the rect receives the visible area and the point
     * receives the view's global offset.
     */
    private final Rect visibleRect = new Rect();
    private final Point visiblePoint = new Point();
    private final ProgressAnimationHelper animationHelper = new ProgressAnimationHelper();

    private View.OnAttachStateChangeListener attachListener;
    /**
     * A header whose top lies less than this many pixels below the scroll view's top still counts
     * as on screen.
     */
    private int thresholdHeight;

    public SyncStatusCard(SyncStatusConfig cardSpec) {
        super(cardSpec);

        config = cardSpec;
        progressShown = false;
    }

    /**
     * Starts an alpha fade on the container through a new AnimatorSet. immediately is true when no
     * fade is running; in that case the fade starts from a fixed alpha (0 to show, 1 to hide) and
     * takes 320 or 340 ms. Otherwise it takes 200 ms and starts from the current alpha.
     */
    private void animateProgress(final View container, boolean show, boolean immediately) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator_set;
        long animation_duration;

        if (show) {
            animation_duration = 200;
            if (immediately) {
                animation_duration = 320;
            }

            animator_set = ObjectAnimator.ofFloat(container, "alpha", immediately ? 0.0f : container.getAlpha(), 1.0f);
        } else {
            animation_duration = 340;
            if (!immediately) {
                animation_duration = 200;
            }

            animator_set = ObjectAnimator.ofFloat(container, "alpha", immediately ? 1.0f : container.getAlpha(), 0.0f);
        }

        // A zero duration applies the new state at once:

        if (!(ViewCompat.isLaidOut(container))) {
            animation_duration = 0;
        }

        // The container is made visible first so that both a fade-in and a fade-out can be seen; a
        // hide becomes GONE only after its fade ends.
        container.setVisibility(View.VISIBLE);

        animator_set.setDuration(animation_duration);
        animator_set.setInterpolator(animationHelper.getInterpolator());

        animatorSet.play(animator_set);
        animationHelper.setCurrentAnimator(animatorSet);
        // The pending GONE is set after setCurrentAnimator, because that call's clearState would
        // otherwise erase it.
        if (!show) {
            animationHelper.setPendingVisibility(View.GONE);
        }

        // In order to track visibility change, manually keep eye on the animation:

        animatorSet.addListener(animationHelper);

        animatorSet.start();
    }

    /**
     * Returns true when the view is null or not attached. If the view has a visible part, it
     * counts as off screen when its global top lies above the top of that part, meaning it is
     * clipped from above. If it has no visible part, it counts as off screen when its global
     * offset is above the screen.
     */
    private boolean isOffscreen(View sync_container) {

        if (sync_container != null && ViewCompat.isAttachedToWindow(sync_container)) {

            if (sync_container.getGlobalVisibleRect(visibleRect, visiblePoint)) {
                return visiblePoint.y < visibleRect.top;
            }

            return visiblePoint.y < 0;
        }

        return true;
    }

    /**
     * Worked case: the container is VISIBLE, nothing is running and a hide is requested. The
     * visibility differs and nothing is pending, so a 340 ms fade from alpha 1 starts with GONE
     * pending. A second hide request matches the pending GONE and is ignored. A show request
     * during the fade differs from it and starts a 200 ms fade from the current alpha.
     */
    private void setProgressVisible(final View container, boolean show, boolean animated) {
        int visibility = show ? View.VISIBLE : View.GONE;

        final boolean visibility_changed = container.getVisibility() != visibility;

        if (animated) {

            final boolean visibility_changed_pending = animationHelper.hasVisibilityChange(visibility);
            if (visibility_changed_pending || (visibility_changed && !animationHelper.isPending())) {
                animateProgress(container, show, !animationHelper.isAnimating());
            }

        } else {

            // Ending any running fade first stops it from changing alpha after the direct set.
            // Alpha is reset because a finished fade-out leaves it at 0.
            animationHelper.endAndSet(null);
            container.setVisibility(visibility);
            container.setAlpha(1.0f);
        }
    }

    private void bindViews(Context context, View cardView) {

        lastUpdateText = (TextView) ViewHelper.requireViewOfType(cardView, TextView.class, R.id.card_sync_status_last_update_text);
        progressContainer = ViewHelper.requireViewById(cardView, R.id.hs_sync_status_progress_view_container);

        Resources resources = context.getResources();
        thresholdHeight = resources.getDimensionPixelSize(R.dimen.homeScreen_sync_status_progress_container_layout_height_top_threshold);
    }

    private void refreshProgressState() {

        CardState state = getSyncState();

        applySyncState(state);
    }

    private void applySyncState(CardState syncState) {

        if (syncState != null) {
            // Stores the result of isOffscreen as the on-screen flag, quietly, so no card listener
            // is told.
            syncState.setOnScreenQuietly(isOffscreen(cardView));
        }
    }

    private void setProgressShown(boolean show, boolean animated) {

        View progress_container = progressContainer;
        if (progress_container != null) {
            progressShown = show;
            setProgressVisible(progress_container, show, animated);
        }
    }

    private void updateLastUpdated(Context context, View cardView) {
        Locale locale = LocaleUtils.getCurrentLocale(context);
        int date_format = DateUtils.resolveLocaleSetting(context, false);

        DateFormatter formatter = DateUtils.createGmtPatternFormatter(
                ViewHelper.is24HourClock(context) ? DateFormatPattern.TIME_24H : DateFormatPattern.TIME_12H_AMPM,
                locale);

        Calendar now = DateUtils.newCalendar();

        String lastUpdateDate;

        long lastUpdateTime = ItineraryStore.getInstance().getLastUpdateTime();

        if (lastUpdateTime > 0) {

            // The formatter uses a GMT pattern, so the zone offset for that instant is added first
            // to show local wall-clock time. For example, at offset +2 h, 10:00 UTC is displayed
            // as 12:00.
            now.setTimeInMillis(lastUpdateTime + now.getTimeZone().getOffset(lastUpdateTime));

            lastUpdateDate = formatter.formatRelative(context, now.getTime());

        } else {

            // A time of zero or less means no update is known.
            lastUpdateDate = context.getString(R.string.general_not_available_abv);
        }

        TextView last_update_text = lastUpdateText;
        if (last_update_text != null) {
            last_update_text.setText(context.getString(R.string.hs_last_updated_format, lastUpdateDate));
        }

        // Each text refresh also brings the progress container in line with the syncing flag, with
        // a fade.
        setProgressShown(isSyncing(), true);
    }

    @Override
    protected long getRefreshDelay() {
        return 0;
    }

    @Override
    protected String getCardType() {
        return "SyncStatusCard";
    }

    @Override
    protected View createView(Context context) {
        return createViewWithParent(context, null);
    }

    @Override
    protected View createViewWithParent(Context context, ViewGroup parent) {

        View cardView = LayoutInflater.from(context).inflate(R.layout.card_sync_status_header, parent, false);

        // bindViews must come before updateLastUpdated, so that the text view and the progress
        // container are set.
        bindViews(context, cardView);

        updateLastUpdated(context, cardView);

        if (attachListener == null) {
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                    CardsScrollHost cards_container = getCardsContainer();
                    if (cards_container != null) {
                        cards_container.addScrollListener(SyncStatusCard.this);
                    }

                    CardState syncState = getSyncState();
                    if (syncState != null) {

                        syncState.addSyncListener(SyncStatusCard.this);

                        // On attach the progress container jumps to the current syncing state
                        // without a fade, since sync changes made while detached were not
                        // delivered.
                        setProgressShown(isSyncing(), false);

                        applySyncState(syncState);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {

                    CardsScrollHost cards_container = getCardsContainer();
                    if (cards_container != null) {
                        cards_container.removeScrollListener(SyncStatusCard.this);
                    }

                    CardState syncState = getSyncState();
                    if (syncState != null) {

                        syncState.removeSyncListener(SyncStatusCard.this);
                        // On detach the state is marked on screen; when syncing, setOnScreen(true)
                        // also notifies card listeners.
                        syncState.setOnScreenQuietly(true);

                        if (syncState.isVisible()) {

                            syncState.setOnScreen(true);
                        }
                    }
                }
            };
        }

        cardView.addOnAttachStateChangeListener(attachListener);

        return cardView;
    }

    @Override
    protected void onCardClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CardsScrollHost cards_container = getCardsContainer();
        if (cards_container != null) {
            cards_container.removeScrollListener(this);
        }

        CardState syncState = getSyncState();
        if (syncState != null) {
            syncState.removeSyncListener(this);
        }

        // Dropping the attach listener also stops a later attach from registering this card again.
        if (cardView != null && attachListener != null) {
            cardView.removeOnAttachStateChangeListener(attachListener);
            attachListener = null;
        }
    }

    @Override
    public void onSyncChanged(boolean syncing) {

        // The progress follows the state's flag as read at this moment. When the callback reports
        // syncing, the on-screen flag is also refreshed quietly.
        setProgressShown(isSyncing(), true);

        if (syncing) {
            refreshProgressState();
        }
    }

    @Override
    public void onScrolled() {

        View cardView_parent = cardView;
        if (cardView_parent != null) {

            CardState syncState = getSyncState();

            // On-screen tracking runs only while syncing; otherwise only the progress correction
            // below applies.
            boolean syncing = syncState != null && syncState.isVisible();
            if (syncing) {

                if (cardView_parent.getGlobalVisibleRect(visibleRect, visiblePoint)) {

                    // The header's top is saved here because the scroll view's
                    // getGlobalVisibleRect call below overwrites visibleRect.
                    int top = visibleRect.top;
                    boolean above_top = visiblePoint.y < top;
                    boolean on_screen = true;
                    View scroll_view;

                    // Compare the header's top with the scroll view's top, minus the threshold height
                    if (!above_top && (scroll_view = getScrollView()) != null) {

                        // Example: a header top of 500, a threshold of 48 and a scroll view top of
                        // 200 give 452 >= 200, so the header is not on screen. A header top of 230
                        // gives 182 < 200, and the header stays on screen.
                        if (scroll_view.getGlobalVisibleRect(visibleRect, visiblePoint)
                                && top - thresholdHeight >= visibleRect.top) {
                            on_screen = false;
                        }
                    } else {
                        // A header clipped from above counts as on screen. An unclipped header
                        // with no scroll view does not.
                        on_screen = above_top;
                    }

                    syncState.setOnScreen(on_screen);

                } else if (visiblePoint.y < 0) {
                    // With no visible part, a header whose offset is above the screen is marked on
                    // screen; otherwise nothing is written.
                    syncState.setOnScreen(true);
                }
            }

            // The progress is corrected without a fade, and only when it differs from the last
            // shown state.
            if (progressShown != syncing) {
                setProgressShown(syncing, false);
            }
        }
    }

    @Override
    protected void bindData(CardSpec cardData) {
        if (cardData instanceof SyncStatusConfig) {
            config = (SyncStatusConfig) cardData;
            // Text and progress are refreshed only while the activity reference still holds a
            // context.
            Context context = (Context) activityRef.get();
            if (context != null) {
                updateLastUpdated(context, cardView);
            }
        }
    }

    @Override
    protected void refresh() {

    }

    CardState getSyncState() {
        SyncStatusConfig status_config = config;
        return status_config == null ? null : status_config.getSyncState();
    }

    boolean isSyncing() {
        CardState card_state = getSyncState();
        // True only when a state exists and its visible flag is set; this card treats that flag as
        // syncing.
        return card_state != null && card_state.isVisible();
    }
}
