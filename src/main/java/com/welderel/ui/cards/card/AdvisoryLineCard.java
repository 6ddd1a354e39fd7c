/*
 * Shows one trip message as a single line of text inside an itinerary card. The nested data class
 * holds the message, fixes the priority at 8, builds the card's key and creates the card.
 * createView sets the text and keeps the TextView, and bindData reuses that TextView, so the view
 * must exist before any rebind.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.TripMessage;

public class AdvisoryLineCard extends ItineraryCard {
    private AdvisoryLineData data;
    private TextView messageText;

    public AdvisoryLineCard(AdvisoryLineData data) {
        super(data);
        this.data = data;
    }

    @Override
    protected String getCardType() {
        return "AdvisoryLineCard";
    }

    @Override
    protected View createView(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.card_advisory_line, null);
        messageText = (TextView) view.findViewById(R.id.advisory_text);
        messageText.setText(data.itinerary.getText());
        return view;
    }

    @Override
    protected void bindData(CardSpec d) {
        // Passing a spec of any other type throws ClassCastException. When the text is equal, the
        // old data object is kept, so the card holds no reference to the new one.
        AdvisoryLineData newData = (AdvisoryLineData) d;
        if (!data.itinerary.getText().equals(newData.itinerary.getText())) {
            this.data = newData;
            messageText.setText(newData.itinerary.getText());
        }
    }

    public static class AdvisoryLineData extends ItineraryCard.ItineraryCardData {
        public TripMessage itinerary;

        public AdvisoryLineData(long timestamp, TripMessage itinerary) {
            // The one timestamp fills both time arguments of the superclass, and the third
            // argument is left null.
            super(timestamp, timestamp, null);
            this.priority = 8;
            this.itinerary = itinerary;
        }

        @Override
        protected String getKey() {
            // With both flight ids present the key joins them, so "A1" and "B2" give "A1B2".
            // Otherwise the key falls back to the message's start date as a string.
            String sourceId = itinerary.getAttribute("firstFlightId");
            String targetId = itinerary.getAttribute("secondFlightId");
            if (sourceId != null && targetId != null) {
                return sourceId + targetId;
            } else {
                return itinerary.getStartDate().toString();
            }
        }

        @Override
        protected Card createCard() {
            return new AdvisoryLineCard(this);
        }

        @Override
        public ItineraryItemBase getItinerary() {
            // Returns null, so code that asks this data for an itinerary item gets nothing; the
            // message is reached only through the public field.
            return null;
        }
    }


}
