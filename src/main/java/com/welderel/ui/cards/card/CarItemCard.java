/*
 * Renders one end of a car rental as a card: each Args names the rental and whether the card
 * stands for the pick-up or the drop-off. bindView fills the title with the rental company and the
 * location-time block with that end's label, date, address or city and time. bindData rebinds the
 * existing view only when the rental's last-update value changes.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.welderel.ui.cards.CardViewHelper;

public class CarItemCard extends ItineraryCard {

    public static class Args extends ItineraryCard.ItineraryCardData {
        public CarRental transfer;
        public boolean pickUp;

        public Args(long startTime, long endTime, CarRental transfer, boolean pickUp, String prefix)
        {
            super(startTime, endTime, prefix);
            this.priority = 1;
            this.transfer = transfer;
            this.pickUp = pickUp;
        }

        @Override
        public ItineraryItemBase getItinerary() {
            return transfer;
        }

        @Override
        protected Card createCard ()
        {
            return new CarItemCard(this);
        }

        @Override
        protected String getKey()
        {
            // Appending the boolean keeps the pick-up and drop-off cards of one rental apart, e.g.
            // prefix + id + "true" and prefix + id + "false".
            return keyPrefix + transfer.getId() + pickUp;
        }
    }


    private Args args;

    public CarItemCard(Args args)
    {
        super(args);
        this.args = args;
    }

    @Override
    protected String getCardType() {
        return "CarItemCard";
    }

    @Override
    protected String getTitleText() {
        return "Car Item";
    }

    private void bindView (View body)
    {
        CardViewHelper.setTitleWithImage (args.transfer.getRentalCompany(), R.drawable.car_dark, body);
        View locationTimeView = body.findViewById(R.id.card_item_next_location_fl);
        CarRental car = args.transfer;
        if (args.pickUp) {
            // String.format here yields a template such as "<pick-up label>: %s", because the
            // inserted argument is a literal %s; formatWithDate receives it together with the
            // pick-up time.
            CardViewHelper.setLocationTime(
                    CardViewHelper.formatWithDate(String.format("%s: %s", body.getContext().getString(R.string.pick_up), "%s"), car.getPickUpDateTime(), body.getContext()),
                    CardViewHelper.getAddressOrCity(car.getPickupLocation()),
                    car.getPickUpDateTime(),
                    locationTimeView);
        } else {
            // Same layout for the drop-off end, using the drop-off time and location.
            CardViewHelper.setLocationTime(
                    CardViewHelper.formatWithDate(String.format("%s: %s", body.getContext().getString(R.string.pick_off), "%s"), car.getDropOffDateTime(), body.getContext()),
                    CardViewHelper.getAddressOrCity(car.getDropOffLocation()),
                    car.getDropOffDateTime(),
                    locationTimeView);
        }
    }

    @Override
    protected View createView(Context activity)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.card_next_item_car, null);
        CardViewHelper.setActionBarTitle(activity.getString(R.string.text_get_directions), v);
        bindView(v);

        return v;
    }

    @Override
    protected void onCardClick()
    {
        // Puts the click key as true; onViewShown puts the same key as false when the card is
        // shown.
        putExtra("Car Item Clicked", true);
        super.onCardClick();
    }

    @Override
    protected void bindData(CardSpec spec)
    {
        CarItemCard.Args newArgs = (CarItemCard.Args)spec;

        // Compared by last-update value only; an unchanged value keeps the current Args and view.
        if (!args.transfer.getLastUpdate().equals(newArgs.transfer.getLastUpdate()))
        {
            args = newArgs;
            bindView(this.cardView);
        }

    }

    @Override
    protected void onViewShown()
    {
        super.onViewShown();
        putAnalytics("Car Item Clicked", false);
    }
}
