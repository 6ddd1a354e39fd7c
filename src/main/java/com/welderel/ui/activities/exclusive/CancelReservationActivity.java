/*
 * Lets the user review a hotel reservation and submit its cancellation. onCreate copies the
 * reservation details from the intent into fields and subscribes to feature flags before the base
 * onCreate runs. addContentFragment then shows the review form built from those fields.
 * cancelReservation swaps in a loader, disables back, builds the request parameters and picks the
 * URL from the flag. It then runs the request through a DownloadRetryController. On success the
 * content is replaced by a confirmation screen that shows the returned cancellation id. Any
 * failure shows an error dialog whose button finishes the activity.
 */
package com.welderel.ui.activities.exclusive;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.AbstractJsonRequest;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.activities.singlepane.SinglePaneActivity;
import com.welderel.ui.fragments.CancelReservationFragment;
import com.welderel.ui.fragments.CancellationConfirmationFragment;
import com.welderel.utils.DownloadRetryController;

import hotel.network.CwtDefaultRequest;
import hotel.pojo.HotelCancelRequestParams;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.hotelhub.HotelCancelResponse;
import hotel.search.ui.LoaderFragment;

import java.util.HashMap;

public class CancelReservationActivity extends SinglePaneActivity  {
	public static final String TAG = CancelReservationActivity.class.getName();

	private String itemId;
	private String itemName;
	private String reservationDates;
	private String cancellationPolicy;
	private String confirmationNumber;

	/**
	 * These two are never displayed; they are only passed into the cancel request parameters.
	 */
	private String pnr;
	private String cwtConfirmationNumber;

	/**
	 * Set to false when a cancellation starts and never set back. From then on back presses are
	 * ignored, and the activity ends through an error dialog's finish.
	 */
	private boolean allowBack = true;

    /**
     * Value of the "android-use-node-hotel-booking" feature flag; selects the cancellation URL.
     */
    private boolean useNodeHotelBooking = false;

    @Override
	protected void addContentFragment() {
		showToolbar();

		final Bundle arguments = new Bundle();
		arguments.putBoolean("actionbar_home_as_up_enabled", true);
		arguments.putString("actionbar_title_key", getString(R.string.cancel_this_reservation));
		arguments.putString("ITEM_NAME", itemName);
		arguments.putString("RESERVATION_DATES", reservationDates);
		arguments.putString("CANCELLATION_POLICY", cancellationPolicy);
		arguments.putString("CONFIRMATION_NUMBER", confirmationNumber);

		final Fragment fragment = new CancelReservationFragment();
		fragment.setArguments(arguments);

		// commitAllowingStateLoss lets the transaction go through even after the activity state
		// has been saved, where a plain commit would throw.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, "reservation").addToBackStack(CancelReservationFragment.TAG).commitAllowingStateLoss();

	}

