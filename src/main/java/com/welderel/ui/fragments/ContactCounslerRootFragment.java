/*
 * Base class for the assistance screen. It supplies the layout, screen names and report defaults.
 * In setupViews it reads the contact number argument, wires the travel counselor call button, and
 * shows or hides the informational link. It calls the subclass's setupContactOptions last.
 * initViews stores the root view in a field that setupViews and subclasses use, so setupViews must
 * run after it.
 */
package com.welderel.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.app.PhoneDialer;
import com.utils.common.app.NavigationHelper;
import com.utils.common.reporting.AbstractReportingListener;
import com.utils.customviews.ViewBindingAdapters;
import com.welderel.ViewHelper;

abstract public class ContactCounslerRootFragment extends RootFragment {

    protected View rootView;
    protected String contactNumber;

    private void setupSherpaLink(View rootView)
    {
        // Visibility follows this flag. The link text and click styling below are applied even
        // when the link is hidden.
        boolean status = NavigationHelper.isTopInfo19Enabled2(getActivity());
        View policy = rootView.findViewById(R.id.top_info_text);
        // The link text sits inside the top_info_text view, so that view must exist in the layout.
        TextView tv = (TextView)policy.findViewById(R.id.sherpa_link_text);
        ViewHelper.setVisibilitySafe(tv, status ? View.VISIBLE : View.GONE);
        ViewBindingAdapters.setClickableBlueText(tv, getString(R.string.home_screen_travel_essential_info), getString(R.string.click_here));
    }

    protected void readArguments()
    {
        // Requires arguments to be set. A missing key leaves contactNumber null, and the call
        // button passes it on unchanged.
        contactNumber = getArguments().getString("KEY_CONTACT_NUMBER");
    }

    @Override
    public String getTrackingScreenName() {
        return "Assistance Screen Displayed";
    }

    @Override
    public String getScreenName() {
        return "Assistance Screen";
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_counselor;
    }

    @Override
    protected void initViews(View rootView) {

        this.rootView = rootView;
    }

    protected abstract void setupContactOptions();

    @Override
    protected void setupViews() {

        readArguments();

        // Tracking names come from getBIModuleName and getBIViewName, with "Click2CallButton" as
        // the control name.
        c.B(rootView.findViewById(R.id.call_local_cwt_button), new AbstractReportingListener(getBIModuleName(), getBIViewName(), "Click2CallButton", null) {
            @Override
            public void onClick(View v) {
                // The reporting listener's own click handling runs before the extra property is
                // added and the number is dialed.
                super.onClick(v);
                addBooleanProperty("Travel Counselor Button Clicked", true);
                PhoneDialer.dial(getActivity(), contactNumber, getString(R.string.install_skype), getString(R.string.travel_counselor_number_unavailable_text));
            }
        });

        setupSherpaLink(rootView);
        // Runs last, so the subclass can change any visibility or text set before it.
        setupContactOptions();
    }

    @Override
    public void onReportPrepared() {
        // Defaults for the click flags, which the click handlers set to true. The ISOS flag is set
        // by the subclass's ISOS listener.
        addDefaultValueProperty("Travel Counselor Button Clicked", Boolean.FALSE);
        addDefaultValueProperty("ISOS Button Clicked", Boolean.FALSE);
    }
}
