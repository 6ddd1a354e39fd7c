/*
 * Shows a checkout screen for entering one or two missing addresses. onCreate gets the shared
 * FlightDataStorage, starts its preload and reads the state from the arguments; onViewCreated
 * wires the finalize button and picks the single, dual or empty layout from the state's mode,
 * attaching a matching AddressScrollController. The controller calls back onPendingChange to
 * enable the button and scrollTo to open a country picker, whose result returns through
 * onActivityResult. Finishing stores the entered addresses, schedules a background save and sends
 * one analytics event, then lets the activity handle the result if it is a DismissListener,
 * otherwise removes the fragment.
 */
package beldezo.creditcard.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galletix.cwttogo.R;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.ViewHelper;
import com.welderel.ui.activities.singlepane.CountryAutoCompleteActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.NewAirPlatformHelper;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import java.util.HashMap;

/**
 * This fragment will show the missing address screen.
 */
public class FlightMissingAddressFragment extends RootFragment implements AddressScrollController.ScrollHost {

    /**
     * Bundle keys for the controller's saved state; onSaveInstanceState picks one by the state's
     * address count.
     */
    private static final String STATE_BOTH_CONTROLLER = "FlightMissingAddressFragment.both_controller";
    private static final String STATE_SINGLE_CONTROLLER = "FlightMissingAddressFragment.single_controller";

    /**
     * Compared with state.getMode() in onViewCreated; any value other than 1 or 2 shows no address
     * layout.
     */
    private static final int LAYOUT_MODE_UNKNOWN = 0;
    private static final int LAYOUT_MODE_SINGLE_ADDRESS = 1;
    private static final int LAYOUT_MODE_BOTH_ADDRESSES = 2;
    private static final String MISSING_ADDRESS_STATE = "MISSING_ADDRESS_STATE";
    private FlightPaymentMissingAddressState state;

    private View finalizeButton;
    private View separatorView;

    private int layoutMode = LAYOUT_MODE_UNKNOWN;
    private AddressScrollController controller;

    /**
     * Pending analytics payload, created when a layout is chosen; flushPendingReport sends it and
     * sets it to null, so each screen reports at most once.
     */
    private HashMap reportData;
    private FlightDataStorage storage;

    /**
     * The flight addresses dismiss listener.
     */
    public interface DismissListener {
        /**
         * Handles the missing address result.
         *
         * @param state missing address result
         * @return true when the component handled the dismissal process.
         */
        boolean handleMissingAddressResult(FlightPaymentMissingAddressState.MissingAddressOption state);
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flight_payment_missing_address_fragment;
    }

    @Override
    protected void setupViews() {
        // Leave empty
    }

    @Override
    protected void initViews(View root) {
        // Leave empty
    }

    /**
     * Scrolling is allowed only while the finalize button exists and is enabled.
     */
    @Override
    public boolean isScrollAllowed() {
        View confirm = finalizeButton;
        return (confirm != null) && confirm.isEnabled();
    }

    /**
     * The field is set to null before sending, so cleanup running from both onDestroyView and
     * onDestroy cannot send the event twice.
     */
    private void flushPendingReport() {
        HashMap data = reportData;
        if (data != null) {
            reportData = null;
            sendReport(data);
        }
    }