	@Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.cancelReservation.toString();
	}

	/**
	 * The base implementation is not called, so back never pops the fragment back stack. It either
	 * finishes the activity or does nothing.
	 */
	@Override
	public void onBackPressed() {
		if(allowBack) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fields are filled before super.onCreate, so they are already set if the base class
		// builds content during its own onCreate.
		itemId = getIntent().getStringExtra("ITEM_ID");
		itemName = getIntent().getStringExtra("ITEM_NAME");
		reservationDates = getIntent().getStringExtra("RESERVATION_DATES");
		cancellationPolicy  = getIntent().getStringExtra("CANCELLATION_POLICY");
		confirmationNumber = getIntent().getStringExtra("CONFIRMATION_NUMBER");

		pnr = getIntent().getStringExtra("PNR");
		cwtConfirmationNumber = getIntent().getStringExtra("CWT_CONFIRMATION_NUMBER");

        // Flags may arrive at any time. cancelReservation reads whatever value is current when it
        // runs, which stays false until a delivery carries the key as Boolean.TRUE.
        ModelsHub.getInstance().observeFeatureFlags(this, (features) -> {
            applyBookingFlags((HashMap<String, Object>) features);
        });

		super.onCreate(savedInstanceState);
	}

	private HotelCancelRequestParams buildCancelRequestParams(){
        String authToken = SettingsManager.getInstance(AppContext.getContext()).getSubGuid();
		return new HotelCancelRequestParams(confirmationNumber, "", "", authToken, pnr, cwtConfirmationNumber, null);
	}

    private void applyBookingFlags(HashMap<String, Object> features) {
        if (features != null) {
            // A missing or non-boolean value for this key counts as false.
            useNodeHotelBooking = Boolean.TRUE.equals(features.get("android-use-node-hotel-booking"));
        }
    }

	/**
	 * The confirmation replaces the loader without a back-stack entry, and its toolbar stays
	 * hidden with home-as-up off. It shows the response's cancellation id rather than the original
	 * confirmation number.
	 */
	private void showConfirmation(HotelCancelResponse resp){
		hideToolbar();
		final Bundle arguments = new Bundle();
		arguments.putBoolean("actionbar_home_as_up_enabled", false);
		arguments.putString("CONFIRMATION_NUMBER", resp.getCancellationId());
		arguments.putString("ITEM_NAME", itemName);
		arguments.putString("RESERVATION_DATES", reservationDates);

		final Fragment fragment = new CancellationConfirmationFragment();
		fragment.setArguments(arguments);

		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	}

	/**
	 * Replaces the review form with a loader that slides in, without adding to the back stack.
	 */
	private void showLoader(){
		hideToolbar();
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, com.galletix.cwttogo.R.anim.hotel_results_fade_out);
		final Fragment fragment = new LoaderFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("LOADER_MESSAGE", getString(R.string.please_wait_while_we_process_your_request));
		fragment.setArguments(bundle);

		transaction.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	}

	/**
	 * The loader and the back lock are set before the request is built, so the user cannot leave
	 * while it is in flight.
	 */
	public void cancelReservation(){
		showLoader();
		allowBack = false;

        final HotelCancelRequestParams params = buildCancelRequestParams();

        String url;
        // The flag is read on every call, so a flag delivered after onCreate applies to the next
        // cancellation.
        if (useNodeHotelBooking) {
            url = ServerEnvironments.getInstance().getCancelHotelUrl();
        } else {
            url = ServerEnvironments.getInstance().getRailBaseUrl();
        }

		final AbstractJsonRequest request = new CwtDefaultRequest(HotelCancelResponse.class,
				url,
				params,
				true, true);
		request.setRepeatable(false);

		final DownloadRetryController contorller = new DownloadRetryController(new RequestListener() {
			// onSuccess expects a HotelBookingCwtResultWrapper whose getResult is a
			// HotelCancelResponse, and casts both before showing the confirmation.
			public void handleResult(DownloadFuture future, HotelBookingCwtResultWrapper result) {
				final HotelCancelResponse resp = (HotelCancelResponse)result.getResult();
				showConfirmation(resp);
			}

			@Override
			public void onSuccess(DownloadFuture future, Object result) {
				handleResult(future, (HotelBookingCwtResultWrapper) result);
			}

			@Override
			public void onError(DownloadFuture future, Throwable e, int requestCode, DownloadCallbackErrors.DownloadError downloadError) {
				// Uses the exception message as the dialog text. Pressing OK finishes the
				// activity, since back is already locked at this point.
				getDialogsHelper().showDialogWithListener(e.getMessage(), "Error ", "OK", false, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}

			@Override
			public void onStart(DownloadFuture future) {
				AppLog.debug(TAG, "Cancellation finished");
			}

			@Override
			public void onFinish(DownloadFuture future) {
			}
		}, request, new Handler(), this);

		// If execute throws, the controller session is cleared and an error dialog is shown whose
		// closing finishes the activity.
		try {
			contorller.execute();
		} catch (Exception ex) {
			contorller.clearSession();
			getDialogsHelper().showDialogWithListener(ex.getMessage(), "Error ", "OK", false, (dialog, which) -> finish());
		}
	}
}
