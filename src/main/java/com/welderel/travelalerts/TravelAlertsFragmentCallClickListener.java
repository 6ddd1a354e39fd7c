/*
 * Handles a tap on an item in the assistance list dialog. Index 0 dials the corporate agent phone
 * from settings, and index 1 dials the number the fragment passed in. Each of these tracks its own
 * event. Any other index leaves the phone empty, which is still passed to PhoneDialer.
 */
package com.welderel.travelalerts;

import android.content.DialogInterface;

import com.galletix.cwttogo.R;
import com.utils.common.app.PhoneDialer;
import com.utils.common.app.SettingsManager;

class TravelAlertsFragmentCallClickListener implements DialogInterface.OnClickListener {
	
	final TravelAlertsFragment fragment;
	final String phoneNumber;

	TravelAlertsFragmentCallClickListener(TravelAlertsFragment fragment, String phoneNumber) {
			this.fragment = fragment;
			this.phoneNumber = phoneNumber;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String phone = "";
		switch (which) {
			case 0 : {
				phone =  SettingsManager.getInstance(fragment.getActivity()).getCorporateAgentPhone();
				fragment.trackThirdPartyEvent("Call to change travel plans click",true);
				break;
			}
			case 1 : {
				phone = phoneNumber;
				fragment.trackThirdPartyEvent("Call for info & medical assistance click",true);
				break;
			}
			default : {
				break;
			}
		}
		// The two strings are the messages PhoneDialer receives for a missing dialer app and an
		// unavailable number.
		PhoneDialer.dial(fragment.getActivity(), phone,
				fragment.getString(R.string.install_skype),
				fragment.getString(R.string.travel_counselor_number_unavailable_text));
	}
}
