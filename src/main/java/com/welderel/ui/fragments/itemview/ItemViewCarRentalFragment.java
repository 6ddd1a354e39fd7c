/*
 * Shows a CarRental item: bindItem asks the parent ItemViewFragment whether the item is eligible,
 * passes that to the contact-agent button tagged "CarRental", then fills the car details through
 * CarItemView.
 */
package com.welderel.ui.fragments.itemview;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.CarRental;
import com.welderel.ui.fragments.ItemViewFragment;
import com.welderel.ui.itembase.CarItemView;

public class ItemViewCarRentalFragment extends ItemViewBaseFragment<CarRental> {
	
	public ItemViewCarRentalFragment() {
		super(CarRental.class);
	}

	public static ItemViewCarRentalFragment newInstance(final CarRental carRental) {
		final ItemViewCarRentalFragment fragment = new ItemViewCarRentalFragment();
		fragment.setItem(carRental);
		return fragment;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_view_car_rental;
	}

	@Override
	protected void bindItem(CarRental item, View rootView) {
		if (item != null) {
			// Needs a parent ItemViewFragment, because both the eligibility check and the button
			// binding go through it.
			final boolean additionalItemButtonEnable = getParentItemFragment().isItemEligible(item);
			final ItemViewFragment fragment = getParentItemFragment();
			fragment.bindContactAgentButton(rootView, additionalItemButtonEnable, "CarRental");
			new CarItemView(rootView,item,getActivity()).populateCarDetails();
		}
	}
	
}
