/*
 * Shows a car rental segment and lets the user cancel or share it. initViews reads the user
 * context and segment from the arguments and binds the footer, then bindCarDetails builds a
 * CarRental from the segment; both the cancel flow and sharing use that CarRental. The cancel
 * button starts CarCancelActivity through an activity-result launcher, and on RESULT_OK the trips
 * are cleared and the screen goes back. Two footer buttons request READ_CONTACTS and record a
 * pending share in a static field that onGranted consumes.
 */
package com.welderel.tripsapi.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Location;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.permissions.PermissionListener;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.carcancel.logic.CarCancelHelper;
import com.welderel.carcancel.ui.CarCancelActivity;
import com.welderel.databinding.FloatingActionButtonBinding;
import com.welderel.telnetia.model.ArrangerLogic;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.adaptor.BaseSegmentIntentParser;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.CarSegment;
import com.welderel.tripsapi.uiadapters.CarItemAdapter;
import com.welderel.utils.MiscNotificationsManager;

import java.util.HashMap;

public class TripsApiCarSegmentFragment extends TripsApiBaseSegmentViewFragment implements PermissionListener {

	/**
	 * Request code sent with the contacts permission request.
	 */
	private static final int REQUEST_CODE_SHARE = 12321;
	private static final int ACTION_NONE = -1;
	private static final int ACTION_SHARE_CAR_INFO = 2;

	/**
	 * Static, so one value is shared by all instances of this fragment; onGranted resets it to
	 * ACTION_NONE after acting on it.
	 */
	private static int pendingAction = ACTION_NONE;
	private CarSegment carSegment;
	private FloatingActionButtonBinding footerBinding;
	/**
	 * Built by bindCarDetails; supplies the cancel title and subtitle and is the item passed to
	 * sharing.
	 */
	private CarRental itineraryItem;

