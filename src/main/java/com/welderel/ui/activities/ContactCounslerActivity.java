/*
 * Hosts the assistance screen as a single fragment in content_frame. The fragment gets the
 * corporate agent phone number, an up-button flag and a localized title through its arguments. The
 * activity also reports to analytics whether the call and iSOS buttons are enabled. It opens a
 * tracked web view when the top info text is tapped.
 */
package com.welderel.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.galletix.cwttogo.R;
import com.utils.common.app.NavigationHelper;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.singlepane.SinglePaneActivity;
import com.welderel.ui.fragments.ContactCounslerFragment;

import java.util.HashMap;

public class ContactCounslerActivity extends SinglePaneActivity {

    @Override
    protected void addContentFragment ()
    {
        // The fragment is added only when an intent is present; otherwise content_frame stays
        // empty.
        if (getIntent () != null)
        {
            ContactCounslerFragment fragment = new ContactCounslerFragment ();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_CONTACT_NUMBER", SettingsManager.getInstance(this).getCorporateAgentPhone ());
            bundle.putBoolean ("actionbar_home_as_up_enabled", true);
			bundle.putString ("actionbar_title_key", getString(R.string.contact_counselor_activity_title));
            fragment.setArguments (bundle);
            getSupportFragmentManager ().beginTransaction ().add (R.id.content_frame, fragment,
                                                fragment.getTagName ()).commit ();
        }
    }

    /**
     * Both flags are read fresh from SettingsManager on each call and sent to analytics under
     * fixed keys.
     */
    @Override
	public HashMap<String, Object> getBIExtraData() {
    	SettingsManager sm = SettingsManager.getInstance(this);
		Boolean hasclick2CallButton = sm.isCorporateTravelAgentUsed();
		Boolean hasisOSButton = sm.isIsosEnabled();
		HashMap<String, Object> retVal = new HashMap<String, Object>();
		retVal.put("hasiSOSButton", hasisOSButton);
		retVal.put("hasClick2CallButton", hasclick2CallButton);
		return retVal;
	}
    
	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.assistanceScreen.toString();
	}
	
	@Override
	public String getBIViewName() {
		return ReportingConstants.views.assistanceScreen.toString();
	}

	/**
	 * Public with a single View parameter, the form Android requires for a click handler named in
	 * layout XML; the string is the label used for tracking.
	 */
	public void onTopInfoTextClick (View view) {
		NavigationHelper.trackAndOpenWebView(this, "Assistance - Covid-19 Link Clicked");
    }
}
