/*
 * Shows one train booking as an itinerary card. The card has a carrier title, departure and
 * arrival blocks built from the first leg's dates, locations and an optional platform line, and an
 * action bar offering directions to the start address. createView stores the context before
 * calling bindUi, because bindUi reads it for the directions text. bindData swaps in the new
 * booking and rebinds only when its last-update value differs.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.TrainLeg;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.cards.CardViewHelper;

public class TrainItemCard extends ItineraryCard {

    /**
     * Set in createView and read by bindUi; it stays null until the view has been created.
     */
    private Context context;
    private TrainItemCardParams params;

    public TrainItemCard(TrainItemCardParams data) {
        super(data);
        this.params = data;
    }

    /**
     * Hides the line when the value is blank. Otherwise it shows the localized platform label
     * followed by the value, with nothing between them.
     */
    private void bindPlatform(View departureView, String platform) {
        TextView platformTxt = (TextView) departureView.findViewById(R.id.next_item_location_time_platform);
        if (platformTxt != null) {
            if (StringUtils.isNotBlank(platform)) {
                platformTxt.setVisibility(View.VISIBLE);
                platformTxt.setText(String.format("%s%s", departureView.getContext().getString(R.string.text_platform), platform));
            } else {
                platformTxt.setVisibility(View.GONE);
            }
        }
    }

    private void bindUi(View view) {
        AppLog.debug("TrainItemCard", "updateCardUi");
        TrainLeg firstTrainLeg = params.trip.getFirstLeg();
        // Without a first leg, the title and location blocks keep their inflated defaults, and
        // only the action bar text is set.
        if (firstTrainLeg != null) {

            String title = String.format("%s", firstTrainLeg.getCarrierCode());
            CardViewHelper.setTitleWithImage(title, R.drawable.transport_dark, view);

            View departureView = view.findViewById(R.id.card_item_next_location_fl);
            String departureDesc = CardViewHelper.formatWithDate(view.getContext().getString(R.string.departure_formated), firstTrainLeg.getStartDate(), view.getContext());

            CardViewHelper.setLocationTime(departureDesc,
                    CardViewHelper.getAddressOrCity(firstTrainLeg.getStartLocation()), firstTrainLeg.getStartDate(), departureView);
            
            // The departure platform line is filled from the leg's vehicle type, and the arrival
            // line below from its train number.
            bindPlatform(departureView, firstTrainLeg.getVehicleType());

            View arrivalView = view.findViewById(R.id.card_item_next_location_sl);
            String arrivalDesc = CardViewHelper.formatWithDate(view.getContext().getString(R.string.arrival_formated), firstTrainLeg.getEndDate(), view.getContext());

            CardViewHelper.setLocationTime(arrivalDesc,
                    CardViewHelper.getAddressOrCity(firstTrainLeg.getEndLocation()), firstTrainLeg.getEndDate(), arrivalView);

            bindPlatform(arrivalView, firstTrainLeg.getTrainNumber());
        }

        // Falls back to the generic directions text unless the first leg has a start location with
        // a non-blank address.
        String directionTxt = context.getString(R.string.text_get_directions);
        if (params.trip.getFirstLeg() != null && params.trip.getFirstLeg().getStartLocation() != null &&
                StringUtils.isNotBlank(params.trip.getFirstLeg().getStartLocation().getAddress())) {
            directionTxt = String.format(context.getString(R.string.get_directions_to_format), params.trip.getFirstLeg().getStartLocation().getAddress());
            AppLog.debug("TrainItemCard", "updateCardUi - directionTxt");
        }
        CardViewHelper.setActionBarTitle(directionTxt, view);
    }

    @Override
    protected String getCardType() {
        return "TrainItemCard";
    }

    @Override
    protected View createView(Context context) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.card_next_item_train, null);
        this.context = context;

        bindUi(cardView);
        return cardView;
    }

    @Override
    protected String getTitleText() {
        return "Train Item";
    }

    @Override
    protected void onCardClick() {
        putExtra("Train Item Clicked", true);
        super.onCardClick();
    }

    @Override
    protected void bindData(CardSpec data) {
        TrainItemCardParams newData = (TrainItemCardParams) data;
        // compare only the last update
        if (!params.trip.getLastUpdate().equals(newData.trip.getLastUpdate())) {
            params = newData;
            // Rebinds into the card's existing view rather than inflating a new one.
            bindUi(cardView);
        }
    }

    @Override
    protected void onViewShown() {
        super.onViewShown();
        // Resets the click flag each time the card is shown, so it is only true if a click
        // follows.
        putAnalytics("Train Item Clicked", false);
    }

    public static class TrainItemCardParams extends ItineraryCardData {

        TrainBooking trip;

        public TrainItemCardParams(long time, long offset, TrainBooking trip, String keyPrefix) {
            super(time, offset, keyPrefix);
            // Sets this card's ordering priority among the itinerary cards.
            super.priority = 6;
            this.trip = trip;
        }

        @Override
        public ItineraryItemBase getItinerary() {
            return trip;
        }

        @Override
        protected Card createCard() {
            return new TrainItemCard(this);
        }

        @Override
        protected String getKey() {
            // The prefix lets the same booking appear under different keys when different prefixes
            // are passed.
            return keyPrefix + trip.getId();
        }
    }

}
