/*
 * Shows a dialog with a title, a header and one row per policy string, all read from the
 * fragment's arguments, plus a cancel button that dismisses it. newInstance only attaches the
 * given Bundle, so the caller fills BUNDLE_TITLE_KEY, BUNDLE_HEADER_KEY and BUNDLE_POLICIES_KEY.
 */
package flight.dorrovik.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.welderel.ui.fragments.RootDialogFragment;

import java.util.ArrayList;

public class FlightBookingPoliciesDialogFragment extends RootDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.flight_booking_policies_dialog_fragment;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected void initViews(View root) {
        getActionBar();
        // Requests a window without a title bar, so only the layout's own title view is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onViewReady(View root) {
        setupCancelButton(root);
        Bundle args = getArguments();

        // Without arguments the dialog shows just its layout and the cancel button. Without a
        // policy list it shows the title and header only.
        if (null != args) {
            ArrayList<String> policies = args.getStringArrayList("BUNDLE_POLICIES_KEY");
            View policiesContainer = root.findViewById(R.id.flight_booking_policies_container);
            TextView title = (TextView) root.findViewById(R.id.flight_booking_policies_title_container).findViewById(R.id.flight_booking_policy_dialog_title);
            title.setText(args.getString("BUNDLE_TITLE_KEY"));
            ((TextView) policiesContainer.findViewById(R.id.flight_booking_policies_container_header)).setText(args.getString("BUNDLE_HEADER_KEY"));
            if (null != policies) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (String policy : policies) {
                    // Each row is inflated with the container as parent for its layout params but
                    // not attached, then added explicitly, so rows appear in list order.
                    LinearLayout policyContainer = (LinearLayout) inflater.inflate(R.layout.flight_booking_policies_dialog_row, (ViewGroup) policiesContainer, false);
                    ((TextView) policyContainer.findViewById(R.id.flight_booking_policies_row_text)).setText(policy);
                    ((ViewGroup) policiesContainer).addView(policyContainer);
                }
            }
        }
    }

    private void setupCancelButton(View root) {
        View cancelButton = root.findViewById(R.id.cancel_button);
        c.B(cancelButton, new View.OnClickListener() {
            public void onClick(View view) {
                FlightBookingPoliciesDialogFragment.this.dismiss();
            }
        });
    }

    public static FlightBookingPoliciesDialogFragment newInstance(Bundle args) {
        FlightBookingPoliciesDialogFragment fragment = new FlightBookingPoliciesDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
