/*
 * Shows one trip's alert summary as a strip whose message, colors, icon and background come from a
 * TravelAlertStyle built from the trip's severity and alert count. TravelAlertCardData holds the
 * trip and its severity and creates the card. The card keeps that same data object, so updateTrip
 * mutates it and then rebinds the view. bindData pulls the latest TripAlertsRedifinedData from the
 * hosting activity's CriticalAlertsViewModel and refreshes this card's trip by ID. Tapping the
 * card opens TravelAlertsMainActivity with all of the trip's alerts as an extra.
 */
package com.welderel.travelalerts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.travelalerts.model.CriticalAlertsViewModel;
import com.welderel.travelalerts.presenters.TravelAlertStyle;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.CardSpec;

public class TravelAlertCard extends Card {

    private final TravelAlertCardData cardData;


    /**
     * Private, so cards come only from TravelAlertCardData.createCard, which hands over the spec
     * that this card then keeps and mutates.
     */
    private TravelAlertCard(TravelAlertCardData cardData) {
        super(cardData);
        this.cardData = cardData;
    }

    @Override
    protected long getRefreshDelay() {
        return 0;
    }

    @Override
    protected String getCardType() {
        return TravelAlertCard.class.getSimpleName();
    }

    @Override
    protected View createView(Context context) {
        return createViewWithParent(context, null);
    }

    @Override
    protected View createViewWithParent(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent even when one is passed in, so the parent's layout params are
        // not applied here.
        View view = inflater.inflate(R.layout.safety_alert_strip, null);
        bindView(view);
        return view;
    }

    @Override
    protected boolean isAccessibilityImportant() {
        return true;
    }

    @Override
    protected void onCardClick() {
        Intent intent = new Intent(cardView.getContext(),
                TravelAlertsMainActivity.class);
        ExtrasHelper.putCollection(intent, "List<AlertObject>", cardData.trip.getAllAlertsforTrip());
        cardView.getContext().startActivity(intent);
    }

    private void bindView(View view) {
        Resources res = view.getContext().getResources();
        // The style is rebuilt on every bind because both its inputs, severity and alert count,
        // change when the trip is replaced.
        TravelAlertStyle travelAlertStyle = new TravelAlertStyle(view.getContext(), cardData.severity, cardData.trip.getAllAlertsforTrip().size());
        TextView tvText = view.findViewById(R.id.alert_text);
        tvText.setText(travelAlertStyle.getMessage());
        tvText.setTextColor(res.getColor(travelAlertStyle.getTitleColor()));
        ImageView ivIcon = view.findViewById(R.id.alert_icon);
        ivIcon.setColorFilter(res.getColor(travelAlertStyle.getTextColor()));
        ivIcon.setImageResource(travelAlertStyle.getIconDrawable());
        view.findViewById(R.id.inner_class_borders).setBackground(ContextCompat.getDrawable(view.getContext(), travelAlertStyle.getBackgroundDrawable()));
        ImageView ivTravelAlertCardArrow = view.findViewById(R.id.travel_alert_card_arrow);
        ivTravelAlertCardArrow.setColorFilter(res.getColor(travelAlertStyle.getAccentColor()));
    }
    @Override
    protected void bindData(CardSpec cardData) {
        // activityRef must hold a FragmentActivity, or the cast throws. The view model is scoped
        // to that activity, so all cards in it read the same instance.
        CriticalAlertsViewModel criticalAlertsViewModel = ViewModelProviders.of((FragmentActivity) activityRef.get()).get(CriticalAlertsViewModel.class);
        TripAlertsRedifinedData tripAlertsRedifinedData = criticalAlertsViewModel.getTripAlertsData();
        String tripId = this.cardData.trip.getmTripID();
        updateTrip(tripAlertsRedifinedData, tripId);
    }

    /**
     * Precondition: tripId must exist in tripAlertsData and cardView must already be created,
     * since setTrip reads severity from the returned trip and bindView writes into cardView.
     */
    public void updateTrip(TripAlertsRedifinedData tripAlertsData, String tripId) {
        DefinedTrip trip = tripAlertsData.getTripByID(tripId);
        cardData.setTrip(trip);
        bindView(cardView);
    }

    @Override
    protected void refresh() {
    }

    public static class TravelAlertCardData extends CardSpec {
        private TravelAlertUtils.SeverityLevel severity;
        private DefinedTrip trip;

        public TravelAlertCardData(DefinedTrip trip) {
            setTrip(trip);
        }

        @Override
        protected Card createCard() {
            return new TravelAlertCard(this);
        }

        @Override
        protected String getKey() {
            // Every instance returns the same constant key, so the key does not tell one trip's
            // card from another.
            return "";
        }

        /**
         * Severity is copied from the trip here, so it stays in step only while trips are replaced
         * through this setter; trip must not be null.
         */
        public void setTrip(DefinedTrip trip) {
            this.trip = trip;
            this.severity = trip.getmSeverity();
        }
    }

}
