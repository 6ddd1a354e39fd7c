/*
 * Supplies the hotel-specific hooks of CancellationPolicyPresenter for one traveler's hotel
 * segment: whether the booking may be cancelled, the cancel request parameters, the extra
 * parameters and the policy URL. All of these are built from the segment and traveler fixed at
 * construction. When a cancel result arrives, it opens the traveler-arranger cancellation
 * confirmation screen from the fragment, passing the result, the segment and the traveler's
 * external id. Any activity result goes to the base presenter first and then clears all arranger
 * trips.
 */
package com.welderel.telnetia.controller;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galletix.model.UserInfo;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.telnetia.model.ArrangerLogic;
import com.welderel.telnetia.ui.HotelBookingCancellationConfirmationTravelerArrangerActivity;
import com.welderel.tripsapi.scheme.HotelSegment;
import com.welderel.ui.fragments.RootFragment;

import hotel.pojo.HotelCancelRequestParams;
import hotel.pojo.data.HotelBookingCwtHotelCancelResultWrapper;
import hotel.utils.CancellationPolicyPresenter;

import java.util.HashMap;

/**
 * Use this controller to cancel hotel reservations for a traveler.
 */

public class HotelCancellationController extends CancellationPolicyPresenter {

    /**
     * Must be non-null for every hook except canCancel, which checks it; the other methods read it
     * without a check.
     */
    private HotelSegment segment;
    /**
     * Read without a null check in getExtraParams and createCancelParams; only onCancelResult
     * tolerates null, and then it sends a null GUID.
     */
    private UserInfo traveler;

    public HotelCancellationController(RootFragment fragment, HotelSegment segment, UserInfo traveler) {

        super(fragment);
        this.segment = segment;
        this.traveler = traveler;
    }

    @Override
    protected HashMap getExtraParams() {
        HashMap params = new HashMap<String, Object>();
        params.put("travelerExternalGuid", traveler.getExternalId());
        return params;
    }

    @Override
    protected HotelCancelRequestParams createCancelParams() {
        HotelCancelRequestParams params = new HotelCancelRequestParams(segment.providerConfirmationNumber, segment.tripId, segment.getItemId(), traveler.getSubGuid(), segment.pnr, segment.confirmationNumber, traveler.getExternalId());
        // The traveler's external id goes in twice, once as the last constructor argument and once
        // through this setter.
        params.setTravelerExternalGuid(traveler.getExternalId());
        return params;
    }


    @Override
    protected String buildPolicyUrl(boolean forHotel) {
        String mainUrl = forHotel ? ServerEnvironments.getInstance().getHotelCancellationPolicyUrl() : ServerEnvironments.getInstance().getCancellationPolicyUrl();
        // The confirmation number follows the base URL directly with no separator, so the
        // configured URL must already end where a query parameter can begin. For example, a base B
        // ending in "?" and number ABC give B followed by "bookingReferenceNumber=ABC".
        return mainUrl + "bookingReferenceNumber=" + segment.getBookingConfirmationNumber();
    }

    @Override
    protected boolean canCancel() {
        // True only when the segment's creation info names a modifier whose id is exactly
        // "CWT_HOTELHUB"; a null segment, creation info or modifier yields false instead of
        // throwing.
        return segment != null && segment.creationInfo != null && segment.creationInfo.modifiedBy != null && "CWT_HOTELHUB".equals(segment.creationInfo.modifiedBy.id);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        super.handleActivityResult(requestCode, resultCode, data);

        // Runs after the base handling for every request and result code, not only for the
        // confirmation screen's code.
        ArrangerLogic.clearAllTrips(0, true);
    }

    @Override
    protected void onCancelResult(HotelBookingCwtHotelCancelResultWrapper result) {
        Activity activity = getHostActivity();
        Fragment fragment = getFragment();

        // If any of these is null, the result is dropped and no screen opens.
        if (result != null && activity != null && fragment != null) {
            String travelerGuid = traveler == null ? null : traveler.getExternalId();
            Intent intent = new Intent(activity, HotelBookingCancellationConfirmationTravelerArrangerActivity.class);
            ExtrasHelper.getExternalizable(intent, "INTENT_KEY_HOTEL_CANCELLATION_RESPONSE", result.getResult());
            ExtrasHelper.getExternalizable(intent, "INTENT_KEY_HOTEL_KEY", segment);
            intent.putExtra("HotelBookingCancellationConfirmationTravelerArrangerActivity.TRAVELER_EXTERNAL_GUID", travelerGuid);
            // Started from the fragment rather than the activity, so the result is delivered back
            // to that fragment under request code 667.
            fragment.startActivityForResult(intent, 667);
        }
    }

}
