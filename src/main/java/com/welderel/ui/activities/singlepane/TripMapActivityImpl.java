/*
 * Shows a trip's locations as pins on a map and lets the user step through them with next and
 * previous menu actions. refreshMap reads the launching intent. It holds either an itinerary id,
 * whose car rental, flight, train, hotel and meeting items plus the itinerary's own location
 * become markers, or a past-trips list of geo points. All markers go into one BalloonMapAdapter,
 * which also serves the info windows, and a request from an info window opens
 * ItemViewRootActivity.
 */
package com.welderel.ui.activities.singlepane;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.TrainLeg;
import com.galletix.utils.AppContext;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ItineraryStore;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.maps.BalloonMapAdapter;
import com.welderel.maps.BaseGeoPoint;
import com.welderel.maps.TripGeoPoint;
import com.welderel.maps.TripMapItem;

import java.util.ArrayList;
import java.util.List;

public class TripMapActivityImpl extends MapImplementationRootActivity implements BalloonMapAdapter.ItemViewListener {

    /**
     * Extra key for the list of TripGeoPoint objects, read only when the past-trips flag is true.
     */
    public static String GEO_POINTS_KEY = "geo array";
    /**
     * Boolean extra; when true the map shows the supplied geo points instead of loading an
     * itinerary by id.
     */
    public static String FROM_PAST_TRIPS_MAP_KEY = "from past trips map card card";

    private Itinerary itinerary;
    private List itineraryItems;
    private BalloonMapAdapter mapManager;
    /**
     * Point the camera moves to after an itinerary loads, chosen by updateSelectedPoint; it can be
     * null.
     */
    private BaseGeoPoint selectedPoint;
    /**
     * Index of the marker last centred by next or previous; it stays in 0..count-1 and is reset to
     * 0 after an itinerary loads.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter is built and given its listener before super.onCreate, so it already exists
        // during the superclass creation.
        mapManager = new BalloonMapAdapter(AppContext.getContext(), R.drawable.map_pin);        mapManager.setListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trip_map, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_next) {
            showNextPoint();
            return true;
        }
        if (item.getItemId() == R.id.action_previous) {
            showPreviousPoint();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void refreshMap() {
        Intent intent = getIntent();
        // Without extras there is nothing to show and the activity finishes; with extras but no
        // map yet, nothing happens.
        if (intent != null && intent.getExtras() != null) {
            MapDelegate map = mapProvider.getMap();
            if (map != null) {
                loadMapFromBundle(map, intent.getExtras());
            }
        } else {
            finish();
        }
    }

    /**
     * Moves to the next marker and wraps from the last to the first. The adapter's selected
     * position, when in range, replaces the stored index, so a tapped marker becomes the starting
     * point. Example with 3 markers: --count makes count 2; index 1 becomes 2, and index 2 is not
     * below 2, so it wraps to 0.
     */
    protected void showNextPoint() {
        int count = mapManager.getCount();
        MapDelegate map = mapProvider.getMap();
        if (map != null && count > 0) {
            int selectedIndex = mapManager.getSelectedPosition();
            if (selectedIndex >= 0 && selectedIndex < count) {
                this.selectedIndex = selectedIndex;
            }
            if (this.selectedIndex < --count) {
                this.selectedIndex++;
                mapManager.centerOnMarker(map, this.selectedIndex);
            } else {
                this.selectedIndex = 0;
                mapManager.centerOnMarker(map, this.selectedIndex);
            }
        }
    }