	/**
	 * Registered as a field initializer, so registration happens while the fragment is
	 * constructed; androidx requires that to happen before the fragment is created.
	 */
	ActivityResultLauncher<Intent> carCancelLauncher =
			registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult res) -> handleCarCancelResult(this, res)
			);

	/**
	 * Static entry point that forwards the launcher result to the given fragment instance.
	 */
	public static void handleCarCancelResult(TripsApiCarSegmentFragment thisFragment,ActivityResult result) {
		thisFragment.onCarCancelResult(result);
	}

	@Override
	protected String getTripItemType() {
		return "Car";
	}

	@Override
	protected BaseSegment getSegment() {
		return carSegment;
	}
	@Override
	protected String getItemType() {
		return "CAR_RENTAL";
	}

	@Override
	protected void addPropertiesOnResume() {
		super.addPropertiesOnResume();
		// The base method's early return only ends the base method, so the shared-view check is
		// repeated here.
		if(getArguments() != null && getArguments().getBoolean("isfrom", false)){
			return;
		}
		// Requires carSegment to be non-null.
		addProperty("Car Type", carSegment.car);
	}

	private void launchCarCancel(View ignoredView) {

		Intent cancelIntent = new Intent(getContext(), CarCancelActivity.class);
		Bundle args = new Bundle();
		args.putString("PNR", carSegment.pnr);
		args.putString("CONFIRMATION_NUMBER", carSegment.confirmationNumber);
		// Integer.parseInt throws NumberFormatException unless the item id, trip id and user id
		// are decimal strings.
		args.putInt("CAR_ID", Integer.parseInt(carSegment.getItemId()));
		args.putInt("ITINERARY_ID", Integer.parseInt(carSegment.tripId));
		args.putInt("ACCOUNT_ID", Integer.parseInt(userContext.getUserId()));
		args.putString("TITLE", CarCancelHelper.buildRentalTitle(itineraryItem));
		args.putString("SUB_TITLE", CarCancelHelper.formatDateRange(itineraryItem));
		args.putString("TRAVELER_GUID", userContext.getTravelerGuid());
		cancelIntent.putExtra("BUNDLE", args);
		// The analytics event below is sent after the cancel screen is launched, not after it
		// finishes.
		carCancelLauncher.launch(cancelIntent);
		HashMap<String, Object> map = new HashMap<>();
		map.put("Screen name", "Car Rental");
		MainVariantProvider.get().getThirdPartyReportingManager(getContext()).trackMap("Cancel Car button selected", map);
	}

	private void onContactsFirstClick(View view) {
		requestContactsPermission();
	}

	private void onContactsSecondClick(View view) {
		requestContactsPermission();
	}

	private void onCarCancelResult(ActivityResult result) {
		// Only RESULT_OK acts; any other result leaves this screen as it is.
		if (result.getResultCode() == Activity.RESULT_OK) {
			// Trips are refreshed before going back, so the previous screen does not keep the
			// cancelled rental.
			refreshDailyPlan();
			getActivity().onBackPressed();
		}
	}

	private void bindCarDetails() {

		// A fresh CarRental on each call; a missing creator, vendor, city or country becomes ""
		// rather than null.
		itineraryItem = new CarRental();
		itineraryItem
				.setCreator(carSegment.creationInfo != null && carSegment.creationInfo.modifiedBy != null && carSegment.creationInfo.modifiedBy.name != null
						? carSegment.creationInfo.modifiedBy.name
						: "");
		Location location = new Location();
		itineraryItem.setRentalCompany(carSegment.vendor != null && carSegment.vendor.name != null ? carSegment.vendor.name : "");
		location
				.setCity(carSegment.startLocation != null && carSegment.startLocation.address != null && carSegment.startLocation.address.city != null
						&& carSegment.startLocation.address.city.name != null ? carSegment.startLocation.address.city.name : "");
		location
				.setCountryCode(carSegment.startLocation != null && carSegment.startLocation.address != null && carSegment.startLocation.address.country != null
						&& carSegment.startLocation.address.country.id != null ? carSegment.startLocation.address.country.id : "");
		itineraryItem.setPickupLocation(location);
		// Both timestamps are read without null checks, so the segment must carry begin and end
		// timestamps.
		itineraryItem.setPickUpDateTime(carSegment.beginTimestamp.local);
		itineraryItem.setDropOffDateTime(carSegment.endTimestamp.local);
		itineraryItem.setPickUpDateTimeUTC(carSegment.beginTimestamp.gmt);
		itineraryItem.setDropOffDateTimeUTC(carSegment.endTimestamp.gmt);
		// Both the id and the itinerary id are taken from the trip id.
		itineraryItem.setId(carSegment.tripId);
		itineraryItem.setItineraryId(carSegment.tripId);
		// Cancelling is offered only outside the shared view, when CarCancelHelper.canCancel
		// allows it; missing arguments also hide it.
		boolean footerVisible = getArguments() != null && !getArguments().getBoolean("isfrom", false)
				&& CarCancelHelper.canCancel(itineraryItem, SettingsManager.getInstance(getContext()));
		footerBinding.setViewModel(CarCancelHelper.createCancelButtons(footerVisible));
		// The footer root is always shown; the view model from createCancelButtons decides which
		// buttons appear.
		footerBinding.getRoot().setVisibility(View.VISIBLE);
		// The lambdas route textSecond to launchCarCancel, and textFourth and textThird to the
		// contacts permission request.
		com.appdynamics.eumagent.runtime.c.B(footerBinding.textSecond, (View ignored) -> launchCarCancel(ignored));
		com.appdynamics.eumagent.runtime.c.B(footerBinding.textFourth, (View ignored) -> onContactsFirstClick(ignored));
		com.appdynamics.eumagent.runtime.c.B(footerBinding.textThird, (View ignored) -> onContactsSecondClick(ignored));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_view_car_rental;
	}

	@Override
	protected void initViews(View rootView) {
		Bundle args = getArguments();
		userContext = ExtrasHelper.getBundleValue(args, "USER_CONTEXT_KEY", new UserContext());
		BaseSegmentIntentParser segmentParser = ExtrasHelper.getBundleValue(args, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", new BaseSegmentIntentParser());
		// The cast assumes the arguments hold a car segment; any other type throws
		// ClassCastException.
		carSegment = (CarSegment)segmentParser.getParsedSegment();
		footerBinding = DataBindingUtil.bind(rootView.findViewById(R.id.buttons_footer_custom));
		// footerBinding must be bound on the line above before this call, because bindCarDetails
		// sets its view model and listeners.
		bindCarDetails();
		if(carSegment != null) {
			new CarItemAdapter(rootView, carSegment, getActivity()).bindContent();
			hideSharedCarViews(rootView);
		}
	}

	private void hideSharedCarViews(View view) {
		// Only the shared-trip view hides anything; in the normal view this method does nothing.
		if(getArguments() != null && getArguments().getBoolean("isfrom", false)) {
			View carConfirmationLayout = view.findViewById(R.id.rlCarConfirmation);
			View carReservationLayout = view.findViewById(R.id.rlCarReservation);
			View commonCallLayout = view.findViewById(R.id.optional_item_view_common_call_lyt);
			View contactAgentButtonLayout = view.findViewById(R.id.optional_contact_agent_button_layout_item_view);
			View carTypeLayout = view.findViewById(R.id.rlCartype);
			View carPriceLayout = view.findViewById(R.id.rlCarPrice);
			View membershipLayout = view.findViewById(R.id.membership_layout);
			View agentInfoLayout = view.findViewById(R.id.agent_info_layout);
			View notesLayout = view.findViewById(R.id.notes_layout);
			View offChannelLayout = view.findViewById(R.id.item_list_off_channel_car);

			if (carConfirmationLayout != null) {
				carConfirmationLayout.setVisibility(View.GONE);
			}
			if (carReservationLayout != null) {
				carReservationLayout.setVisibility(View.GONE);
			}
			if (commonCallLayout != null) {
				commonCallLayout.setVisibility(View.GONE);
			}
			if (contactAgentButtonLayout != null) {
				contactAgentButtonLayout.setVisibility(View.GONE);
			}
			if (carTypeLayout != null) {
				carTypeLayout.setVisibility(View.GONE);
			}
			if (carPriceLayout != null) {
				carPriceLayout.setVisibility(View.GONE);
			}
			if (membershipLayout != null) {
				membershipLayout.setVisibility(View.GONE);
			}
			if (agentInfoLayout != null) {
				agentInfoLayout.setVisibility(View.GONE);
			}
			if (notesLayout != null) {
				notesLayout.setVisibility(View.GONE);
			}
			if (offChannelLayout != null) {
				offChannelLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onGranted() {
		// Only a pending share acts on the grant; the field is reset either way.
		if (pendingAction == ACTION_SHARE_CAR_INFO) {
			MiscNotificationsManager.getInstance().openItemShare(getBaseActivity(), itineraryItem, false);
		}
		// The reset keeps a later grant from sharing again.
		pendingAction = ACTION_NONE;
	}

	@Override
	public void onDenied() {

	}

	@Override
	public boolean shouldShowRationale() {
		// Never asks for a permission rationale.
		return false;
	}

	protected void requestContactsPermission() {
		// Set before the request, so onGranted finds it even when the permission is granted
		// straight away.
		pendingAction = ACTION_SHARE_CAR_INFO;
		getBaseActivity().requestPermission(Manifest.permission.READ_CONTACTS, REQUEST_CODE_SHARE, this);
	}

	public void refreshDailyPlan() {
		// Without a network connection nothing is cleared.
		if (!NetworkUtils.ensureNetworkConnected()) {
			return;
		}

		ArrangerLogic.clearAllTrips(0, true);
	}
}
