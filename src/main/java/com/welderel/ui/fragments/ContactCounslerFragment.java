/*
 * Decides which assistance contacts the screen shows, based on three inputs: whether ISOS is
 * enabled, whether a corporate travel agent is used, and whether a valid client dialed number
 * exists. The ISOS option starts out visible, and the client security option is set up according
 * to the dialed-number case. Later blocks hide the travel counselor or ISOS option and retitle
 * what remains. Those blocks overwrite texts set by earlier ones, so their order matters. Each
 * dial click records a report property before calling PhoneDialer.
 */
package com.welderel.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.provider.ClientDialedNumber;
import com.utils.common.app.PhoneDialer;
import com.utils.common.app.SettingsManager;
import com.welderel.api.IsosApi;

public class ContactCounslerFragment extends ContactCounslerRootFragment {

    /**
     * Fixed number the ISOS option dials when the stored ISOS number is null or empty.
     */
    private final String counselorPhoneNumber = "+15555550100";

    @Override
    protected void setupContactOptions() {
        // rootView is the field set by the base class's initViews. This method runs from the base
        // setupViews, after that assignment.
        View isosWraper = rootView.findViewById(R.id.view_isos_wrapper);
        final View c2cWraper = rootView.findViewById(R.id.view_c2c_wrapper);
        View clientSecurityWrapper = rootView.findViewById(R.id.view_clientSecurity_wrapper);

        isosWraper.setVisibility(View.VISIBLE);
        c.B(isosWraper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProperty("ISOS Button Clicked", Boolean.TRUE);
                // The number is read on each click rather than at setup, so any value stored after
                // the screen was built is used.
                String number = SettingsManager.getInstance(getActivity()).getIsosNumberOrEmpty();
                // Comparing to "" ignoring case is the same as an empty check; both null and empty
                // fall back to the fixed number.
                if (number == null || number.equalsIgnoreCase("")) {
                    number = counselorPhoneNumber;
                }

                PhoneDialer.dial(getActivity(), number, getString(R.string.install_skype), getString(R.string.travel_counselor_number_unavailable_text));
            }
        });

        boolean isTravelCounselorUsed = SettingsManager.getInstance(getBaseActivity()).isCorporateTravelAgentUsed();
        boolean isIsosEnabled = SettingsManager.getInstance(getBaseActivity()).isIsosEnabled();
        final ClientDialedNumber clientDialedNumber = ModelsHub.getInstance().getValidDialedNumber();
        // The refresh cannot affect texts set here. It can only change the number a later ISOS
        // click reads.
        IsosApi.refreshIsosNumberIfAllowed(getActivity(), isIsosEnabled);

        //Case Client has no Security Number
        if (clientDialedNumber == null) {
            // With no dialed number, the security option is hidden and the other two options get
            // their "for assistance" titles. The both-enabled block further down does not apply in
            // this case.
            clientSecurityWrapper.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.c2c_title)).setText(getString(R.string.contact_counselor_fragment_for_travel_assistance_contact));
            ((TextView) rootView.findViewById(R.id.isos_title)).setText(getString(R.string.contact_counselor_fragment_for_medical_assistance_info_contact));
            ((TextView) rootView.findViewById(R.id.tv_isos_btn)).setText(getString(R.string.contact_counselor_fragment_inter_sos));
            ((TextView) rootView.findViewById(R.id.tv_c2c_btn)).setText(getString(R.string.contact_counselor_fragment_travel_counselor));

        } else {
            //Case client have Secure number
            clientSecurityWrapper.setVisibility(View.VISIBLE);
            // The number is resolved once and captured by the listener, so a later change in
            // ModelsHub is not seen until setup runs again.
            final String number = ModelsHub.getInstance().getDialedNumberForCall(clientDialedNumber);
            ((TextView) rootView.findViewById(R.id.tv_clientSecurity_btn)).setText(clientDialedNumber.getClientSnSButtonString());
            ((TextView) rootView.findViewById(R.id.ClientSecurity_title)).setText(clientDialedNumber.getClientSnSDescription());

            c.B(clientSecurityWrapper, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addProperty("Client Security Button Clicked", Boolean.TRUE);
                    // Passes an empty string where the ISOS and counselor clicks pass the
                    // counselor-unavailable text.
                    PhoneDialer.dial(getActivity(), number, getString(R.string.install_skype), "");
                }
            });
        }

        // The display flags are reported whichever options end up visible.
        addProperty("Assistance screen International SOS display", isIsosEnabled);
        addProperty("Assistance screen Travel counselor display", isTravelCounselorUsed);

        //Case travel Counselor is not used
        if (!isTravelCounselorUsed) {
            // Without a travel counselor, the ISOS texts switch to the contact/call-now wording,
            // overriding the titles set in the no-number branch.
            c2cWraper.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.isos_title)).setText(getString(R.string.contact_counselor_fragment_contact_inter_sos));
            ((TextView) rootView.findViewById(R.id.tv_isos_btn)).setText(getString(R.string.contact_counselor_fragment_call_now));
        }

        //Case ISOS is not used
        if (!isIsosEnabled) {
            // Without ISOS, the counselor texts switch the same way. If both flags are false, both
            // options are hidden and only the security option can remain.
            isosWraper.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.c2c_title)).setText(getString(R.string.contact_counselor_fragment_contact_travel_counselor));
            ((TextView) rootView.findViewById(R.id.tv_c2c_btn)).setText(getString(R.string.contact_counselor_fragment_call_now));
        }

        //Case both ISOS and Travel Counselor are active and client has a Security Number
        if (isIsosEnabled && isTravelCounselorUsed && clientDialedNumber != null) {
            // Example: with ISOS on, counselor on and a dialed number present, the else branch set
            // no titles for these two options, so this block is where they get their default
            // texts. The same flags with no number end in the no-number branch's texts instead.
            c2cWraper.setVisibility(View.VISIBLE);
            isosWraper.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.c2c_title)).setText(getString(R.string.contact_counselor_fragment_for_travel_assistance_contact));
            ((TextView) rootView.findViewById(R.id.isos_title)).setText(getString(R.string.contact_counselor_fragment_for_medical_assistance_info_contact));
            ((TextView) rootView.findViewById(R.id.tv_isos_btn)).setText(getString(R.string.contact_counselor_fragment_inter_sos));
            ((TextView) rootView.findViewById(R.id.tv_c2c_btn)).setText(getString(R.string.contact_counselor_fragment_travel_counselor));
        }

    }
}
