/*
 * Shows a hotel itinerary card with the hotel name, check-in and check-out dates and an address or
 * city. HotelItemState creates the card and keys it by prefix and hotel id. createView inflates
 * the layout and binds it, and bindData rebinds the same view only when the hotel's last-update
 * value differs.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.welderel.ui.cards.CardViewHelper;

public class HotelItemCard extends ItineraryCard
{
	//region Members
	private HotelItemState state;
	//endregion

	//region Inner Type
	public static class HotelItemState extends ItineraryCardData
	{
		HotelType hotel;

		public HotelItemState(long time, long aTimeSource, HotelType hotel, String keyPrefix)
		{
			super(time, aTimeSource, keyPrefix);
			// Card priority 3, where the flight card uses 2.
			priority = 3;
			this.hotel = hotel;
		}

		@Override
		protected Card createCard()
		{
			return new HotelItemCard(this);
		}

		@Override
		public ItineraryItemBase getItinerary()
		{
			return hotel;
		}

		@Override
		protected String getKey()    {
			return keyPrefix + hotel.getId();
		}

	}
	//endregion

	public HotelItemCard(HotelItemState state)
	{
		super(state);
		this.state = state;
	}

	private void bindHotelView(View cardView)
	{
       CardViewHelper.setTitleWithImage(state.hotel.getName(), R.drawable.hotel, cardView);

       HotelType hotel = state.hotel;
       // The label is joined with a literal "%s", giving a template such as "<check-in label> %s"
       // that formatWithDate then fills with the date.
       String checkInTemplate = String.format("%s %s", cardView.getContext().getString(R.string.text_check_in), "%s");
       String checkOutTemplate = String.format("%s %s", cardView.getContext().getString(R.string.text_check_out), "%s");

       String checkIn = CardViewHelper.formatWithDate(checkInTemplate, hotel.getCheckin(), cardView.getContext());
       String checkOut = CardViewHelper.formatWithDate(checkOutTemplate, hotel.getCheckout(), cardView.getContext());
       String city = CardViewHelper.getAddressOrCity(hotel.getLocation());

       ((TextView) cardView.findViewById(R.id.card_next_item_hotel_checkin)).setText(checkIn);
       ((TextView) cardView.findViewById(R.id.card_next_item_hotel_checkout)).setText(checkOut);
       ((TextView) cardView.findViewById(R.id.card_next_item_location_time_second)).setText(city);
	}

	@Override
	protected String getCardType() {
		return "HotelItemCard";
	}

	@Override
	protected View createView(Context context)
	{
		String getDirections = context.getString(R.string.text_get_directions);
		View cardView = LayoutInflater.from(context).inflate(R.layout.card_next_item_hotel, null);

       CardViewHelper.setActionBarTitle(getDirections, cardView);
       bindHotelView(cardView);

       return cardView;
	}

	@Override
	protected void onCardClick()
	{
		this.putExtra("Hotel Item Clicked", Boolean.TRUE);

		super.onCardClick();
	}

	@Override
	protected void bindData(CardSpec aCard)
	{
		HotelItemState state2 = (HotelItemState)aCard;

		// Equality of getLastUpdate decides whether to rebind. The new state replaces the old only
		// when they differ, and then the inherited cardView is refilled.
		if (!state.hotel.getLastUpdate().equals(state2.hotel.getLastUpdate()))
		{
			state = state2;

			bindHotelView(cardView);
		}
	}

	@Override
	protected void onViewShown()
	{
		super.onViewShown();

		// Every showing records "Hotel Item Clicked" as false; onCardClick puts true.
		this.putAnalytics("Hotel Item Clicked", Boolean.FALSE);
	}

	@Override
	protected String getTitleText() {
		return "Hotel Item";
	}
}
