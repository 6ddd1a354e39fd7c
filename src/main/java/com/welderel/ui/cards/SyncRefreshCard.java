/*
 * Shows a footer card whose tap calls ItineraryServiceActions.pauseService, and disables that
 * footer while the shared CardState's visible flag is true. The config carries that CardState. The
 * card reads the flag when the view is created, when it is attached to a window, on every sync
 * callback and on rebinding. An attach listener registers the card as a sync listener while its
 * view is in a window and removes it on detach. onDestroy removes both the sync listener and the
 * attach listener.
 */
package com.welderel.ui.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galletix.cwttogo.R;
import com.welderel.ItineraryServiceActions;
import com.welderel.ViewHelper;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.CardSpec;

public class SyncRefreshCard extends Card implements SyncStateListener {

    public static class SyncRefreshConfig extends CardSpec {

        /**
         * This is the shared state whose visible flag drives the footer. When it is null, the card
         * treats itself as not refreshing.
         */
        private final CardState syncState;

        public SyncRefreshConfig(CardState syncState) {
            super();
            this.syncState = syncState;
        }

        @Override
        protected Card createCard() {
            return new SyncRefreshCard(this);
        }

        @Override
        protected String getKey() {
            return "SyncRefresh";
        }

        public CardState getSyncState() {
            return syncState;
        }
    }

    private boolean refreshing;
    private SyncRefreshConfig config;
    private View footerView;
    private View.OnAttachStateChangeListener attachListener;

    public SyncRefreshCard(SyncRefreshConfig cardSpec) {
        super(cardSpec);

        config = cardSpec;
        refreshing = false;
    }

    private void setupFooter(View cardView) {
        View sync_footer_container = ViewHelper.requireViewById(cardView, R.id.card_sync_refresh_footer_container);
        footerView = sync_footer_container;
        View sync_footer = ViewHelper.requireViewById(sync_footer_container, R.id.card_sync_refresh_content);
        com.appdynamics.eumagent.runtime.c.B(sync_footer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (context != null) {
                    ItineraryServiceActions.pauseService(context);
                }
            }
        });
    }

    // The footer is disabled while a refresh is running.
    private void setFooterEnabled(boolean enabled) {
        // Does nothing until setupFooter has stored the footer view. After that it records the
        // flag and sets the footer's enabled state to its inverse, so a true flag disables taps.
        if (footerView != null) {
            refreshing = enabled;
            footerView.setEnabled(!enabled);
        }
    }

    private void updateFooter(Context context, View cardView) {
        setFooterEnabled(isRefreshing());
    }

    @Override
    protected long getRefreshDelay() {
        return 0;
    }

    @Override
    protected String getCardType() {
        return "SyncRefreshCard";
    }

    @Override
    protected View createView(Context context) {
        return createViewWithParent(context, null);
    }

    @Override
    protected View createViewWithParent(Context context, ViewGroup parent) {
        // Inflated against the parent to get layout params, without attaching to it.
        final View cardView = LayoutInflater.from(context).inflate(R.layout.card_sync_refresh_footer, parent, false);
        // setupFooter must run before updateFooter, because setFooterEnabled skips its work while
        // footerView is null.
        setupFooter(cardView);
        updateFooter(context, cardView);
        // The listener is built once and reused for every view this card creates.
        if (attachListener == null) {
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    CardState card_state = getSyncState();
                    if (card_state != null) {
                        card_state.addSyncListener(SyncRefreshCard.this);
                        // Re-reads the flag on attach, since sync changes made while the view was
                        // detached were not delivered to this card.
                        setFooterEnabled(isRefreshing());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    CardState card_state = getSyncState();
                    if (card_state != null) {
                        card_state.removeSyncListener(SyncRefreshCard.this);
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

        CardState card_state = getSyncState();
        if (card_state != null) {
            card_state.removeSyncListener(this);
        }

        if (cardView != null && attachListener != null) {
            cardView.removeOnAttachStateChangeListener(attachListener);
            attachListener = null;
        }
    }

    @Override
    public void onSyncChanged(boolean syncing) {
        // The argument is ignored; the footer follows the state's visible flag as read at this
        // moment.
        setFooterEnabled(isRefreshing());
    }

    @Override
    protected void bindData(CardSpec cardData) {
        if (cardData instanceof SyncRefreshConfig) {
            config = (SyncRefreshConfig) cardData;
            // The footer is refreshed only while the activity reference still holds a context.
            Context context = (Context) activityRef.get();
            if (context != null) {
                updateFooter(context, cardView);
            }
        }
    }

    @Override
    protected void refresh() {

    }

    CardState getSyncState() {
        SyncRefreshConfig refresh_config = config;
        // Null when no config is set.
        return refresh_config == null ? null : refresh_config.getSyncState();
    }

    boolean isRefreshing() {
        CardState card_state = getSyncState();
        // True only when a state exists and its visible flag is set.
        return card_state != null && card_state.isVisible();
    }

}
