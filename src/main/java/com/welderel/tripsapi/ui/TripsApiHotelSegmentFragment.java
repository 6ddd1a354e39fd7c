/*
 * Shows one hotel itinerary segment and, when allowed, lets the user cancel it. initViews reads
 * the user context and segment from the fragment arguments, binds the segment through
 * HotelUiAdapter, binds the footer buttons and then calls setupCancelButton, which decides whether
 * any cancel controls appear. Tapping the footer's cancel text opens a confirmation dialog.
 * Confirming hands the booking, the traveler guid and the current useNodeBooking value to
 * HotelCancelUtils.cancelHotelBooking. Activity results are passed on to the cancellation
 * controller, which exists only if setup created it.
 */
package com.welderel.tripsapi.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.ItineraryDetails;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.databinding.FloatingActionButtonBinding;
import com.welderel.itemcancel.hotel.logic.HotelItemCancelLogic;
import com.welderel.telnetia.controller.HotelCancellationController;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.adaptor.BaseSegmentIntentParser;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.HotelSegment;
import com.welderel.tripsapi.uiadapters.HotelUiAdapter;

import hotel.cancel.HotelCancelConfirmationCallback;
import hotel.cancel.HotelCancelUtils;

import java.util.HashMap;

public class TripsApiHotelSegmentFragment extends TripsApiBaseSegmentViewFragment {

    private final int defaultResultCode = -1;
    /**
     * Holds the callback built on the latest confirmation, so it stays referenced after the dialog
     * is dismissed.
     */
    HotelItemCancelLogic cancelCallback;
    /**
     * Stays null unless setupCancelButton found both a current Arrangee and a cancellable segment,
     * which is why onActivityResult checks it before use.
     */
    private HotelCancellationController arrangeeController;
    private HotelSegment segment;
    private SettingsManager cancelService;
    /**
     * Bound in initViews just before setupCancelButton runs, so the visibility changes made there
     * apply to the bound footer.
     */
    private FloatingActionButtonBinding footerButtons;

    /**
     * Checks cancellability again for the footer itself: if cancellable, it logs a shown event,
     * installs the default cancel view model, shows the footer and wires its third text view to
     * the confirmation dialog; otherwise it hides the footer.
     */
    private void showCancelButton(final ItineraryDetails hotel) {

        if (HotelCancelUtils.isCancellable(hotel, getCancelService())) {

            trackEvent3("Hotel Cancellation Button Shown", new HashMap<String, Object>());

            footerButtons.setViewModel(HotelCancelUtils.createDefaultCancelDialog());

            footerButtons.getRoot().setVisibility(View.VISIBLE);

            // The lambda captures this hotel, so the dialog always confirms the segment that was
            // checked here.
            footerButtons.textThird.setOnClickListener(v -> onCancelClicked(hotel, v));
        } else {
            footerButtons.getRoot().setVisibility(View.GONE);

        }
    }

