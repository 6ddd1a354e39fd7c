/*
 * Meeting card for an itinerary item. It inflates the meeting layout, labels the action bar with
 * the get-directions text, and fills title, address, city, dates and times from a MeetingType.
 * bindData redraws the existing view only when the incoming meeting's last-update value differs
 * from the one shown, so unchanged data leaves the view and stored data as they are. Clicks add an
 * analytics extra and then use the base class's navigation.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryItem;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.MeetingType;
import com.utils.common.utils.date.DateUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.cards.CardViewHelper;

import java.util.Date;

public class MeetingItemCard extends ItineraryCard
{
	private MeetingItemData data;

	public MeetingItemCard(MeetingItemData data)
	{
		super(data);
		this.data = data;
	}

	@Override
	protected String getCardType()
	{
		return "MeetingItemCard";
	}

	@Override
	protected View createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.card_next_item_meeting, null);
		CardViewHelper.setActionBarTitle(context.getString(R.string.text_get_directions), view);
		bindMeetingDetails(view);
		return view;
	}

	@Override
	protected void onCardClick()
	{
		// Marks the click as true before the base handler opens a screen; onViewShown records the
		// same key as false when the card appears.
		putExtra("Meeting Item Clicked", true);
		super.onCardClick();
	}

	@Override
	protected void bindData(CardSpec data)
	{
		MeetingItemData meetingItemData = (MeetingItemData)data;
		// Uses equals on the stored meeting's last-update value, so that value must not be null.
		// When the values match, the new data object is dropped and the old one kept.
		if (!this.data.itinerary.getLastUpdate().equals(meetingItemData.itinerary.getLastUpdate()))
		{
			this.data = meetingItemData;
			bindMeetingDetails(cardView);
		}
	}

	private void bindMeetingDetails(View view)
	{
		MeetingType meeting = data.itinerary;
		Date startDate = meeting.getStartDate();
		// The end time comes from the first event, so the meeting needs at least one event; get(0)
		// throws on an empty list.
		Date endDate = ((ItineraryItem)meeting.getEvents().get(0)).getEndDate();

		CardViewHelper.setTitleWithImage(meeting.getTitle(), R.drawable.meeting_dark, view);

		TextView address = (TextView)view.findViewById(R.id.card_next_item_meeting_address);
		// A blank or whitespace-only address hides the row instead of leaving an empty line.
		if (StringUtils.isNotBlank(meeting.getLocation().getAddress()))
		{
			address.setVisibility(View.VISIBLE);
			address.setText(meeting.getLocation().getAddress());
		}
		else
		{
			address.setVisibility(View.GONE);
		}

		TextView city = (TextView)view.findViewById(R.id.card_next_item_meeting_city);
		city.setText(meeting.getLocation().getCity());

		String startDateText = CardViewHelper.formatDate(startDate, view.getContext());
		TextView startDateView = (TextView)view.findViewById(R.id.card_next_item_meeting_start_date);
		startDateView.setText(startDateText);

		// The end date is only shown when the meeting spans more than one day
		TextView endDateView = (TextView)view.findViewById(R.id.card_next_item_meeting_end_date);
		if (!DateUtils.isSameDay(startDate, endDate))
		{
			String endDateText = CardViewHelper.formatDate(endDate, view.getContext());
			endDateView.setText(endDateText);
			endDateView.setVisibility(View.VISIBLE);
		}
		else
		{
			endDateView.setVisibility(View.GONE);
		}
		// Both times follow the device's 12/24-hour setting, and each is written into a time view
		// plus an AM/PM view.
		CardViewHelper.setTimeViews(R.id.card_next_item_meeting_start_time, R.id.card_next_item_meeting_start_ampm, view, startDate, DateFormat.is24HourFormat(view.getContext()));
		CardViewHelper.setTimeViews(R.id.card_next_item_meeting_end_time, R.id.card_next_item_meeting_end_ampm, view, endDate, DateFormat.is24HourFormat(view.getContext()));
	}

	@Override protected void onViewShown()
	{
		super.onViewShown();
		putAnalytics("Meeting Item Clicked", false);
	}

	@Override protected String getTitleText()
	{
		return "Add Meeting";
	}

	public static class MeetingItemData extends ItineraryCardData
	{
		MeetingType itinerary;

		public MeetingItemData(long timestamp, long endTimestamp, MeetingType itinerary, String keyPrefix)
		{
			super(timestamp, endTimestamp, keyPrefix);
			// Meeting cards get a fixed priority stored in the base data's priority field.
			priority = 5;
			this.itinerary = itinerary;
		}

		@Override
		protected Card createCard()
		{
			return new MeetingItemCard(this);
		}

		@Override
		protected String getKey()
		{
			// Key is prefix plus item id, e.g. prefix "next_" and id "42" give "next_42".
			return keyPrefix + itinerary.getId();
		}

		@Override
		public ItineraryItemBase getItinerary()
		{
			return itinerary;
		}
	}
}
