/*
 * Shows the fare-rule text passed in the fragment arguments under "KEY_FARE_DETAILS", or a
 * localized no-rules message when that text is null or empty. When the screen is left, it records
 * whether rule text was present, along with the flight number argument.
 */
package com.welderel.flightcancel.ui;

import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;

public class CancelFlightFareDetailsFragment extends RootFragment {

    /**
     * Set in initViews and read again in onLeave, so the reported availability matches what was
     * displayed.
     */
    private String fareDetails;

    @Override
    public String getTrackingScreenName() {
        return "Fare Rules Displayed";
    }

    @Override
    public String getScreenName() {
        return "Fare Rules";
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cancel_flight_fare_details;
    }

    @Override
    protected void initViews(View contentView) {
        this.fareDetails = getArguments().getString("KEY_FARE_DETAILS");

        // The white background is applied only when real rule text is shown; the fallback message
        // keeps the layout's own background.
        if (StringUtils.isNotEmpty(this.fareDetails)) {
            contentView.findViewById(R.id.background).setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = contentView.findViewById(R.id.tv_flight_details);
            textView.setText(this.fareDetails);
        } else {
            TextView textView = contentView.findViewById(R.id.tv_flight_details);
            textView.setText(getString(R.string.no_fare_rules_message));
        }
    }

    @Override
    public void onLeave() {
        addProperty("Is Fare Rules Available", StringUtils.isNotEmpty(this.fareDetails));

        // The flight number comes from a separate "Flight number" argument, not from the fare
        // text.
        addProperty("Flight number", getArguments().getString("Flight number"));
    }
}
