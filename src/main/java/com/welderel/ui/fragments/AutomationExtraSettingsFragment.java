/*
 * Edits the two stored credential keys in AppCredentials for automation runs. setupViews fills the
 * fields from the stored keys and then wires the buttons. Update writes both fields back and
 * finishes the activity. Reset empties both keys and both fields.
 */
package com.welderel.ui.fragments;

import android.view.View;
import android.widget.EditText;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.welderel.AppCredentials;
import com.welderel.ItineraryCityUtils;

public class AutomationExtraSettingsFragment extends RootFragment {

    /**
     * ccDescription shows and edits the user key; ccExpiryDate shows and edits the device key.
     */
    private EditText ccDescription;
    private EditText ccExpiryDate;
    private View updateButton;
    private View resetButton;

    @Override
    protected void initViews(View v) {

        ccExpiryDate = (EditText) v.findViewById(R.id.automation_extra_settings_cc_expiry_date);
        ccDescription = (EditText) v.findViewById(R.id.automation_extra_settings_cc_description);
        updateButton = v.findViewById(R.id.extra_settings_update_button);
        resetButton = v.findViewById(R.id.extra_settings_reset_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_automation_extra_settings;
    }

    @Override
    protected void setupViews() {
        populateFields();
        setupButtons();
    }

    private void setupButtons() {
        c.B(updateButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });

        c.B(resetButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSettings();
            }
        });
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }


    private void populateFields() {
        // A blank stored key leaves its field as inflated.
        if(!ItineraryCityUtils.isBlank(AppCredentials.getUserKey())) {
            ccDescription.setText(AppCredentials.getUserKey());
        }

        if (!ItineraryCityUtils.isBlank(AppCredentials.getDeviceKey())) {
            ccExpiryDate.setText(AppCredentials.getDeviceKey());
        }
    }

    /**
     * Stores empty strings for both keys and clears the fields, without closing the screen.
     */
    private void resetSettings() {

        AppCredentials.setDeviceKey("");
        AppCredentials.setUserKey("");

        ccExpiryDate.setText("");
        ccDescription.setText("");
    }

    /**
     * Saves ccExpiryDate's text as the device key and ccDescription's text as the user key. An
     * empty field stores an empty string.
     */
    private void saveAndFinish() {
        getActivity().finish();

        String pCCExpiryDate = ccExpiryDate.getText().toString();
        AppCredentials.setDeviceKey(pCCExpiryDate);

        String pCCDescription = ccDescription.getText().toString();
        AppCredentials.setUserKey(pCCDescription);
    }

}
