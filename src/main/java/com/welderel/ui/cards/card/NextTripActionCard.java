/*
 * Single-button card: tapping it saves its itinerary id through NextTripDb and asks the home cards
 * fragment to refresh its cards. The card has no data to bind and nothing to refresh.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.exclusive.HomeRootActivity;
import com.welderel.ui.cards.cardsdb.NextTripDb;
import com.welderel.ui.fragments.home.HomeCardsFragment;

public class NextTripActionCard extends Card
{
	private final NextTripActionData data;

	public NextTripActionCard(CardSpec data)
	{
		super(data);
		this.data = (NextTripActionData)data;
	}

	@Override
	protected String getCardType()
	{
		return "NextTripActionCard";
	}

	@Override
	protected View createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.card_next_trip_button, null);
		return view;
	}

	@Override protected boolean isAccessibilityImportant()
	{
		return true;
	}

	@Override
	protected void onCardClick()
	{
		// The click does nothing if activityRef no longer yields an activity.
		HomeRootActivity homeActivity = (HomeActivity)activityRef.get();
		if(homeActivity != null)
		{
			// The id is saved before the refresh so reloaded cards can read it. A missing fragment
			// skips the refresh, but the id stays saved.
			NextTripDb.getInstance(homeActivity).putAndSave(data.itineraryId);
			HomeCardsFragment homeFragment = homeActivity.getHomeCardsFragment();
			if (homeFragment != null)
			{
				homeFragment.refreshCards();
			}
			onCardInflated(getClass().getSimpleName() + "- CARD CLICK");
		}
	}

	@Override
	protected void bindData(CardSpec data)
	{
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

	public static class NextTripActionData extends CardSpec
	{
		public String itineraryId;

		@Override
		protected Card createCard()
		{
			return new NextTripActionCard(this);
		}

		@Override
		protected String getKey()
		{
			return itineraryId;
		}
	}

}
