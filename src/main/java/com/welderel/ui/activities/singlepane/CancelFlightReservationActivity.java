/*
 * Hosts the flight cancellation flow. addContentFragment places a CancelFlightFragment built from
 * the PNR and digest response passed in the launching intent. The flow's fragments call back into
 * this activity to overlay a waiting indicator, remove it, or push a fare rules screen. A
 * CancelFlightViewController is stored through setViewController and returned by
 * getViewController; it is null until set.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.flightcancel.CancelFlightViewController;
import com.welderel.flightcancel.ui.CancelFlightFareDetailsFragment;
import com.welderel.flightcancel.ui.CancelFlightFragment;
import com.welderel.ui.fragments.DotWaitingFragment;

public class CancelFlightReservationActivity extends SinglePaneActivity {

    /**
     * Tags under which the waiting and fare rules fragments are added. removeWaitingFragment finds
     * the waiting overlay by the same tag, so the two uses must match.
     */
    public static String waitingFragmentTag = "FLIGHT_BOOKING_WAITING_TAG";
    public static String fareRulesFragmentTag = "FLIGHT_BOOKING_FARE_RULES_TAG";

    private CancelFlightViewController viewController;

    public void showWaitingFragment(String key) {

        Bundle args = new Bundle();
        args.putBoolean("actionbar_home_as_up_enabled", true);
        DotWaitingFragment waitingFragment = DotWaitingFragment.newInstance(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        setFragmentFadeAnimation(fragmentTransaction);
        args.putString("DOT_WAITING_FRAGMET_PARAM_TEXT", key);
        // The waiting fragment is added on top of the current content rather than replacing it.
        // The commit allows state loss, so this can run even after the activity's state has been
        // saved.
        fragmentTransaction.
                add(R.id.content_frame, waitingFragment, waitingFragmentTag).
                commitAllowingStateLoss();
    }

    public CancelFlightViewController getViewController() {
        return viewController;
    }

    public void removeWaitingFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(waitingFragmentTag);
        // When no waiting fragment is present this does nothing, so an extra call is harmless.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).disallowAddToBackStack().commitAllowingStateLoss();
        }
    }

    public void setViewController(CancelFlightViewController viewController) {
        this.viewController = viewController;

    }

    public void showFareRules(String flightName, String conditions, String flatName) {

        Bundle args = new Bundle();
        args.putString("Flight number", flightName);
        args.putString("KEY_FARE_DETAILS", conditions);
        args.putString("actionbar_subtitle_key", flatName);
        args.putString("actionbar_title_key", getString(R.string.flight_booking_fare_rules_title));
        Fragment fareRulesFragment = new CancelFlightFareDetailsFragment();
        fareRulesFragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        setFragmentFadeAnimation(fragmentTransaction);
        // Replacing and adding to the back stack under the fare rules tag means a back press
        // returns to the screen that was showing before.
        fragmentTransaction.
                replace(R.id.content_frame, fareRulesFragment, fareRulesFragmentTag).
                addToBackStack(fareRulesFragmentTag).commit();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void addContentFragment() {

        if (getIntent() != null) {

            Bundle arguments = new Bundle();
            arguments.putBoolean("actionbar_home_as_up_enabled",
                    true);
            arguments.putString("actionbar_title_key",
                    getString(R.string.cancel_reservation));
            // Both extras are copied as they are from the launching intent; a missing extra puts
            // null into the arguments.
            arguments.putString("key_pnr",
                    getIntent().getStringExtra("key_pnr"));
            arguments.putByteArray(
                    "key_digest_response",
                    getIntent().getByteArrayExtra(
                            "key_digest_response"));

            CancelFlightFragment fragment = new CancelFlightFragment();

            fragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment, fragment.getTagName()).commit();

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }


    @Override
    public String getBIViewName() {
        return ReportingConstants.views.cancelFlightReservation.toString();
    }

}
