/*
 * Shows a MeetingType item by delegating all binding to MeetingItemView, with no contact-agent
 * button or parent lookup.
 */
package com.welderel.ui.fragments.itemview;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.MeetingType;
import com.welderel.ui.itembase.MeetingItemView;

public class ItemViewMeetingFragment extends ItemViewBaseFragment<MeetingType> {
	
	public ItemViewMeetingFragment() {
		super(MeetingType.class);
	}

	/**
	 * Factory that sets the meeting through setItem, so its key is filled before the fragment is
	 * attached.
	 */
	public static ItemViewMeetingFragment newInstance(final MeetingType theMeeting) {
		final ItemViewMeetingFragment fragment = new ItemViewMeetingFragment();
		fragment.setItem(theMeeting);
		return fragment;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_view_meeting;
	}

	@Override
	protected void bindItem(MeetingType theMeeting, View rootView) {
		if (theMeeting != null) {
			new MeetingItemView(rootView,theMeeting,getActivity()).bind();
		}
	}
	
}
