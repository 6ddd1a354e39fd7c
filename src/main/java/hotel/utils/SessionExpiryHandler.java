/*
 * Handles an expired hotel search session. handleSessionExpiration shows a dialog on the UI thread
 * and reports the event. Closing the dialog in any way calls retrySearch once. retrySearch runs
 * the next page of the hotel search through fetchSessionId, which posts the new session id to a
 * LiveData. When the id arrives, the hotel details screen is restarted with that id and a forced
 * availability reload. isSessionExpired never reports expiry, so any caller that gates on it never
 * reaches this flow.
 */
package hotel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.galletix.cwttogo.R;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.common.utils.variants.variant.IThirdPartyToolsManager;

import hotel.network.HotelSearchRequest;
import com.welderel.hotelbooking.HotelBookingIntents;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.CwtSearchHotelResults;
import hotel.ui.HotelDetailsCwtActivity;

import java.util.HashMap;
import java.util.Map;

public class SessionExpiryHandler {
    private final static String TAG = "m";

    private static void showDialog(AlertDialog.Builder builder) {
        builder.create().show();
    }

    public static boolean isSessionExpired(String sc) {
        // Always reports the session as valid.
        return false;
    }

    /**
     * Sends a "TCT Session Expired" event to third-party reporting, with the given origin as its
     * only property.
     */
    public static void trackSessionExpired(Context context, String origin) {
        IThirdPartyToolsManager thirdPartyToolsManager = MainVariantProvider.getMainVariant().getThirdPartyToolsManager();
        Map map = new HashMap();
        map.put("Origin", origin);
        thirdPartyToolsManager.getThirdPartyReportingManager(context).trackMap("TCT Session Expired", map);
    }

    /**
     * Nothing is posted on error or cancel, so the observer in retrySearch receives no value in
     * those cases and no activity is started.
     */
    private MutableLiveData fetchSessionId() {
        final MutableLiveData<String> sessionIdLiveData = new MutableLiveData<>();

        HotelSearchRequest.loadNextPage(new RequestListener() {
            @Override
            public void onStart(DownloadFuture downloadFuture) {
            }

            @Override
            public void onSuccess(DownloadFuture downloadFuture, Object result) {
                onValidResult(downloadFuture, (HotelBookingCwtResultWrapper) result);
            }

            public void onValidResult(DownloadFuture downloadFuture, HotelBookingCwtResultWrapper hotelBookingCwtResultWrapper) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ in onValidResult: "+hotelBookingCwtResultWrapper);
                }
                // Assumes the wrapped result is a CwtSearchHotelResults. postValue is used because
                // the callback may run off the main thread.
                CwtSearchHotelResults results = ((CwtSearchHotelResults)hotelBookingCwtResultWrapper.getResult());
                sessionIdLiveData.postValue(results.getSessionId());
            }

            @Override
            public void onError(DownloadFuture downloadFuture, Throwable throwable, int statusCode, DownloadCallbackErrors.DownloadError errorType) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ in onError");
                }
            }

            @Override
            public void onFinish(DownloadFuture downloadFuture) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ in onTaskDoneEitherWay");
                }
            }

            public void onCancel(DownloadFuture downloadFuture) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ in onCancel");
                }
            }

        });

        return sessionIdLiveData;
    }

    public void handleSessionExpiration(final FragmentActivity activity, final CwtHotelResultItemWrapper hotelItem,
                                        final HotelBookingDataCwt bookingData, final String origin) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ in handleSesseionExpiration");
        }

        // A finishing activity cannot host a dialog, so the method returns before building one and
        // the event is not tracked.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.session_expiration_title));
        builder.setMessage(activity.getString(R.string.session_expiration_body));
        // A one-element array lets the anonymous listeners share a mutable flag. Clicking the
        // button also dismisses the dialog, and this flag stops onDismiss from starting a second
        // retry.
        final boolean[] retried = {false};
        builder.setPositiveButton(activity.getString(R.string.session_expiration_refresh), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                retried[0] = true;
                retrySearch(activity, hotelItem, bookingData, 0);
            }
        });
        // Any dismissal, including back or a tap outside, starts a retry unless the button already did.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ in onDismiss");
                }
                if (!retried[0]) {
                    retrySearch(activity, hotelItem, bookingData, 0);
                }
            }
        });

        // Posted to the UI thread so the method can be called from any thread. Tracking runs
        // immediately and does not wait for the dialog.
        activity.runOnUiThread(() -> showDialog(builder));
        trackSessionExpired(activity, origin);
    }

    /**
     * tries counts earlier attempts and is passed to the restarted screen as NUM_OF_TRIES plus
     * one, so a first retry with 0 sends 1.
     */
    public void retrySearch(FragmentActivity activity, final CwtHotelResultItemWrapper hotelItem, HotelBookingDataCwt bookingData, int tries) {
        final MutableLiveData<String> sessionIdLiveData = fetchSessionId();
        // Observing with the activity as lifecycle owner means values are delivered only while it
        // is active, and the observer goes away when the activity is destroyed.
        sessionIdLiveData.observe(activity, new Observer<String>() {
            @Override
            public void onChanged(String sessionId) {
                if (sessionId != null) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.info(TAG, "@@ in onChanged: got new sessionId: " + sessionId);
                    }

                    Intent intent = new Intent(activity, HotelDetailsCwtActivity.class);
                    // CLEAR_TOP brings back an existing details screen rather than stacking a new
                    // one. The wrapper's session id is replaced before it is put into the intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("NUM_OF_TRIES", tries + 1);
                    hotelItem.setSessionId(sessionId);
                    HotelBookingIntents.putResultItemWrapper(intent, hotelItem);
                    HotelBookingIntents.putBookingData(intent, bookingData);
                    HotelBookingIntents.putForceGetHotelAvailability(intent, true);
                    HotelBookingIntents.putBridgeId(intent, 0L);
                    HotelBookingIntents.putUpdateSearchOnBack(intent, true);
                    activity.startActivity(intent);
                } else {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.info(TAG, "@@ in onChanged: got null sessionId");
                    }
                }
                // Removes the observers after the first value, whether or not it was null, so each
                // retry reacts at most once.
                sessionIdLiveData.removeObservers(activity);
            }
        });
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ in re-ran the hotel search query");
        }
    }
}