    /**
     * Needs both a current arrangee and a cancellable segment; if either is missing, the common
     * cancel layout passed in and the footer are both hidden.
     */
    private void setupCancelButton(View view, HotelSegment hotelSegment) {

        Arrangee arrangee = Arrangee.getCurrentArrange();
        boolean cancellable = HotelCancelUtils.isCancellable(hotelSegment, getCancelService());

        if ((arrangee != null) && cancellable) {

            // The controller is given this fragment and binds the common cancel layout, while
            // showCancelButton handles the separate footer.
            arrangeeController = new HotelCancellationController(this, hotelSegment, arrangee);
            arrangeeController.bindView(view);
            showCancelButton(hotelSegment);
        } else {
            view.setVisibility(View.GONE);

            footerButtons.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Stays false until a feature flag map arrives.
     */
    private boolean useNodeBooking = false;
    /**
     * A null map keeps the previous value. Otherwise Boolean.TRUE.equals turns an absent or null
     * entry into false, e.g. {"android-use-node-hotel-booking": true} gives true and an empty map
     * gives false.
     */
    private void readNodeBookingFlag(HashMap<String, Boolean> featureFlags) {
        if (featureFlags != null) {
            useNodeBooking = Boolean.TRUE.equals(featureFlags.get("android-use-node-hotel-booking"));
        }
    }

    /**
     * Logs the event, creates the confirmation callback, starts the cancellation with the traveler
     * guid from userContext and whatever useNodeBooking holds at this moment, then closes the
     * dialog.
     */
    private void onCancelConfirmed(ItineraryDetails hotel, DialogInterface dialog, int id) {

        trackEvent3("Hotel Cancellation Yes Clicked", new HashMap<String, Object>());

        cancelCallback = new HotelCancelConfirmationCallback(hotel, this);
        HotelCancelUtils.cancelHotelBooking(hotel, getBaseActivity(), (HotelCancelConfirmationCallback) cancelCallback, userContext.getTravelerGuid(), this.useNodeBooking);

        dialog.dismiss();

    }

    private void onCancelDeclined(DialogInterface dialog, int id) {
        trackEvent3("Hotel Cancellation No Clicked", new HashMap<String, Object>());
        dialog.dismiss();
    }

    private void onCancelClicked(ItineraryDetails hotelSegment, View v) {
        BaseActivity baseActivity = getBaseActivity();
        // Uses this fragment's origin when it is set and falls back to the activity's origin
        // otherwise.
        HotelCancelUtils.trackCancellationClicked(hotelSegment, baseActivity, this.origin != null ? this.origin : getBaseActivity().getOrigin());

        // Builds the dialog on getActivity(), so the fragment must still be attached when the
        // click arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Resources resources = getActivity().getResources();
        builder.setTitle(resources.getString(R.string.hotel_cancellation_confirm_dialog_title))
            .setMessage(resources.getString(R.string.hotel_cancellation_confirm_dialog_message))
            .setPositiveButton(resources.getString(R.string.hotel_cancellation_confirm_positive_button),
                    (dialog, id) -> onCancelConfirmed(hotelSegment, dialog, id))
            .setNegativeButton(resources.getString(R.string.hotel_cancellation_confirm_negative_button),
                    (dialog, id) -> onCancelDeclined(dialog, id));
        builder.create().show();
    }

    @Override
    protected String getTripItemType() {
        return "Hotel";
    }

    @Override
    protected BaseSegment getSegment() {
        return segment;
    }

    @Override
    protected String getItemType() {
        return "HOTEL";
    }

    /**
     * Looks up the SettingsManager instance on the first call and reuses the cached reference on
     * later calls.
     */
    public SettingsManager getCancelService() {
        if (cancelService == null) {
            cancelService = SettingsManager.getInstance(getActivity());
        }
        return cancelService;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_hotel;
    }

    @Override
    protected void initViews(final View view) {

        // The observer may fire after initViews returns, so the flag is read only when the user
        // confirms a cancellation, not here.
        ModelsHub.getInstance().observeFeatureFlags(getBaseActivity(), featureFlags -> {
            readNodeBookingFlag((HashMap<String, Boolean>) featureFlags);

        });

        Bundle extras = getArguments();

        // Missing bundle entries fall back to a fresh UserContext and an empty parser.
        userContext = ExtrasHelper.getBundleValue(extras, "USER_CONTEXT_KEY", new UserContext());
        BaseSegmentIntentParser parsedSegment = ExtrasHelper.getBundleValue(extras, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", new BaseSegmentIntentParser());
        // If the parser holds no segment, this yields null and the binding block below is skipped.
        segment = (HotelSegment) parsedSegment.getParsedSegment();

        if (segment != null) {
            new HotelUiAdapter(view, segment, getActivity()).bind();

            // When the "isfrom" argument is true, the colleagues' trips row is hidden, if the
            // layout has one.
            if (getArguments() != null && getArguments().getBoolean("isfrom", false)) {
                LinearLayout colleaguesTrips = view.findViewById(R.id.llColleaguesTrips);
                if (colleaguesTrips != null)
                    colleaguesTrips.setVisibility(View.GONE);
            }
        }

        footerButtons =
                DataBindingUtil.bind(view.findViewById(R.id.buttons_footer_custom));

        // Runs even when no segment was parsed; the null segment then goes to the cancellability
        // check.
        setupCancelButton(view.findViewById(R.id.optional_item_view_common_cancel_lyt), segment);
    }

    /**
     * Calls the base handling first, then lets the cancellation controller react to the same
     * result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(arrangeeController!=null) {
            arrangeeController.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