    /**
     * Does nothing once detached from the activity. The second address goes to the secondary slot
     * and the fourth to the primary slot; null entries are skipped, so the stored values are kept.
     */
    private void finishWithResult(FlightPaymentMissingAddressState.MissingAddressOption data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            reportBooking(data);

            dismissView();

            if (data != null) {
                FlightDataStorage dStorage = storage;
                if (dStorage != null) {
                    AddressValue secondary = data.getSecondAddress();
                    AddressValue primary = data.getFourthAddress();

                    if (secondary != null) {
                        dStorage.updateSecondary(secondary);
                    }
                    if (primary != null) {
                        dStorage.updatePrimary(primary);
                    }
                    dStorage.setSaveEnabled(true);
                }
            }
            // When the activity is not a DismissListener or its handler returns false, the
            // fragment removes itself.
            if (!((activity instanceof DismissListener) &&
                        ((DismissListener)activity).handleMissingAddressResult(data))) {
                // The listener did not handle the dismissal
                dismissFragment();
            }
        }
    }

    @Override
    public boolean shouldShowToolbar() {
        hideKeyboard();
        return super.shouldShowToolbar();
    }

    /**
     * Only request codes the controller recognises are handled; a cancelled result or one without
     * a location leaves the field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AddressScrollController cnt = controller;
        if ((cnt != null) && cnt.canScrollTo(requestCode)) {
            if (resultCode == Activity.RESULT_OK) {
                JsonLocation location = (JsonLocation) ExtrasHelper.getObject(data,
                        "EXTRA_DATA_COUNTRY",
                        JsonLocation.class);
                if (location != null) {
                    cnt.applyLocation(requestCode, location);
                }
            }
        }
    }

    /**
     * The field id doubles as the request code, so onActivityResult can route the chosen country
     * back to that field.
     */
    @Override
    public void scrollTo(int fieldId) {
        Activity activity = getActivity();
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            if (focused != null) {
                // Clear keyboard focus
                focused.clearFocus();
            }
            Intent intent = new Intent(activity, CountryAutoCompleteActivity.class);
            startActivityForResult(intent, fieldId);
        }
    }

    private void updateActionBar(FlightPaymentMissingAddressState.AddressMode mode) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mode.getTitle(requireContext()));
            actionBar.setSubtitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * A missing flag is reported as "Not Available" instead of yes or no.
     */
    private static void putDifferentAddress(HashMap map, Boolean value) {
        if (value == null) {
            map.put("IsDifferentAddress", "Not Available");
        } else {
            ReportingHelper.putYesNo(map, "IsDifferentAddress", value);
        }
    }

    /**
     * Runs only if a report is pending; marking it as finalized stops sendReport from tagging it
     * as Cancel.
     */
    private void reportBooking(FlightPaymentMissingAddressState.MissingAddressOption data) {
        HashMap reportData = this.reportData;
        if (reportData != null) {
            reportData.put("Finalize Booking", "Finalize Booking");
            if (data != null) {
                putDifferentAddress(reportData, data.getDifferent());
            }
            flushPendingReport();
        }
    }

    /**
     * A report sent without the "Finalize Booking" entry, such as when the fragment is removed
     * without finishing, is tagged Cancel; a missing different-address flag becomes "Not
     * Available".
     */
    private void sendReport(HashMap reportData) {
        reportData.put("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());

        if (reportData.get("Finalize Booking") == null) {
            reportData.put("Cancel", "Cancel");
        }

        if (reportData.get("IsDifferentAddress") == null) {
            putDifferentAddress(reportData, null);
        }

        trackEvent3("Flight Checkout Missing Address", reportData);
    }

    /**
     * When visible, it navigates back; otherwise, unless already destroyed, it removes itself in a
     * transaction that tolerates state loss, since this can run after the state was saved. Errors
     * are only logged.
     */
    private void dismissFragment() {
        try {
            if (isVisible()) {
                navigateBack();
            } else if (!isDestroyed()) {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    fm.beginTransaction()
                            .remove(this)
                            .commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            AppLog.warnThrowable("Failed to dismiss fragment", e);
        }
    }

    /**
     * isBooked is true only for the button itself, not for the touch overlay. When the controller
     * cannot build an option, the button is disabled; an overlay tap with a buildable option only
     * enables the button. With no layout, the fragment finishes with a null result.
     */
    private void onFinalizeClicked(boolean isBooked) {
        if (layoutMode == LAYOUT_MODE_UNKNOWN) {
            finishWithResult(null);
        } else {
            AddressScrollController cnt = controller;
            if (cnt != null) {
                FlightPaymentMissingAddressState.MissingAddressOption option;
                option = cnt.buildState(true);
                if (option == null) {
                    onPendingChange(false);
                } else if (isBooked) {
                    finishWithResult(option);
                } else {
                    onPendingChange(true);
                }
            }
        }
    }

    /**
     * Reports both addresses as not missing and hides both layouts.
     */
    private void hideLayouts(View root) {
        reportMissingAddresses(false, false);

        ViewHelper.setChildVisibility(
                root,
                R.id.flight_payment_missing_address_single_layout,
                View.GONE);
        ViewHelper.setChildVisibility(
                root,
                R.id.flight_payment_missing_address_both_layout,
                View.GONE);
    }

    private void showSingleLayout(FlightPaymentMissingAddressState.SingleAddressState state,
                                  View root,
                                  Bundle savedInstanceState) {

        // Update the action bar.
        updateActionBar(state);

        // Hide the both address layout.
        ViewHelper.setChildVisibility(root, R.id.flight_payment_missing_address_both_layout, View.GONE);

        // Show the single address layout.
        View singleView = ViewHelper.requireOrInflateView(root, R.id.flight_payment_missing_address_single_layout,
                R.id.flight_payment_missing_address_single_layout_stub);
        singleView.setVisibility(View.VISIBLE);

        // Report the missing addresses.
        reportMissingAddresses(state.isBillingMode(), state.isPersonalMode());

        // Create and attach the controller.
        controller = new SingleAddressViewController(state);

        // Restores the controller state stored under the single-layout key, if any.
        Bundle controllerState;
        controllerState = ExtrasHelper.getBundle(savedInstanceState, STATE_SINGLE_CONTROLLER);
        controller.attach(singleView, controllerState, this);
    }

    private void showBothLayout(FlightPaymentMissingAddressState.DualAddressState state,
                                View root,
                                Bundle savedInstanceState) {

        // Update the action bar.
        updateActionBar(state);

        // Hide the single address layout.
        ViewHelper.setChildVisibility(root, R.id.flight_payment_missing_address_single_layout, View.GONE);

        // Show the both address layout.
        View bothView = ViewHelper.requireOrInflateView(root, R.id.flight_payment_missing_address_both_layout,
                R.id.flight_payment_missing_address_both_layout_stub);

        // Report the missing addresses.
        reportMissingAddresses(true, true);

        // Create and attach the controller.
        controller = new BothAddressViewController(state);

        // Restores the controller state stored under the dual-layout key, if any.
        Bundle controllerState;
        controllerState = ExtrasHelper.getBundle(savedInstanceState, STATE_BOTH_CONTROLLER);
        controller.attach(bothView, controllerState, this);
    }

    /**
     * The pending report is sent only when the fragment is being removed, not when just its view
     * is torn down.
     */
    private void cleanup() {
        if (isRemoving()) {
            flushPendingReport();
        }
        releaseController();
    }

    /**
     * Safe to call repeatedly, because the controller is set to null after detaching.
     */
    private void releaseController() {
        AddressScrollController cnt = controller;
        if (cnt != null) {
            cnt.detach();
            controller = null;
        }

        finalizeButton = null;
    }

    @Override
    public void onPendingChange(final boolean pendingChange) {
        View confirm = finalizeButton;
        if (confirm != null) {
            confirm.setEnabled(pendingChange);
        }
    }

    /**
     * Replaces any pending report with a new one; the first argument fills the billing flag and
     * the second the personal flag.
     */
    private void reportMissingAddresses(boolean single, boolean dual) {
        HashMap cnt;
        cnt = new HashMap();
        reportData = cnt;
        ReportingHelper.putYesNo(cnt, "is Billing Address missing", single);
        ReportingHelper.putYesNo(cnt, "is Personal Address missing", dual);
    }

    /**
     * Creates an instance of the class.
     *
     * @param state missing address data.
     * @return result instance.
     */
    public static FlightMissingAddressFragment newInstance(FlightPaymentMissingAddressState state) {
        // The state goes into the arguments bundle, so it survives re-creation and is read back in
        // onCreate.
        Bundle extras = new Bundle();
        FlightMissingAddressFragment fragment = new FlightMissingAddressFragment();
        ExtrasHelper.putBundleValue(extras, MISSING_ADDRESS_STATE, state);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        separatorView = ViewHelper.requireViewById(view, R.id.flight_content_button_separator);

        View parent;
        parent = ViewHelper.requireViewById(view, R.id.flight_missing_address_booking_button_container);

        finalizeButton = ViewHelper.requireViewById(parent, R.id.flights_missing_address_finalize_button);

        View touchView;
        touchView = ViewHelper.requireViewById(parent, R.id.flights_missing_address_finalize_button_touch_view);

        View.OnClickListener buttonLsnr;
        buttonLsnr = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both views share this listener; the comparison tells onFinalizeClicked which one
                // was tapped.
                onFinalizeClicked(v == finalizeButton);
            }
        };

        com.appdynamics.eumagent.runtime.c.B(finalizeButton, buttonLsnr);
        com.appdynamics.eumagent.runtime.c.B(touchView, buttonLsnr);

        // state is never null here, because onCreate falls back to an empty state before the view
        // is created.
        layoutMode = state.getMode();
        switch (layoutMode) {
            case LAYOUT_MODE_SINGLE_ADDRESS:
                showSingleLayout(state.getSingleState(storage), view, savedInstanceState);
                break;
            case LAYOUT_MODE_BOTH_ADDRESSES:
                showBothLayout(state.getDualState(storage), view, savedInstanceState);
                break;
            default:
                hideLayouts(view);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        AddressScrollController cnt = controller;
        if (cnt != null) {
            updateActionBar(cnt.getState());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AddressScrollController cnt = controller;
        if (cnt != null) {
            cnt.saveState(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Preloading on a background thread starts early so the stored addresses are likely in
        // memory when onViewCreated builds the address state.
        final FlightDataStorage dStorage = FlightDataStorage.getInstance(requireContext());
        storage = dStorage;
        dStorage.preload();
        state = (FlightPaymentMissingAddressState) ExtrasHelper.getObject(extras, MISSING_ADDRESS_STATE, FlightPaymentMissingAddressState.class);
        if (state == null) {
            // Fall back to an empty state when none was passed
            state = new FlightPaymentMissingAddressState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanup();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AddressScrollController cnt = controller;
        if (cnt != null) {
            String key;

            // The key is chosen from the address count; any count other than 1 or 2 saves nothing.
            switch (cnt.getState().getAddressCount()) {
                case 1:
                    key = STATE_SINGLE_CONTROLLER;
                    break;
                case 2:
                    key = STATE_BOTH_CONTROLLER;
                    break;
                default:
                    key = null;
                    break;
            }

            if (key != null) {
                Bundle data = new Bundle();
                cnt.restoreState(data);
                outState.putBundle(key, data);
            }
        }
    }
}
