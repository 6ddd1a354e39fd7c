/*
 * Shows the selected hotel on a map. onCreate requires booking data in the intent and finishes
 * without it; otherwise it sets up the toolbar and fills the address and distance lines. The map
 * is requested from the layout's map fragment in onCreate and again in onResume. A ReadyGuard
 * holds the map delegate, allows only one pending request and is cleared in onDestroy. When the
 * map is ready, a marker titled with the hotel name is placed at the latitude and longitude from
 * intent extras, and the camera is moved there.
 */
package hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.galletix.cwttogo.R;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapMarker;
import com.welderel.gms.maps.OnMapReadyCallback;
import com.welderel.gms.maps.ReadyGuard;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;
import com.welderel.gms.maps.impl.google.SupportMapFragmentWrapper;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.utils.GeoDistance;
import com.welderel.utils.UnitConversions;

import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.CwtHotelResult;

/**
 * Draw the map of the hotel.
 */
public class HotelMapActivity extends BookingCommonBaseActivity implements MapDelegate.MarkerClickListener {

	/**
	 * Log tag for AppLog messages.
	 */
	private static final String TAG = "HotelMapActivity";

	/**
	 * Holds the current MapDelegate and, through tryAcquire, keeps a second async map request from
	 * starting while one is pending.
	 */
	private final ReadyGuard mapHolder = new ReadyGuard();
	/**
	 * Set in onCreate; updateHotelInfo and applyMapDefaults read the selected hotel from it.
	 */
	private HotelBookingDataCwt bookingData;

	@Override
	public boolean onMarkerClick(MapMarker marker) {
		// Returns false for every marker, so the listener consumes no marker click.
		return false;
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.hotelBooking.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.hotelMap.toString();
	}

	@Override
	public Intent getSupportParentActivityIntent() {
		// Adds CLEAR_TOP to the parent intent; a null parent intent is returned as is.
		Intent intent = super.getSupportParentActivityIntent();
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.hotel_map_view);

		// The map is requested before the intent is checked, so a request may already be pending
		// when the activity finishes for lack of booking data.
		setUpMapIfNeeded();

		// The assignment inside the condition loads booking data only when the intent and its
		// extras exist; a null at any step finishes the activity.
		if (getIntent() == null
				|| getIntent().getExtras() == null
				|| (bookingData = (HotelBookingDataCwt) HotelBookingIntents.getBookingData(getIntent(), HotelBookingDataCwt.class)) == null) {
			finish();
		} else {
			Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			updateHotelInfo();
			// The close icon replaces the default up arrow after updateHotelInfo has put the hotel
			// name in the title.
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_toolbar_icon_close);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the held map after super.onDestroy, so no delegate is kept past the activity's
		// end.
		mapHolder.clearAll();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up goes through onBackPressed, so the close icon acts like a back press rather
				// than parent navigation.
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
		super.onPrepareSupportNavigateUpTaskStack(builder);
		int size = builder.getIntentCount();
		if (size > 0) {
			builder.editIntentAt(size - 1)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on resume; when the held map still matches the fragment's current map, no
		// new request is made.
		setUpMapIfNeeded();
	}

