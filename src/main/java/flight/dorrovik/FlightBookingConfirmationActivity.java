/*
 * Hosts the flight booking confirmation screen. On first creation it copies the booking data it
 * was started with from its intent into a new Bundle. It then adds a
 * FlightBookingConfirmationFragment built from that Bundle to the single-pane content frame. The
 * fragment also gets flow stats from the intent through a setter. Back presses are ignored unless
 * a fare details fragment is last in the fragment list, and each stop may show a rate-us prompt.
 */
package flight.dorrovik;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.common.Air;
import com.common.JoinTripManager;
import com.galletix.cwttogo.R;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.utils.NewAirPlatformHelper;

import java.util.ArrayList;

import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.BookableFlightSeat;
import flight.dorrovik.pojo.DorroVikBaggagePolicy;
import flight.dorrovik.ui.fragments.DorroVikFareDetailsFragment;

import hotel.pojo.data.CwtHotelResultItemWrapper;

public class FlightBookingConfirmationActivity extends BookingCommonBaseActivity {

	/**
	 * The Air goes under the key JoinTripManager supplies, so the fragment can read it under that
	 * same key; when the intent has no such extra, nothing is written.
	 */
	private void copyJoinTripParcelable(Bundle output){

		Bundle extras = getIntent().getExtras();

		String key = JoinTripManager.instance.getJoinTripKey();
		Air joinTripAir =  extras.getParcelable(key);

		if(joinTripAir == null){
			return;
		}

		output.putParcelable(key, joinTripAir);
	}

	/**
	 * Each value keeps the key it had in the intent, so the fragment reads the same keys the
	 * caller used; a missing parcelable or string extra is stored as null, and the seats flag
	 * defaults to false.
	 */
	protected void addContentFragment() {

		Bundle bundle = new Bundle();
		bundle.putString("KEY_BOOKING_TOKEN", getIntent().getStringExtra("KEY_BOOKING_TOKEN"));
		bundle.putParcelable("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT", getIntent().getParcelableExtra("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT"));
		bundle.putParcelable("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT", getIntent().getParcelableExtra("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT"));
		bundle.putParcelable("KEY_FLIGHT_REQUEST", getIntent().getParcelableExtra("KEY_FLIGHT_REQUEST"));
		bundle.putString("Outbound Selected Fare", getIntent().getStringExtra("Outbound Selected Fare"));
		bundle.putString("Return Selected Fare", getIntent().getStringExtra("Return Selected Fare"));
		bundle.putString("Flight type", getIntent().getStringExtra("Flight type"));

		bundle.putSerializable("KEY_SEGMENT_INFO_MAP",
				getIntent().getSerializableExtra("KEY_SEGMENT_INFO_MAP"));
		bundle.putParcelableArrayList("KEY_FLIGHT_BAGGAGE_POLICIES", ExtrasHelper.getParcelableArrayList(getIntent().getExtras(), "KEY_FLIGHT_BAGGAGE_POLICIES", DorroVikBaggagePolicy.class));
		bundle.putParcelableArrayList("KEY_SELECTED_SEATS", ExtrasHelper.getParcelableArrayList(getIntent().getExtras(), "KEY_SELECTED_SEATS", BookableFlightSeat.class));

		// Both branded fare extras are passed on only when isNewAirPlatformCached() returns true;
		// otherwise the fragment gets neither key.
		if(NewAirPlatformHelper.isNewAirPlatformCached()) {
			ArrayList<Parcelable> brandedFaresToPass = getIntent().getParcelableArrayListExtra("branded_fare_desc_MAP_amadeus");
			bundle.putParcelableArrayList("branded_fare_desc_MAP_amadeus", brandedFaresToPass);
			bundle.putSerializable("branded_fare_desc_MAP", getIntent().getSerializableExtra("branded_fare_desc_MAP"));
		}
		bundle.putParcelable("KEY_SELECTED_BUNDLE", getIntent().getParcelableExtra("KEY_SELECTED_BUNDLE"));
		bundle.putParcelable("KEY_SELECTED_BUNDLE_PRICE", getIntent().getParcelableExtra("KEY_SELECTED_BUNDLE_PRICE"));
		bundle.putString("FLIGHT_CONFIRMATION_ACTIVITY_CONFIRMATION_KEY", getIntent().getStringExtra("FLIGHT_CONFIRMATION_ACTIVITY_CONFIRMATION_KEY"));
		bundle.putBoolean("FLIGHT_BOOKING_SeatsNotAssigned", getIntent().getBooleanExtra("FLIGHT_BOOKING_SeatsNotAssigned", false));
        ExtrasHelper.putCollection(bundle, "FLIGHT_CONFIRMATION_ACTIVITY_SUGGESTED_HOTELS",
                ExtrasHelper.getArrayList(getIntent(), "FLIGHT_CONFIRMATION_ACTIVITY_SUGGESTED_HOTELS", CwtHotelResultItemWrapper.class));
		ExtrasHelper.putExternalizable(bundle, "FLIGHT_CONFIRMATION_ACTIVITY_HOTEL_REQUEST", ExtrasHelper.getObject(getIntent(), "FLIGHT_CONFIRMATION_ACTIVITY_HOTEL_REQUEST", HotelAvailabilityRequestParams.class));
		// Runs after the other puts and adds the join-trip Air only when the intent holds one.
		copyJoinTripParcelable(bundle);


		FlightBookingConfirmationFragment f = FlightBookingConfirmationFragment.newInstance(bundle);
		// Flow stats reach the fragment through setFlowStats rather than the bundle; the cast
		// expects the extra, when present, to be a DorroVikFlowStats.
		f.setFlowStats((DorroVikFlowStats) getIntent().getParcelableExtra("KEY_FLIGHT_BOOKING_STATS"));

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// getTagName() supplies the tag the fragment is added under.
		transaction.add(R.id.content_frame, f, f.getTagName());
		transaction.commit();
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.flightBooking.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.flightBookingConfirmation.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single_pane);

		// Hides the shared toolbar.
		findViewById(R.id.common_toolbar).setVisibility(View.GONE);

		// After recreation the fragment manager restores the fragment it already had, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			addContentFragment();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is only handled while the fare details fragment is on top
		boolean isFareDetailsFragment = false;
		// With fewer than two fragments, back does nothing. With two, index 1 is checked, and only
		// a DorroVikFareDetailsFragment there lets the base class handle back.
		if(getSupportFragmentManager().getFragments().size() > 1){
			int currentTopFragment = getSupportFragmentManager().getFragments().size();
			isFareDetailsFragment = getSupportFragmentManager().getFragments().get(currentTopFragment-1) instanceof DorroVikFareDetailsFragment;
		}

		if(isFareDetailsFragment){
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		// Runs on every stop, before super.onStop(); SettingsManager decides whether a prompt
		// actually appears.
		SettingsManager.getInstance(this).maybeShowRateUs();
		super.onStop();
	}

}
