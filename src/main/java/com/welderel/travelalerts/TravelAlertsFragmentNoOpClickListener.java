/*
 * Dialog listener that does nothing when clicked; the fragment passes it with the call listener
 * when building the assistance list dialog.
 */
package com.welderel.travelalerts;

import android.content.DialogInterface;

class TravelAlertsFragmentNoOpClickListener implements DialogInterface.OnClickListener {
	
	final TravelAlertsFragment fragment;

	TravelAlertsFragmentNoOpClickListener(TravelAlertsFragment fragment) {
			this.fragment = fragment;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