	/**
	 * Starts an async request only when the fragment is a SupportMapFragmentWrapper, no held map
	 * matches the fragment's current map, and tryAcquire succeeds. onMapUnavailable resets the
	 * guard so a later call can retry.
	 */
	private void setUpMapIfNeeded() {
		final MapDelegate current = (MapDelegate) mapHolder.getValue();
		Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.mapView);
		if (mapFragment instanceof SupportMapFragmentWrapper) {
			final SupportMapFragmentWrapperBase mapFragmentWrapper = (SupportMapFragmentWrapper) mapFragment;
			if ((current == null || !mapFragmentWrapper.isCurrentMap(current)) && mapHolder.tryAcquire()) {
				mapFragmentWrapper.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapUnavailable() {
						mapHolder.reset();
					}

					@Override
					public void onMapReady(MapDelegate map) {
						// A new map is stored and then drawn from the intent. If the same map
						// comes back, the guard is reset without redrawing.
						if (mapHolder.getValue() != map) {
							mapHolder.setValue(map);
							Intent intent = getIntent();
							if (intent != null) {
								applyMapDefaults(map, intent);
							}
						} else {
							mapHolder.reset();
						}
					}
				});

			}
		}
	}

	private void applyMapDefaults(MapDelegate map, Intent intent) {
		// Coordinates arrive as strings. Zoom defaults to 10 and animation to true when those
		// extras are missing.
		String latitude = intent.getStringExtra("MAP_DEFAULT_PARAMETER_LATITUDE");
		String longitude = intent.getStringExtra("MAP_DEFAULT_PARAMETER_LONGITUDE");
		int zoomLevel = intent.getIntExtra("MAP_DEFAULT_PARAMETER_ZOOM_LEVEL", 10);
		boolean anim = intent.getBooleanExtra("MAP_DEFAULT_PARAMETER_ANIMATE_CAMERA", true);

		// The map is cleared and the my-location layer turned off before validation, so bad
		// parameters leave an empty map.
		map.clear();
		map.getMyLocationControl().setMyLocationEnabled(false);

		boolean wrongParams=false;
		// Missing coordinates are logged and end the method without a marker or a camera move.
		if(StringUtils.isEmpty(latitude)|| StringUtils.isEmpty(longitude)){
			AppLog.error(TAG, "wrong parameters ");
			return;
		}
		double Dlatitude=0.0, Dlongitude=0.0;
		// Any parse failure, such as "abc" for latitude, sets wrongParams and stops before a
		// marker is added.
		try{
			Dlatitude=Double.parseDouble(latitude);
			Dlongitude=Double.parseDouble(longitude);
		}
		catch(Exception e){
			wrongParams=true;
			AppLog.errorWithThrowable(TAG, "double format exception", e);
		}
		if(wrongParams){
			AppLog.error(TAG, "wrong parameters ");
			return;
		}
		// The marker position comes from the intent extras, while its title is the selected
		// hotel's name from the booking data.
		map.addMarker(
				map.getMarkerFactory()
						.newMarkerOptions()
						.setPosition(new LatLng(Dlatitude, Dlongitude))
						.setTitle(((CwtHotelResult)bookingData.getSelectedHotel()).getName())
						.setSnippet("")
		);
		// Both branches center the camera on the marker at zoomLevel; anim only chooses an
		// animated move over an instant jump.
		if(anim)
			map.animateCamera(map.getCameraUpdateFactory().newLatLngZoom(new LatLng(Dlatitude, Dlongitude), zoomLevel));
		else
			map.moveCamera(map.getCameraUpdateFactory().newLatLngZoom(new LatLng(Dlatitude, Dlongitude), zoomLevel));

	}

	/**
	 * The title always shows the hotel name. Address and distance are filled only when the request
	 * location is valid; otherwise they keep their layout content.
	 */
	private void updateHotelInfo() {

		CwtHotelResult hotel = (CwtHotelResult) bookingData.getSelectedHotel();

		getSupportActionBar().setTitle(hotel.getName());

		TextView hotelAddress = (TextView) findViewById(R.id.txt_hotel_address);
		TextView hotelDistance = (TextView) findViewById(R.id.txt_hotel_distance);

		if (bookingData.isRequestLocationValid()) {
			hotelAddress.setText(bookingData.getHotelAddress());

			// The distance from the hotel to the request point is computed in miles and converted
			// below when the unit is not miles.
			final double distance = GeoDistance.distanceMiles(
					hotel.getLatitude(), hotel.getLongitude(),
					bookingData.getRequestLatitude(), bookingData.getRequestLongitude());

			String unit = SettingsManager.getInstance(this).getDistanceUnit();

			String searchType = ExtrasHelper.getString(getIntent(), "searchType");
			String searchName;

			// A missing searchType, or "cities" in any letter case, gives the city name followed
			// by the lowercased city-center string. Any other value uses the request location
			// name.
			if (searchType == null || searchType.equalsIgnoreCase("cities")) {
				searchName = bookingData.getCity() + " " + getString(R.string.hotel_booking_city_center).toLowerCase();
			} else {
				searchName = bookingData.getRequestLocationName();
			}

			// Only the exact value "MI" shows miles. Any other unit setting converts with
			// milesToKm, so 2.0 miles shows as about 3.22 km.
			if ("MI".equals(unit)) {
				hotelDistance.setText(getString(R.string.hotel_map_distance_from_mile,  distance, searchName));
			} else {
				hotelDistance.setText(getString(R.string.hotel_map_distance_from_kilometer,  UnitConversions.milesToKm(distance), searchName));
			}

		}
	}

}
