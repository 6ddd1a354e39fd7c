/*
 * Header card for the upcoming trip, showing name and dates. It also shows an approved label when
 * trip approval is on and the itinerary has an approved trip id. createView binds the header, puts
 * the root into allViews and text-like views into textViews, then colors them by the expanded
 * flag; setExpanded recolors the same lists later. A click opens trip details with approval data
 * or the trip summary screen, chosen by the hasApproved value read during the last bind.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AccessibilityUtils;
import com.galletix.utils.AppContext;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.ThemeColorUtils;

import java.util.ArrayList;
import java.util.List;

public class NextTripHeaderCard extends Card
{
	/**
	 * Holds the root view only; title, dividers, arrow and text fields go to textViews, and both
	 * lists feed ThemeColorUtils.
	 */
	private final List allViews = new ArrayList();
	private final List textViews = new ArrayList();
	private NextTripHeaderData data;
	/**
	 * Read from settings on every bind and checked on click to choose the target screen.
	 */
	private boolean hasApproved = false;

	public NextTripHeaderCard(NextTripHeaderData data)
	{
		super(data);
		this.data = data;
	}

	@Override
	protected String getCardType()
	{
		return "NextTripHeaderCard";
	}

	@Override
	protected View createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.card_next_trip_header, null);
		bindTripHeader(view);
		// Runs after binding, so name and date fields are already in textViews when coloring
		// starts.
		collectTripViews(view);
		ThemeColorUtils.applyColorScheme(context, allViews, textViews, data.expanded);
		return view;
	}

	private void collectView(View view, List list)
	{
		list.add(view);
	}

	@Override protected boolean isAccessibilityImportant()
	{
		return true;
	}

	private void openTripDetails(final Itinerary itinerary)
	{
		final Bundle bundle = new Bundle();
		bundle.putString("id", itinerary.getId());
		// The flag is true exactly when an approved trip id exists; the id itself is passed
		// alongside it.
		bundle.putBoolean("HAS_APPROVED", itinerary.getInfo().getApprovedTripId() != null);
		bundle.putString("HAS_APPROVED_ID", itinerary.getInfo().getApprovedTripId());
		// Starts in a new task and also clears activities above the target.
		NavigationHelper.startScreenInNewTaskWithExtras("NAV_TRIPS_DETAIL_ACTIVITY", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
	}

	@Override
	protected void onCardClick()
	{
		putExtra("Upcoming Trip Clicked", true);
		Itinerary itinerary = data.itinerary;
		// Without an itinerary or its info no screen opens, though the click is still logged
		// below.
		if(itinerary != null && itinerary.getInfo()!=null)
		{
			if(hasApproved)
			{
				openTripDetails(itinerary);
			}
			else
			{
				putExtra("Upcoming Trip Clicked", true);
				putExtra("Trip Name", itinerary.getInfo().getName());
				putExtra("Trip Start Date", itinerary.getDatedItemStartDateUTC());
				putExtra("Trip End Date", itinerary.getDatedItemEndDateUTC());
				putExtra("Trip Destination", itinerary.getInfo().getCityStateLocation());
				Bundle args = new Bundle();
				// The summary uses the card's own tripId and tripName fields, not the itinerary
				// object's.
				args.putString("id", data.tripId);
				args.putString("trip_title", data.tripName);
				args.putInt("scheme_key", 10);
				if (AccessibilityUtils.isAccessibilityEnabled())
				{
					args.putString("actionbar_title_key", AppContext.getString(R.string.trip_summary));
				}

				NavigationHelper.startScreenInNewTaskWithExtras("TRIP_DETAILS", Intent.FLAG_ACTIVITY_NEW_TASK, args);
			}
		}
		onCardInflated(getClass().getSimpleName() + "- CARD CLICK");
	}

	@Override
	protected void bindData(CardSpec data)
	{
		this.data = (NextTripHeaderData)data;
		// Rebinds on every call, with no comparison against the previous data.
		bindTripHeader(cardView);
	}

	private void collectTripViews(View view)
	{
		collectView(view.findViewById(R.id.card_next_trip_title), textViews);
		collectView(view.findViewById(R.id.card_next_trip_divider), textViews);
		collectView(view.findViewById(R.id.card_next_trip_second_divider), textViews);
		collectView(view.findViewById(R.id.card_next_trip_arrow), textViews);
		collectView(view, allViews);
	}

	/**
	 * Needs createView to have run, since it uses cardView and the collected lists.
	 */
	public void setExpanded(boolean expanded)
	{
		ThemeColorUtils.applyThemeColors(cardView.getContext(), allViews, textViews, expanded);
	}

	private void bindTripHeader(View view)
	{
		// The context comes from activityRef, so an activity must be available whenever the header
		// is bound.
		hasApproved = SettingsManager.getInstance((Context)activityRef.get()).isTripApprovalEnabled((Context)activityRef.get());
		TextView tripName = (TextView)view.findViewById(R.id.card_next_trip_name);
		tripName.setText(data.tripName);

		AccessibilityUtils.setButtonDescription(tripName);

		TextView tripDates = (TextView)view.findViewById(R.id.card_next_trip_tripDate);
		tripDates.setText(data.tripDates);

		TextView approvedStatus = (TextView)view.findViewById(R.id.card_next_trip_approved_status);
		// Any missing itinerary, info or approved id hides the label, and so does approval being
		// disabled.
		approvedStatus.setVisibility(hasApproved && data.itinerary != null && data.itinerary.getInfo() != null && data.itinerary.getInfo().getApprovedTripId()!=null ? View.VISIBLE: View.GONE);

		collectView(tripName, textViews);
		collectView(tripDates, textViews);
	}

	@Override protected void onViewShown()
	{
		super.onViewShown();
		putAnalytics("Upcoming Trip Clicked", false);
	}

	@Override protected String getTitleText()
	{
		return "Upcoming Trip";
	}

	@Override
	protected void refresh()
	{
	}

	@Override
	protected long getRefreshDelay()
	{
		return 0;
	}

	public static class NextTripHeaderData extends CardSpec
	{
		public String tripId;
		public String tripName;
		public String tripDates;
		public Itinerary itinerary;
		public boolean expanded;

		@Override
		protected Card createCard()
		{
			return new NextTripHeaderCard(this);
		}

		@Override
		protected String getKey()
		{
			return tripId;
		}
	}
}
