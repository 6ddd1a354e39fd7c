/*
 * Shows a Flight item with the item_view_flight3 layout. bindItem builds a FlightItemCard with 1
 * as its last argument, hides disruption for past flights, binds the card, then binds the parent's
 * contact-agent button tagged "Flight" according to eligibility.
 */
package com.welderel.ui.fragments.itemview;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.welderel.ui.fragments.ItemViewFragment;
import com.welderel.ui.itembase.FlightItemCard;

public class ItemViewFlightFragment extends ItemViewBaseFragment<Flight> {

	public ItemViewFlightFragment() {
		super(Flight.class);
	}

	public static ItemViewFlightFragment newInstance(final Flight flight) {
		final ItemViewFlightFragment fragment = new ItemViewFlightFragment();
		fragment.setItem(flight);
		return fragment;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_view_flight3;
	}

	@Override
	protected void bindItem(Flight item, View rootView) {
		if (item != null) {
			final FlightItemCard flightItemCard = new FlightItemCard(rootView, item, getActivity(), 1);
			// Past flights suppress disruption display; this must be set before bindCard, which
			// draws the card.
			flightItemCard.setSuppressDisruption(item.getIsPast());
			flightItemCard.bindCard();
			final boolean additionalItemButtonEnable = getParentItemFragment().isItemEligible(item);
			final ItemViewFragment fragment = getParentItemFragment();
			fragment.bindContactAgentButton(rootView, additionalItemButtonEnable, "Flight");
		}
	}

}