    /**
     * Works like showNextPoint in the other direction and wraps from the first marker to the last:
     * with 3 markers and index 0, --count gives 2 and the index becomes 2.
     */
    protected void showPreviousPoint() {
        int count = mapManager.getCount();
        MapDelegate map = mapProvider.getMap();
        if (map != null && count > 0) {
            int selectedIndex = mapManager.getSelectedPosition();
            if (selectedIndex >= 0 && selectedIndex < count) {
                this.selectedIndex = selectedIndex;
            }
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
                mapManager.centerOnMarker(map, this.selectedIndex);
            } else {
                this.selectedIndex = --count;
                mapManager.centerOnMarker(map, this.selectedIndex);
            }
        }
    }

    /**
     * Rebuilds the map: it clears it, turns on the my-location layer and adds markers for either
     * mode. It then installs the adapter as info-window adapter and click listener, and this
     * activity as marker click listener.
     */
    private void loadMapFromBundle(MapDelegate map, Bundle extras) {
        boolean fromPastTrips = extras.getBoolean(TripMapActivityImpl.FROM_PAST_TRIPS_MAP_KEY);
        map.clear();
        map.getMyLocationControl().setMyLocationEnabled(true);
        if (!fromPastTrips) {
            // Without an id, or when the store has no such itinerary, no markers are added and
            // only the listeners below are set.
            String itineraryId = extras.getString("id");
            if (itineraryId != null) {
                itinerary = ItineraryStore.ItineraryQueries.findItineraryById(itineraryId);
                if (itinerary != null) {
                    itineraryItems = itinerary.getItems();
                    addItineraryMarkers(map, itineraryItems);
                    // move the camera to the selected point
                    if (mapManager.getCount() > 0) {
                        // selectedPoint can still be null here, in which case moveCameraTo does
                        // nothing.
                        moveCameraTo(map, selectedPoint);
                    }
                }
            }
        } else {
            // Each geo point gets the default map pin, and the camera is not moved in this mode.
            ArrayList<TripGeoPoint> geoPoints = ExtrasHelper.getParcelableArrayList2(extras, TripMapActivityImpl.GEO_POINTS_KEY, TripGeoPoint.class);
            for (TripGeoPoint geoPoint : geoPoints) {
                mapManager.addItem(new TripMapItem(geoPoint, R.drawable.map_pin));
            }
            mapManager.updateMarkers(map);
        }
        map.setInfoWindowAdapter(mapManager);
        map.setOnInfoWindowClickListener(mapManager);
        map.setOnMarkerClickListener(this);
    }

    /**
     * Adds markers by item type id: 1 gives the car rental pickup and, unless at the same
     * coordinate, the drop-off; 2 (flight) and 6 (train) give two locations of the first leg only;
     * 3 and 5 give one location; other ids add nothing. The itinerary's own location is added
     * last. Reads the itinerary field, so that field must be set first.
     */
    private void addItineraryMarkers(MapDelegate map, List items) {
        for (int i = 0; i < items.size(); i++) {
            ItineraryItemBase item = (ItineraryItemBase) items.get(i);
            switch (item.getTypeId()) {
                case 1: {
                    CarRental carRental = (CarRental) item;
                    addLocationMarker(item, carRental.getPickupLocation());
                    if (!carRental.isSameCoordinate()) {
                        addLocationMarker(item, carRental.getDropOffLocation());
                    }
                    break;
                }
                case 2: {
                    Flight airline = (Flight) item;
                    addLocationMarker(item, ((FlightLeg) airline.getLegs().get(0)).getLegLocation());
                    addLocationMarker(item, ((FlightLeg) airline.getLegs().get(0)).getLegLocationInfo());
                    break;
                }
                case 6: {
                    TrainBooking train = (TrainBooking) item;
                    addLocationMarker(item, ((TrainLeg) train.getTrainLegs().get(0)).getStartLocation());
                    addLocationMarker(item, ((TrainLeg) train.getTrainLegs().get(0)).getEndLocation());
                    break;
                }
                case 3: {
                    HotelType hotel = (HotelType) item;
                    addLocationMarker(item, hotel.getLocation());
                    break;
                }
                case 5: {
                    MeetingType meeting = (MeetingType) item;
                    addLocationMarker(item, meeting.getLocation());
                    break;
                }
            }
        }
        ItineraryInfo info = itinerary.getInfo();
        addLocationMarker(info, info.getLocation());
        mapManager.updateMarkers(map);
        if (mapManager.getCount() > 0) {
            updateSelectedPoint();
        }
        selectedIndex = 0;
    }

    /**
     * Locations without usable coordinates are dropped; the pin image depends on the item, and
     * whether the point is primary comes from isPrimaryLocation.
     */
    private void addLocationMarker(ItineraryItemBase item, Location location) {
        if (!isValidLocation(location)) {
            return;
        }
        TripGeoPoint geo = createGeoPoint(location, isPrimaryLocation(item, location));
        if (geo != null) {
            int pin = TripMapItem.pinResourceForItem(AppContext.getContext(), item);
            mapManager.addItem(new TripMapItem(geo, item, pin));
        }
    }

    private void updateSelectedPoint() {
        TripMapItem pointItem = (TripMapItem) mapManager.getItem(0);
        // a flight as first item is skipped in favour of the second item
        if (((TripMapItem) mapManager.getItem(0)).getItem().getTypeId() == 2) {
            pointItem = (TripMapItem) mapManager.getItem(1);
        }
        // When the chosen adapter item is null the point stays null and the camera is not moved.
        selectedPoint = pointItem == null ? null : pointItem.getPoint();
    }

    private boolean isValidLocation(Location location) {
        // Always true, so the coordinate check in createGeoPoint is the only filter.
        return true;
    }

    private TripGeoPoint createGeoPoint(Location loc, boolean isMain) {
        // A latitude or longitude of exactly 0 counts as unset: a location at latitude 0,
        // longitude 10 gets no marker.
        if (loc == null || loc.getLatitude() == 0 || loc.getLongitude() == 0) {
            return null;
        }
        return new TripGeoPoint(isMain, loc.getLatitude(), loc.getLongitude(), loc);
    }

    /**
     * Compares by reference, so a location is primary only when it is the same object as the
     * flight's or train's first-leg start or the car rental's pickup. A drop-off therefore returns
     * false, and every other type returns true.
     */
    private boolean isPrimaryLocation(ItineraryItemBase item, Location loc) {
        switch (item.getTypeId()) {
            case 2:
                return ((Flight) item).getFirstLeg().getLegLocation() == loc;
            case 1:
                return ((CarRental) item).getPickupLocation() == loc;
            case 6:
                return ((TrainBooking) item).getFirstLeg().getStartLocation() == loc;
            default:
                return true;
        }
    }

    private void moveCameraTo(MapDelegate map, BaseGeoPoint geo) {
        if (map != null && geo != null) {
            // Animates to the point at zoom level 10.
            map.animateCamera(map.getCameraUpdateFactory().newLatLngZoom(geo.googleLatLng(), 10));
        }
    }

    @Override
    public void onItemViewRequested(Bundle bundle) {
        Intent itemViewIntent = new Intent(this, ItemViewRootActivity.class);
        itemViewIntent.putExtras(bundle);
        startActivity(itemViewIntent);
    }
}
