/*
 * Receives the callbacks of a hotel cancellation request and turns the result into UI. onStart
 * hides the progress dialog, onSuccess hands the result to handleValidResult, onError logs,
 * reports and shows the error message, and onFinish only clears the stored download.
 * handleValidResult reports the cancellation and checks the response header. It then opens one of
 * two confirmation activities with request code 667, chosen by arranger mode. The fragment is held
 * through a WeakReference, and each callback that needs it does nothing further once it is gone.
 */
package hotel.cancel;

import android.content.Intent;

import com.galletix.schemas.itinerary.ItineraryDetails;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.log.AppLog;
import com.welderel.itemcancel.hotel.logic.HotelItemCancelLogic;
import com.welderel.thrift.general.model.Header;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.ui.HotelBookingCancellationConfirmationTravelerArrangerActivity;
import com.welderel.tripsapi.scheme.HotelSegment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.ItineraryItemKeys;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.hotelhub.HotelCancelResponse;
import hotel.ui.HotelBookingCancellationConfirmationCwtActivity;
import hotel.utils.HeaderStatusUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HotelCancelConfirmationCallback extends HotelItemCancelLogic implements RequestListener {
    private boolean cancelled = false;
    /**
     * Weak so this listener does not hold the fragment; every UI step reads it again and skips its
     * work when get returns null.
     */
    private WeakReference<RootFragment> fragmentRef;
    /**
     * Compared by identity in clearDownload, so only the matching future clears it.
     */
    private RequestDownload.RequestTask downloadHandle;
    private ItineraryDetails hotel;

    public HotelCancelConfirmationCallback(ItineraryDetails hotel, RootFragment rootFragment) {
        this.hotel = hotel;
        fragmentRef = new WeakReference<>(rootFragment);
    }

    // Every response with a successful header is currently accepted
    private boolean isResponseValid(HotelCancelResponse response) {
        return true;
    }


    private static void hideProgress(RootFragment rootFragment) {
        rootFragment.getBaseActivity().hideProgressDialog();
    }

    /**
     * Every value goes through putIfNotNull; the cancellation number is passed as null when the
     * wrapper or its result is null.
     */
    private void reportCancellation(HotelBookingCwtResultWrapper hotelBookingCwtResultWrapper) {
        RootFragment fragment = (RootFragment) fragmentRef.get();

        if (fragment != null) {
            HashMap data = new HashMap<>();
            ReportingHelper.putIfNotNull(data, "Cancellation Number", hotelBookingCwtResultWrapper != null && hotelBookingCwtResultWrapper.getResult() != null ? ((HotelCancelResponse) hotelBookingCwtResultWrapper.getResult()).getCancellationId() : null);
            ReportingHelper.putIfNotNull(data, "Hotel Name", hotel.getName());
            ReportingHelper.putIfNotNull(data, "Check In Date", hotel.getCheckin());
            ReportingHelper.putIfNotNull(data, "Check Out Date", hotel.getCheckout());
            ReportingHelper.putIfNotNull(data, "Number Of Nights", hotel.getNights());

            fragment.trackEvent3("Hotel Cancellation Confirmed", data);
        }
    }

    @Override
    public void onSuccess(DownloadFuture download, Object result) {
        handleValidResult(download, (HotelBookingCwtResultWrapper) result);
    }

    /**
     * Synchronized like isCancelled; clears downloadHandle only when the given future is the very
     * instance held, so a callback for another download leaves it in place.
     */
    public synchronized void clearDownload(DownloadFuture download) {
        if (download == downloadHandle) {
            downloadHandle = null;
        }
    }

    @Override
    public void onError(DownloadFuture download, Throwable error, int attempts, DownloadCallbackErrors.DownloadError failureReason) {
        RootFragment fragment = (RootFragment) fragmentRef.get();
        if (fragment != null) {
            if (AppLog.isVerboseEnabled()) {
                AppLog.verbose(fragment.getLogTag(), "onError, error - " + error.getMessage());
            }
            // Failure is reported with an empty property map, and the handle is cleared before the
            // message from the Throwable is shown.
            fragment.trackEvent3("Hotel Cancellation Unsuccessful", new HashMap<>());
            clearDownload(download);
            fragmentRef.get().getDialogsHelper().showErrorDialog(error.getMessage());
        }
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onStart(DownloadFuture download) {
        // The dialog is hidden inside the Runnable handed to postSafely, which captures the
        // fragment read here.
        clearDownload(download);
        final RootFragment rootFragment = (RootFragment) fragmentRef.get();
        if (rootFragment != null) {
            rootFragment.postSafely(() -> hideProgress(rootFragment));
        }
    }

    /**
     * Reporting runs before any header check. The wrapper may be null, in which case response
     * stays null and only the fallback error dialog at the end can appear.
     */
    public void handleValidResult(DownloadFuture download, HotelBookingCwtResultWrapper hotelBookingCwtResultWrapper) {
        RootFragment fragment = (RootFragment) fragmentRef.get();

        if (fragment != null) {
            AppLog.verbose(fragment.getLogTag(), "onValidResult");

            reportCancellation(hotelBookingCwtResultWrapper);

            HotelCancelResponse response = hotelBookingCwtResultWrapper == null ? null : (HotelCancelResponse) hotelBookingCwtResultWrapper.getResult();

            clearDownload(download);
            // A cancelled callback stops here, after the handle is cleared and the report has
            // already been sent.
            if (isCancelled()) {
                return;
            }

            Header header = null;
            if (response != null) {
                header = response.getHeader();
                // A non-success header shows its own status message and nulls response; header
                // stays set and non-successful, so the fallback branch below is skipped and only
                // one dialog appears.
                if (!HeaderStatusUtils.isSuccessStatus(header)) {
                    fragment.getDialogsHelper().showErrorDialog(header.getStatusMessage());
                    response = null;
                } else if (!isResponseValid(response)) {
                    response = null;
                }
            }

            if (response != null) {
                // Arranger mode opens the traveler-arranger confirmation with the raw result, the
                // hotel cast to HotelSegment and the current arrangee's external id; otherwise the
                // regular confirmation gets the response and a trip key built from the hotel.
                if (Arrangee.isArrangerMode()) {
                    if (hotelBookingCwtResultWrapper != null) {
                        String arrangeeExternalId = Arrangee.getCurrentArrange().getExternalId();
                        Intent i = new Intent(fragment.getActivity(), HotelBookingCancellationConfirmationTravelerArrangerActivity.class);
                        ExtrasHelper.getExternalizable(i, "INTENT_KEY_HOTEL_CANCELLATION_RESPONSE", (Externalizer) hotelBookingCwtResultWrapper.getResult());
                        ExtrasHelper.getExternalizable(i, "INTENT_KEY_HOTEL_KEY", (HotelSegment) hotel);
                        i.putExtra("HotelBookingCancellationConfirmationTravelerArrangerActivity.TRAVELER_EXTERNAL_GUID", arrangeeExternalId);
                        fragment.getActivity().startActivityForResult(i, 667);
                    }
                } else {
                    Intent i = new Intent(fragment.getActivity(), HotelBookingCancellationConfirmationCwtActivity.class);
                    ExtrasHelper.getExternalizable(i, "INTENT_KEY_HOTEL_CANCELLATION_RESPONSE", response);
                    ExtrasHelper.getExternalizable(i, "INTENT_KEY_HOTEL_KEY", ItineraryItemKeys.keyForTrip(hotel));
                    fragment.getActivity().startActivityForResult(i, 667);
                }
            } else if (header == null || HeaderStatusUtils.isSuccessStatus(header)) {
                fragment.getDialogsHelper().showErrorDialog(HeaderStatusUtils.getStatusMessageOrDefault(header, null));
            }
        }
    }

    /**
     * Clears the handle on completion, as onStart, onError and handleValidResult also do.
     */
    @Override
    public void onFinish(DownloadFuture download) {
        clearDownload(download);
    }
}
