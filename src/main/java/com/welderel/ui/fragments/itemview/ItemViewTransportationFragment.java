/*
 * Shows a TrainBooking item with the item_view_train2 layout. The parent ItemViewFragment binds
 * the contact-agent button tagged "Train" according to eligibility, and then TrainItemView binds
 * the train details.
 */
package com.welderel.ui.fragments.itemview;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.TrainBooking;
import com.welderel.ui.fragments.ItemViewFragment;
import com.welderel.ui.itembase.TrainItemView;

public class ItemViewTransportationFragment extends ItemViewBaseFragment<TrainBooking> {
	
	public ItemViewTransportationFragment() {
		super(TrainBooking.class);
	}

	public static ItemViewTransportationFragment newInstance(final TrainBooking trainBooking) {
		final ItemViewTransportationFragment fragment = new ItemViewTransportationFragment();
		fragment.setItem(trainBooking);
		return fragment;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_view_train2;
	}

	@Override
	protected void bindItem(TrainBooking item, View rootView) {
		if (item != null) {
			// Requires a parent ItemViewFragment, which both checks eligibility and binds the
			// button.
			final boolean additionalItemButtonEnable = getParentItemFragment().isItemEligible(item);
			final ItemViewFragment fragment = getParentItemFragment();
			fragment.bindContactAgentButton(rootView, additionalItemButtonEnable, "Train");
			new TrainItemView(rootView,item,getActivity()).bind();
		}
	}
	
}
