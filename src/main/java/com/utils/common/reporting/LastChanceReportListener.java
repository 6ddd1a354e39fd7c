/*
 * Listener for views, dialogs and list items where every callback does the same thing: if the
 * ThirdPartyReportable passed in is still reachable, it calls trackLastChanceReport on it.
 */
package com.utils.common.reporting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.utils.common.reporting.mixpanel.ThirdPartyReportable;

import java.lang.ref.WeakReference;

public abstract class LastChanceReportListener implements View.OnClickListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Weak so that the listener, which a view may hold, does not keep the reportable alive; once
	 * it is collected, callbacks do nothing.
	 */
	private WeakReference reportableRef;

	public LastChanceReportListener(ThirdPartyReportable reportImplementation) {
		this.reportableRef = new WeakReference(reportImplementation);
	}

	@Override
	public void onClick(View v) {
		// The same reachability check is repeated in each callback, and the click arguments are
		// ignored.
		if (reportableRef != null && reportableRef.get() != null) {
			((ThirdPartyReportable) reportableRef.get()).trackLastChanceReport();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (reportableRef != null && reportableRef.get() != null) {
			((ThirdPartyReportable) reportableRef.get()).trackLastChanceReport();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (reportableRef != null && reportableRef.get() != null) {
			((ThirdPartyReportable) reportableRef.get()).trackLastChanceReport();
		}
	}
}
