/*
 * Lists up to three upcoming trips on one card, with rows built by TripsListAdapter. Tapping a row
 * opens that trip's daily plan. bindTrips clears the container and rebuilds every row and divider
 * on each call, and shows the action bar only when more trips exist than fit. bindData compares
 * the new list with the shown one field by field and rebuilds only on a difference.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.StringUtils;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.TripsListAdapter;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.activities.singlepane.DailyPlanRootActivity;
import com.welderel.ui.cards.CardViewHelper;

import java.util.List;

public class MyUpcomingTripsCard extends Card
{
	private MyUpcomingTripsData data;

	/**
	 * Caps the rows drawn; with 5 trips only 3 rows appear and the action bar becomes visible.
	 */
	private int maxTrips = 3;

	public MyUpcomingTripsCard(MyUpcomingTripsData data)
	{
		super(data);
		this.data = data;
	}

	// Compares dates and row texts of both trip lists, item by item
	private boolean hasTripsChanged(MyUpcomingTripsData newData)
	{
		// Starts as changed, so a different list size counts as a change without further checks.
		// Equal sizes reset it and compare position by position.
		boolean changed = true;
		if (data.trips.size() == newData.trips.size())
		{
			changed = false;
			for (int i = 0; i < data.trips.size() && !changed; ++i)
			{
				ItineraryListItem oldTrip = (ItineraryListItem) data.trips.get(i);
				ItineraryListItem newTrip = (ItineraryListItem) newData.trips.get(i);

				// Trips are compared by position, so the same trips in a new order count as
				// changed.
				if (!StringUtils.equalsNullable(oldTrip.getEndDateStr(), newTrip.getEndDateStr()) ||
						!StringUtils.equalsNullable(oldTrip.getStartDateStr(), newTrip.getStartDateStr()) ||
						oldTrip.getRows().size() != newTrip.getRows().size())
				{
					changed = true;
					break;
				}

				// This break only leaves the inner loop; the outer loop then stops through its
				// !changed condition.
				for (int r = 0; r < oldTrip.getRows().size(); ++r)
				{
					if (!StringUtils.equalsNullable((String) oldTrip.getRows().get(r), (String) newTrip.getRows().get(r)))
					{
						changed = true;
						break;
					}
				}
			}
		}

		return changed;
	}

	private void bindTrips(View view)
	{
		CardViewHelper.setCardTitle(data.title, view);
		final ViewGroup container = (ViewGroup)view.findViewById(R.id.card_my_trips_container_of_trips);
		// Old rows are removed first so a rebind doesn't append duplicates.
		container.removeAllViews();

		TripsListAdapter adapter = new TripsListAdapter(view.getContext(), data.trips);

		for (int i = 0; i < adapter.getCount() && i < maxTrips; i++)
		{
			// Each row is created fresh, with no recycled view and no parent.
			View trip = adapter.getView(i, null, null);
			final ItineraryListItem item = adapter.getItem(i);

			trip.setBackgroundResource(R.drawable.card_selection_bg);
			trip.setClickable(true);
			final Bundle args = new Bundle();
			args.putString("id", item.getItemId());
			// The first row text is used as the trip title, so every item needs at least one row.
			args.putString("trip_title", (String) item.getRows().get(0));
			args.putInt("scheme_key", 10);
			if (AccessibilityUtils.isAccessibilityEnabled())
			{
				args.putString("actionbar_title_key", AppContext.getString(R.string.trip_summary));
			}
			com.appdynamics.eumagent.runtime.c.B(trip, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Runs on tap and reads activityRef at that moment, not when the row was
					// bound.
					Intent intent = new Intent((Context) activityRef.get(), DailyPlanRootActivity.class);
					intent.putExtras(args);
					((RootActivity) activityRef.get()).startActivity(intent);
				}

			});
			container.addView(trip);

			// Dividers go only between drawn rows: 2 trips get one divider, and 5 trips get two
			// because only 3 rows are drawn.
			if (i + 1 < adapter.getCount() && i + 1 < maxTrips)
			{
				LayoutInflater inflater = LayoutInflater.from(view.getContext());
				inflater.inflate(R.layout.card_divider, container);
			}
		}

		View actionBar = view.findViewById(R.id.card_action_bar_id);
		if (adapter.getCount() > maxTrips)
		{
			actionBar.setVisibility(View.VISIBLE);
		}
		else
		{
			actionBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getCardType()
	{
		return "MyUpcomingTripsCard";
	}

	@Override
	protected View createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.card_my_trips, null);
		bindTrips(view);
		return view;
	}

	@Override
	protected void refresh()
	{
	}

	@Override
	protected void bindData(CardSpec data)
	{
		MyUpcomingTripsData meetingItemData = (MyUpcomingTripsData)data;
		if (hasTripsChanged(meetingItemData))
		{
			this.data = meetingItemData;
			bindTrips(cardView);
		}
	}

	@Override
	protected long getRefreshDelay()
	{
		return 0;
	}

	public static class MyUpcomingTripsData extends CardSpec
	{
		public List trips;
		public String title;

		@Override
		protected Card createCard()
		{
			return new MyUpcomingTripsCard(this);
		}

		@Override
		protected String getKey()
		{
			return "";
		}
	}
}
