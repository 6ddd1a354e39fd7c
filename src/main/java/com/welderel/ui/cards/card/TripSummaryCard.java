/*
 * Shows three summary tiles for a trip, each with an icon, title and description, and routes a tap
 * on a tile. onClick maps the tapped view's id to the first, second or third item.
 * openTripSummaryItem then picks one of three routes: an intent resolved from the item's trip
 * message, the detail screen with approval extras, or the detail screen with title and scheme key.
 * bindData rebinds only when a description or the trip title changes. The card never refreshes on
 * its own, since refresh is empty and its delay is 0.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.TripMessage;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.cards.CardViewHelper;
import com.welderel.utils.TripActionIntents;

public class TripSummaryCard extends Card implements View.OnClickListener {

    private TripSummaryCardParams params;

    /**
     * Records the click for analytics before navigating, whichever branch runs.
     */
    private void openTripSummaryItem(TripSummaryItem item) {
        putExtra("Trip Summary Clicked", true);
        AppLog.verbose("UPCOMMINGSUMMARY", " Value " + item.highlighted + " message " + item.item);
        boolean tripApprovalEnabled = SettingsManager.getInstance((Context) activityRef.get()).isTripApprovalEnabled((Context) activityRef.get());

        // An item with a message takes priority over the approval route. Its intent is started
        // only when the network check passes and the resolver returns one; otherwise the tap does
        // nothing more.
        if (item.item != null) {

            final BaseActivity activity = (HomeActivity) activityRef.get();
            if (NetworkUtils.ensureNetworkConnected()) {
                final Intent intent = TripActionIntents.resolveTripIntent(item.item, activity, params.tripId);
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }

        } else if (params.hasApproved && tripApprovalEnabled) {
            openTripDetails();
        } else {
            Bundle extras = new Bundle();
            extras.putString("id", params.tripId);
            extras.putString("trip_title", params.tripTitle);
            // This route passes the trip title and a scheme key of 10, where openTripDetails
            // passes the approval id and flag instead.
            extras.putInt("scheme_key", 10);

            // A screen-reader session also gets an explicit action bar title for the opened
            // screen.
            if (AccessibilityUtils.isAccessibilityEnabled())
                extras.putString("actionbar_title_key", AppContext.getString(R.string.trip_summary));

            NavigationHelper.startScreenInNewTaskWithExtras("NAV_TRIPS_DETAIL_ACTIVITY", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
        }
    }


    /**
     * Holds one tile's data: the optional message that decides where a tap goes, plus the icon
     * resource, title and description shown.
     */
    public static class TripSummaryItem {
        public TripMessage item;
        public boolean highlighted;
        public int icon;
        public String title;
        public String description;
    }

    public static class TripSummaryCardParams extends CardSpec {
        public String tripId;
        public String approvedId;
        public boolean hasApproved; // can approve.

        public String tripTitle;
        public TripSummaryItem firstItem;
        public TripSummaryItem secondItem;
        public TripSummaryItem thirdItem;

        public TripSummaryCardParams() {
            super();
        }

        @Override
        protected Card createCard() {
            return new TripSummaryCard(this);
        }

        @Override
        protected String getKey() {
            // The trip id is the key that keeps one summary card per trip.
            return tripId;
        }
    }


    public TripSummaryCard(TripSummaryCardParams params) {
        super(params);
        this.params = params;
    }


    /**
     * Changes to an item's icon, title, message or highlight, or to the approval fields, are not
     * detected here and leave the old params in place. All three items must be non-null on both
     * sides.
     */
    private boolean hasChanged(TripSummaryCardParams newData) {
        return (!StringUtils.equalsNullable(params.firstItem.description, newData.firstItem.description) ||
                !StringUtils.equalsNullable(params.secondItem.description, newData.secondItem.description) ||
                !StringUtils.equalsNullable(params.thirdItem.description, newData.thirdItem.description) ||
                !StringUtils.equalsNullable(params.tripTitle, newData.tripTitle));
    }

    @Override
    protected long getRefreshDelay() {
        return 0;
    }

    @Override
    protected String getCardType() {
        return "UpcomingTripSummaryCard";
    }

    @Override
    protected View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_trip_summary, null);

        // Each of the three tile views is registered with this card as its click handler before
        // the items are bound.
        CardViewHelper.setCardTitle(context.getText(R.string.trip_summary), view);
        com.appdynamics.eumagent.runtime.c.B(view.findViewById(R.id.card_trip_summary_item1),this);
        com.appdynamics.eumagent.runtime.c.B(view.findViewById(R.id.card_trip_summary_item2),this);
        com.appdynamics.eumagent.runtime.c.B(view.findViewById(R.id.card_trip_summary_item3),this);
        bindItems(view);

        return view;
    }

    @Override
    protected void bindData(CardSpec data) {
        TripSummaryCardParams newData = (TripSummaryCardParams) data;
        if (hasChanged(newData)) {
            params = newData;
            // Rebinds into the existing card view, reusing the click wiring made in createView.
            bindItems(cardView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.card_trip_summary_item1) {
            openTripSummaryItem(params.firstItem);
            // After navigating, reports the class name, the tile position and the item title
            // through onCardInflated.
            onCardInflated(this.getClass().getSimpleName() + "- LEFT - " + params.firstItem.title);
        } else if (v.getId() == R.id.card_trip_summary_item2) {
            openTripSummaryItem(params.secondItem);
            onCardInflated(this.getClass().getSimpleName() + "- MIDDLE - " + params.secondItem.title);
        } else if (v.getId() == R.id.card_trip_summary_item3) {
            openTripSummaryItem(params.thirdItem);
            onCardInflated(this.getClass().getSimpleName() + "- RIGHT - " + params.thirdItem.title);
        }
    }

    /**
     * Opens the trip detail screen in a new task, clearing the screens above it, and passes the
     * approval id and flag.
     */
    public void openTripDetails() {
        Bundle extras = new Bundle();
        extras.putString("id", params.tripId);
        extras.putString("HAS_APPROVED_ID", params.approvedId);
        extras.putBoolean("HAS_APPROVED", params.hasApproved);

        if (AccessibilityUtils.isAccessibilityEnabled())
            extras.putString("actionbar_title_key", AppContext.getString(R.string.trip_summary));

        NavigationHelper.startScreenInNewTaskWithExtras("NAV_TRIPS_DETAIL_ACTIVITY", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
    }

    private void bindItem(View view, TripSummaryItem item, Context context) {
        ImageView imageView = (ImageView) view.findViewById(R.id.card_trip_item_icon);
        // item.icon must be a valid drawable resource id.
        imageView.setImageResource(item.icon);

        TextView textView = (TextView) view.findViewById(R.id.card_trip_item_title);
        textView.setText(item.title);

        textView = (TextView) view.findViewById(R.id.card_trip_item_description);
        textView.setText(item.description);
    }

    private void bindItems(View view) {
        
        bindItem(view.findViewById(R.id.card_trip_summary_item1), params.firstItem, view.getContext());
        bindItem(view.findViewById(R.id.card_trip_summary_item2), params.secondItem, view.getContext());
        bindItem(view.findViewById(R.id.card_trip_summary_item3), params.thirdItem, view.getContext());
    }

    @Override
    protected void onViewShown() {
        super.onViewShown();
        // Resets the click flag each time the card is shown, so it becomes true only through
        // openTripSummaryItem.
        putAnalytics("Trip Summary Clicked", false);
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected String getTitleText() {
        return "Trip Summary";
    }
}
