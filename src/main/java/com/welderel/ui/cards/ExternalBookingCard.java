/*
 * Shows a card for a booking made outside the app: a title with the trip's city, a line with the
 * number of nights and the date range, and a button that opens the intent resolved for the trip
 * message. ExternalBookingConfig holds the itinerary and the message, builds the card and supplies
 * its key. createView inflates the layout, wires the button and binds the data once.
 */
package com.welderel.ui.cards;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.TripMessage;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.CardSpec;
import com.welderel.utils.TripActionIntents;

public class ExternalBookingCard extends Card {

	public static class ExternalBookingConfig extends CardSpec {

		public Itinerary itinerary;
		public TripMessage schedule;

		public ExternalBookingConfig(Itinerary itinerary, TripMessage schedule) {
			super();
	
			this.itinerary = itinerary;
			this.schedule = schedule;
		}

	@Override
		protected Card createCard() {
			return new ExternalBookingCard(this);
		}
	
		@Override
		protected String getKey() {
			// The key is the itinerary id joined with the end date in milliseconds as a string, so
			// two messages of one itinerary with different end dates get different keys.
			return itinerary.getId() + schedule.getEndDate().getTime();
		}
	}

	private TextView titleView;
	private TextView datesView;

	public ExternalBookingCard(CardSpec localConfig) {
		super(localConfig);
	}

	@Override
	protected long getRefreshDelay() {
		return 0;
	}

	@Override
	protected String getCardType() {
		return "ExternalBookingToolCard";
	}

	@Override
	protected View createView(final Context context) {
		final View root = LayoutInflater.from(context).inflate(R.layout.external_booking_card_layout, null);

		titleView = (TextView) root.findViewById(R.id.external_booking_title);
		datesView = (TextView) root.findViewById(R.id.external_booking_title_dates);

		View button = root.findViewById(R.id.external_booking_button);

		com.appdynamics.eumagent.runtime.c.B(button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On click the intent is resolved from the current cardData; when no intent is
				// resolved, the click does nothing.
				ExternalBookingConfig config = (ExternalBookingConfig) cardData;
				Intent intent = TripActionIntents.resolveTripIntentWithFlag(((ExternalBookingConfig) cardData).schedule, root.getContext(), false,  config.itinerary.getId());
				if(intent != null) {
					intent.getExtras();
					context.startActivity(intent);
				}
			}
		});

		// Binding must follow the findViewById calls, because bindData writes to titleView and
		// datesView.
		bindData(cardData);

		return root;
	}

	@Override
	protected void bindData(CardSpec localConfig) {

		ExternalBookingConfig data = (ExternalBookingConfig) localConfig;
		titleView.setText(String.format(titleView.getResources().getString(R.string.external_booking_title_format), data.schedule.getAttributes().get("city")));

		Pair<Integer, String> dateRangeValues = MissingAccommodationsCard.buildStayRange(data.schedule);

		// The nights count also selects the plural form, so a count of 3 gives "3 <plural text> |
		// <range text>".
		datesView.setText(dateRangeValues.first + " "
				+ titleView.getResources().getQuantityString(R.plurals.missing_accommodations_nights_plural, dateRangeValues.first)
				+ " | "
				+ dateRangeValues.second);
	}

	@Override
	protected void refresh() {

	}
}
