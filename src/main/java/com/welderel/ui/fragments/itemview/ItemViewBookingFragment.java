/*
 * Shows a Booking item by binding the booking layout through BookingItemView, with no
 * contact-agent button.
 */
package com.welderel.ui.fragments.itemview;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Booking;
import com.welderel.ui.itembase.BookingItemView;

public class ItemViewBookingFragment extends ItemViewBaseFragment<Booking> {
	
	public ItemViewBookingFragment() {
		super(Booking.class);
	}

	/**
	 * Use this factory instead of the constructor, since setItem fills both the item and its key.
	 */
	public static ItemViewBookingFragment newInstance(final Booking item) {
		ItemViewBookingFragment fragment = new ItemViewBookingFragment();
		fragment.setItem(item);
		return fragment;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_view_booking_item;
	}

	@Override
	protected void bindItem(Booking item, View rootView) {
		if (item != null) {
			new BookingItemView(rootView,item,getActivity()).bindView();
		}
	}
	
}
