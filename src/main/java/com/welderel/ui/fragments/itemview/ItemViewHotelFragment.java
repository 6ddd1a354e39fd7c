/*
 * Shows a HotelType item: HotelItemView fills the details, the parent ItemViewFragment binds the
 * contact-agent button tagged "Hotel" according to eligibility, and then it binds the cancellation
 * policy into its layout.
 */
package com.welderel.ui.fragments.itemview;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.HotelType;
import com.welderel.ui.fragments.ItemViewFragment;
import com.welderel.ui.itembase.HotelItemView;

public class ItemViewHotelFragment extends ItemViewBaseFragment<HotelType> {

	public ItemViewHotelFragment() {
		super(HotelType.class);
	}

	public static ItemViewHotelFragment newInstance(final HotelType theHotel) {
		final ItemViewHotelFragment fragment = new ItemViewHotelFragment();
		fragment.setItem(theHotel);
		return fragment;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_view_hotel;
	}

	@Override
	protected void bindItem(HotelType theHotel, View rootView) {
		if (theHotel != null) {
			new HotelItemView(rootView,theHotel,getActivity()).populateHotelDetails();
			final boolean additionalItemButtonEnable = getParentItemFragment().isItemEligible(theHotel);
			final ItemViewFragment fragment = getParentItemFragment();
			fragment.bindContactAgentButton(rootView, additionalItemButtonEnable, "Hotel");
			// Looked up by id and passed on as found, so it is null when the layout has no such
			// view.
			final View hotelCancelLyt = rootView.findViewById(R.id.optional_item_view_common_cancel_lyt);
			fragment.bindCancellationPolicy(hotelCancelLyt, theHotel);
		}
	}

}
