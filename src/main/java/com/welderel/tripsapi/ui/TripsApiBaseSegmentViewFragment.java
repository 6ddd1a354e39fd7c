/*
 * Base for segment detail fragments. Subclasses supply the analytics item type, the segment and
 * the share item type, and set userContext, which this class reads when sharing. On resume it adds
 * common segment analytics properties unless the "isfrom" argument is true, and the tracking
 * screen name switches on that same argument. The options menu is offered only while a current
 * arrangee exists; choosing share starts TAShareTripActivity with the trip, item, account and
 * arrangee details.
 */
package com.welderel.tripsapi.ui;

import android.content.Intent;
import android.view.MenuItem;

import com.galletix.cwttogo.R;
import com.galletix.request.Item;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.ui.TAShareTripActivity;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.ui.fragments.RootFragment;

public abstract class TripsApiBaseSegmentViewFragment extends RootFragment {

	/**
	 * Set by subclasses in initViews; onOptionsItemSelected reads it when sharing.
	 */
	protected UserContext userContext;

	protected abstract String getTripItemType();

	protected abstract BaseSegment getSegment();
	protected abstract String getItemType();

	@Override
	protected void setupViews() {
	}

	@Override
	protected void addPropertiesOnResume() {
		super.addPropertiesOnResume();
		if(getArguments() != null && getArguments().getBoolean("isfrom", false)){
			return;
		}
		addProperty("Trip Item Type", getTripItemType());
		BaseSegment segment = getSegment();
		// Requires a non-null segment with a non-null price.
		addProperty("Confirmation Number", segment.confirmationNumber);
		addProperty("Start Date Time", segment.beginTimestamp);
		addProperty("End Date Time", segment.endTimestamp);
		addProperty("Total Price", segment.price.amount);
		addProperty("Currency", segment.price.currencyCode);
		addProperty("Flight Duration in Minutes", segment.durationInMinutes);
		addProperty("Trip Type", segment.purpose);
	}

	@Override
	public String getTrackingScreenName() {
		if(getArguments() != null && getArguments().getBoolean("isfrom", false)){
			return "Shared Trip Item Details Screen Displayed";
		} else {
			return "TA Item Details Screen Displayed";
		}
	}

	@Override
	protected int getOptionsMenuId() {
		if(Arrangee.getCurrentArrange() != null){
			return R.menu.menu_travel_arranger_daily_plan;
		} else {
			// Returns 0 when no arrangee is selected, in place of a menu resource id.
			return 0;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share_travel_arranger) {
			addProperty("Share Item Clicked", Boolean.TRUE);

			Intent shareIntent = new Intent(getActivity(), TAShareTripActivity.class);
			shareIntent.putExtra("KEY_IS_TRAVEL_ARRANGER", true);
			shareIntent.putExtra("ITINERARY_ID_KEY", userContext.tripId);
			shareIntent.putExtra("ITEMBASE_ID_KEY", userContext.itemId);
			shareIntent.putExtra("ACCOUNT_ID_KEY", userContext.getUserId());
			shareIntent.putExtra("TA_ITEM_KEY", new Item(userContext.itemId,
					getItemType()));
			// The share item comes only from the arranger menu, which getOptionsMenuId offers only
			// while a current arrangee exists.
			Arrangee toArrangee = Arrangee.getCurrentArrange();
			shareIntent.putExtra("FIRST_NAME_KEY",
					toArrangee.getFirstName());
			shareIntent.putExtra("LAST_NAME_KEY",
					toArrangee.getLastName());
			ExtrasHelper.getExternalizable(shareIntent, "USER_CONTEXT_KEY", userContext);

			startActivity(shareIntent);
		}

		// The base method is called even after share is handled, so the return value always comes
		// from it.
		return super.onOptionsItemSelected(item);
	}
}
