/*
 * Finds up to three hotels with confirmed availability near a flight's destination and reports
 * them through SearchCallback. searchHotels checks whether hotels are allowed, builds the stay
 * dates from the flights and looks up the destination airport's place details. handlePlaceDetails
 * copies that location into requestParams and starts the availability loader and hotel search.
 * handleHotelResults takes up to six hotels and asks the loader about each, and the delivery that
 * empties pendingCount triggers notifyResults. Place and search results are posted to the main
 * thread before they touch shared fields. A denied check, a failed place or hotel download, or an
 * empty hotel list ends in onNoHotels.
 */
package flight.dorrovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.networkobj.search.PlacesDetailsRequest;
import com.utils.common.request.json.networkobj.search.PlacesDetailsResponse;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.http.NamedValue;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.utils.BookingActionIntents;
import com.welderel.utils.resources.ResourceManager;
import com.welderel.utils.resources.ResultCallback;

import flight.dorrovik.apigateway.DorroVikFlight;

import hotel.network.HotelSearchRequest;
import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.CwtSearchHotelResults;
import hotel.ui.HotelDetailsCwtActivity;
import hotel.utils.AvailabilityCacheFactory;
import hotel.utils.AvailabilityRequestFactory;
import hotel.utils.HeaderStatusUtils;
import hotel.utils.HotelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelAvailabilitySearch {
    /**
     * Set by searchHotels before any request starts; each later stage reports its outcome to it.
     */
    private SearchCallback callback;
    /**
     * Created in searchHotels from the flights, then given city, country and coordinates by
     * handlePlaceDetails before the hotel search reads it.
     */
    private HotelAvailabilityRequestParams requestParams;
    /**
     * Result wrappers in search-result order; notifyResults walks this list, so its order decides
     * which three hotels survive the cut.
     */
    private List hotelWrappers = new ArrayList<>();
    /**
     * Holds the same wrappers keyed by hotel id, so an availability delivery that carries only the
     * id can find its wrapper.
     */
    private HashMap wrappersByHotelId = new HashMap<>();
    /**
     * Counts availability deliveries still outstanding: it is set to the trimmed hotel count and
     * decremented once per delivery, and notifyResults runs when it reaches zero.
     */
    private int pendingCount = 0;
    /**
     * Built in startHotelAvailability from the stay's dates, guest count and country; it must
     * exist before addHotelResult runs.
     */
    private ResourceManager availabilityLoader;

    /**
     * The current arrangee's extras are added only in arranger mode; otherwise the intent is left
     * as it was.
     */
    public static void addArrangeeExtras(Intent intent) {
        if (Arrangee.isArrangerMode()) {
            Bundle bundle = new Bundle();
            HotelUtils.putArrangeeExtras(bundle, Arrangee.getCurrentArrange());
            intent.putExtras(bundle);
        }
    }

    /**
     * The stay runs from the first flight's arrival day to the last flight's departure day, with
     * the time of day dropped by getDateOnly. Guests are fixed at 1 and results at 5. The radius
     * is read from settings under the cities key, and both GUIDs also come from settings.
     */
    public static HotelAvailabilityRequestParams createRequestParams(DorroVikFlight firstFlight, DorroVikFlight lastFlight, SettingsManager settingsManager) {
        HotelAvailabilityRequestParams requestParams = new HotelAvailabilityRequestParams();
        requestParams.setCheckIn(DateUtils.newCalendarAt(DateUtils.getDateOnly(firstFlight.arrivalDate)));
        requestParams.setCheckOut(DateUtils.newCalendarAt(DateUtils.getDateOnly(lastFlight.departureDate)));
        requestParams.setNumOfGuests(1);
        requestParams.setNumOfResults(5);
        requestParams.setRadius(settingsManager.getRadius("cities"));
        requestParams.setSubGuid(settingsManager.getSubGuid());
        requestParams.setTopGuid(settingsManager.getTopGuid());
        return requestParams;
    }

    /**
     * Copies the place and stay fields into a new booking record. The request location is set only
     * when both coordinates are present, and it is passed longitude first, then latitude, then the
     * current-location flag.
     */
    public static HotelBookingDataCwt toBookingData(HotelAvailabilityRequestParams params) {
        HotelBookingDataCwt data = new HotelBookingDataCwt();
        data.setCity(params.getCity());
        data.setStateCode(params.getStateCode());
        data.setCountryCode(params.getCountryCode());
        data.setCheckIn(params.getCheckIn());
        data.setCheckOut(params.getCheckOut());
        data.setNumOfGuests(params.getNumOfGuests());
        if (params.getLatitude() != null && params.getLongitude() != null) {
            data.setRequestLocation(params.getLongitude(), params.getLatitude(), params.isUserCurrentLocation());
        }
        return data;
    }

    /**
     * Wraps one hotel result, records it in both the list and the id map, then asks the
     * availability loader about that hotel. The inner delivery stores the availability on the
     * wrapper it finds by id and takes one off pendingCount, and the delivery that brings the
     * count to zero calls notifyResults. Example: six hotels set pendingCount to 6, so only the
     * sixth delivery notifies.
     */
    private void addHotelResult(CwtHotelResult hotelResultEntry, int index, String sessionId) {
        CwtHotelResultItemWrapper item = new CwtHotelResultItemWrapper(hotelResultEntry, index, sessionId);
        // Inserted at its position in the search results so that list order matches result order.
        this.hotelWrappers.add(index, item);
        this.wrappersByHotelId.put(hotelResultEntry.getHotelId(), item);
        this.availabilityLoader.requestData(new ResultCallback() {
            @Override
            public void deliver(Object id, Object data, boolean fromCache, int priority) {
                onAvailabilityResult((String) id, (CwtHotelAvailabilityResponseWrapper) data, fromCache, priority);
            }

            @Override
            public boolean isActive() {
                return false;
            }

            public void onAvailabilityResult(String hotelID, CwtHotelAvailabilityResponseWrapper availabilityWrapper, boolean fromCache, int priority) {
                CwtHotelResultItemWrapper item = (CwtHotelResultItemWrapper) HotelAvailabilitySearch.this.wrappersByHotelId.get(hotelID);
                if (item != null) {
                    item.setHotelAvailabilityResponseUiData(availabilityWrapper);
                }
                // Decremented whether or not a wrapper was found, so every delivery counts toward
                // the final notification.
                HotelAvailabilitySearch.this.pendingCount--;
                if (HotelAvailabilitySearch.this.pendingCount == 0) {
                    HotelAvailabilitySearch.this.notifyResults();
                }
            }
        }, hotelResultEntry.getHotelId(), (CwtHotelResultItemWrapper) this.hotelWrappers.get(index), false);
    }

    /**
     * Does nothing without an activity. Builds booking data from the search params and attaches
     * the chosen hotel plus the availability response stored on the wrapper. It tags the origin as
     * flight_confirmation and passes bridge id 0 along with the wrapper and the back-navigation
     * flag.
     */
    public static void openHotelDetails(Activity activity, HotelAvailabilityRequestParams requestParams, CwtHotelResultItemWrapper resultItemWrapper, boolean updateSearchOnBack) {
        if (activity != null) {
            HotelBookingDataCwt bookingData = toBookingData(requestParams);
            bookingData.setSelectedHotel(resultItemWrapper.getResult());
            bookingData.setHotelAvailabilityResponse(resultItemWrapper.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse());
            bookingData.setOpenFromOrigin("flight_confirmation");
            Intent hotelIntent = new Intent(activity, HotelDetailsCwtActivity.class);
            HotelBookingIntents.putResultItemWrapper(hotelIntent, resultItemWrapper);
            HotelBookingIntents.putBookingData(hotelIntent, bookingData);
            HotelBookingIntents.putBridgeId(hotelIntent, 0L);
            HotelBookingIntents.putUpdateSearchOnBack(hotelIntent, updateSearchOnBack);
            addArrangeeExtras(hotelIntent);
            activity.startActivity(hotelIntent);
        }
    }

    /**
     * Opens the hotel booking screen prefilled with the given search params; it is skipped when
     * the activity is null.
     */
    public static void openHotelSearch(Activity mActivity, HotelAvailabilityRequestParams requestParams) {
        if (mActivity != null) {
            Intent intent = BookingActionIntents.createBookingIntent(mActivity, "");
            HotelBookingIntents.putAvailabilityParams(intent, requestParams);
            addArrangeeExtras(intent);
            HotelBookingIntents.putBridgeId(intent, 0L);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Keeps the wrappers whose availability status is success, in search order, then drops from
     * the end until at most three remain. Example: if six checked hotels succeed at positions 1,
     * 2, 4 and 5, the hotels at 1, 2 and 4 are reported. If none succeed, onHotelsReady still runs
     * with an empty list rather than onNoHotels.
     */
    private void notifyResults() {
        int i;
        ArrayList<CwtHotelResultItemWrapper> availableHotels = new ArrayList<>();
        int listSize = this.hotelWrappers.size();
        for (i = 0; i < listSize; i++) {
            CwtHotelResultItemWrapper hotel = (CwtHotelResultItemWrapper) this.hotelWrappers.get(i);
            if (hotel.isAvailabilityStatusSuccess()) {
                availableHotels.add(hotel);
            }
        }
        while (availableHotels.size() > 3) {
            availableHotels.remove(availableHotels.size() - 1);
        }
        this.callback.onHotelsReady(availableHotels);
    }

    /**
     * Posts to the main thread and reads the hotels only when the response header reports success.
     * A null wrapper, a failed header or an empty list ends in onNoHotels; otherwise onLoading
     * fires and availability is requested hotel by hotel.
     */
    private void handleHotelResults(final HotelBookingCwtResultWrapper resultWrapper) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String sessionId = null;
                List<CwtHotelResult> hotelResults = null;
                if (resultWrapper != null) {
                    CwtSearchHotelResults hotelResultEntities = (CwtSearchHotelResults) resultWrapper.getResult();
                    if (HeaderStatusUtils.isSuccessStatus(hotelResultEntities.getHeader())) {
                        sessionId = hotelResultEntities.getSessionId();
                        hotelResults = hotelResultEntities.getHotels();
                    }
                }
                if (hotelResults != null && hotelResults.size() > 0) {
                    HotelAvailabilitySearch.this.callback.onLoading();
                    // Caps availability lookups at six: nine hotels become six, and four stay
                    // four.
                    hotelResults = hotelResults.subList(0, Math.min(6, hotelResults.size()));
                    // Set before the first availability request so that each delivery counts down
                    // from the full total.
                    HotelAvailabilitySearch.this.pendingCount = hotelResults.size();
                    for (int i = 0; i < hotelResults.size(); i++) {
                        CwtHotelResult hotelResultEntry = hotelResults.get(i);
                        HotelAvailabilitySearch.this.addHotelResult(hotelResultEntry, i, sessionId);
                    }
                    return;
                }
                HotelAvailabilitySearch.this.callback.onNoHotels();
            }
        });
    }

    /**
     * Posts to the main thread. When a location is present, it copies the city, the optional state
     * code, the country code and the coordinates into requestParams, turns on lat/long use and
     * starts the availability search. A missing response or location ends in onNoHotels.
     */
    private void handlePlaceDetails(final PlacesDetailsResponse placeDetails) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placeDetails != null) {
                    JsonLocation location = placeDetails.getLocation();
                    if (location != null) {
                        HotelAvailabilitySearch.this.requestParams.setCity(location.city.name);
                        // The state is optional; when it is absent, the state code keeps whatever
                        // value requestParams already had.
                        if (location.state != null) {
                            HotelAvailabilitySearch.this.requestParams.setStateCode(location.state.code);
                        }
                        HotelAvailabilitySearch.this.requestParams.setCountryCode(location.country.code);
                        HotelAvailabilitySearch.this.requestParams.setLongitude(location.lon);
                        HotelAvailabilitySearch.this.requestParams.setLatitude(location.lat);
                        HotelAvailabilitySearch.this.requestParams.setUseLatLong(true);
                        HotelAvailabilitySearch.this.startHotelAvailability(HotelAvailabilitySearch.this.requestParams, HotelAvailabilitySearch.this.callback);
                        return;
                    }
                }
                HotelAvailabilitySearch.this.callback.onNoHotels();
            }
        });
    }

    /**
     * Starts a fresh hotel search with no continuation reference, session id or session cookie.
     * Errors go through handleHotelResults(null), which leads to onNoHotels. Returns the request
     * URL.
     */
    private String startHotelSearch(HotelAvailabilityRequestParams mRequestParams) {
        RequestListener listener = new RequestListener() {
            @Override
            public void onStart(DownloadFuture downloadFuture) {
            }

            @Override
            public void onSuccess(DownloadFuture downloadFuture, Object result) {
                onResult(downloadFuture, (HotelBookingCwtResultWrapper) result);
            }

            @Override
            public void onError(DownloadFuture downloadFuture, Throwable throwable, int i, DownloadCallbackErrors.DownloadError downloadError) {
                HotelAvailabilitySearch.this.handleHotelResults(null);
            }

            @Override
            public void onFinish(DownloadFuture downloadFuture) {
            }

            public void onResult(DownloadFuture downloadFuture, HotelBookingCwtResultWrapper hotelBookingCwtResult) {
                HotelAvailabilitySearch.this.handleHotelResults(hotelBookingCwtResult);
            }
        };
        HotelSearchRequest hotelRequest = new HotelSearchRequest(ServerEnvironments.getInstance().getVersionBaseUrl(), mRequestParams, 720, 5 * 60);
        hotelRequest.setNextItemReference(null);
        hotelRequest.setSessionId(null);
        hotelRequest.setSessionCookie(null);
        hotelRequest.setRepeatable(true);
        // In arranger mode the search is tied to the current arrangee through their external id.
        if (Arrangee.isArrangerMode()) {
            hotelRequest.setTravelerGuid(Arrangee.getCurrentArrange().getExternalId());
        }
        hotelRequest.setHandleAllHttpStatusCodes(true, true);
        RequestConfig hotelRequestConfig = hotelRequest.createRequest();
        String id = hotelRequestConfig.getRequest().getUrl();
        RequestDownload.RequestTask hotelTask = new RequestDownload.RequestTask(hotelRequestConfig, listener);
        hotelTask.setRetryOnFailure(true);
        try {
            hotelTask.executeOnPool();
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Builds the loader from the stay dates, guest count, one room and the country before the
     * search starts, because addHotelResult uses it for each hotel it adds.
     */
    private void startHotelAvailability(HotelAvailabilityRequestParams hotelRequestParams, SearchCallback callback) {
        AvailabilityRequestFactory requestFactory = new AvailabilityRequestFactory();
        requestFactory.setGuestCount(hotelRequestParams.getNumOfGuests());
        requestFactory.setRoomCount(1);
        requestFactory.setCheckInDate(hotelRequestParams.getCheckIn());
        requestFactory.setCheckOutDate(hotelRequestParams.getCheckOut());
        requestFactory.setCountryCode(hotelRequestParams.getCountryCode());
        this.availabilityLoader = AvailabilityCacheFactory.createCache(requestFactory);
        this.availabilityLoader.setHighPriorityUrlProvider(null);
        startHotelSearch(hotelRequestParams);
    }

    public HotelAvailabilityRequestParams getRequestParams() {
        return this.requestParams;
    }

    /**
     * Stores the callback, then continues only if hotels are allowed: from settings for a normal
     * user, or from the arrangee's hotel-booking flag in arranger mode. Otherwise onNoHotels is
     * called at once. The first flight's destination is looked up as an airport place id, and the
     * response goes to handlePlaceDetails.
     */
    public void searchHotels(Context context, DorroVikFlight firstFlight, DorroVikFlight lastFlight, final SearchCallback callback) {
        this.callback =callback;
        if ((!Arrangee.isArrangerMode() && SettingsManager.getInstance(context).isHotelAllowed(context)) || (Arrangee.isArrangerMode() && Arrangee.getCurrentArrange().getHotelBookingEnabled())) {
            this.requestParams = createRequestParams(firstFlight, lastFlight, SettingsManager.getInstance(context));
            String dest = firstFlight.destination;
            // JSON headers for the place-details GET request.
            ArrayList<NamedValue> headers = new ArrayList<>();
            headers.add(new HeaderEntry("Accept", "application/json"));
            headers.add(new HeaderEntry("Content-Type", "application/json"));
            PlacesDetailsRequest placeDetailsRequest = new PlacesDetailsRequest();
            placeDetailsRequest.setPlaceId(dest);
            placeDetailsRequest.setLocationType("airports");
            GenericJsonParser parser = new GenericJsonParser<>(placeDetailsRequest, PlacesDetailsResponse.class);
            SimpleJsonDownloaderPrefs prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(ServerEnvironments.getInstance().getPlaceDetailsUrl(), headers, parser, null, "GET");
            SimpleJsonDownloader.doDownload(prefs, context, new SimpleJsonDownloader.SimpleJsonDownloaderListener() {
                public void onPlacesResult(PlacesDetailsResponse response, boolean fromCache) {
                    HotelAvailabilitySearch.this.handlePlaceDetails(response);
                }

                @Override
                public void onError(int reason) {
                    // A failed place lookup ends the search before any hotel request is made.
                    callback.onNoHotels();
                }

                @Override
                public void onJsonResult(BaseJsonResponse response, boolean fromCache) {
                    // Casts the generic JSON result to the place-details type and forwards it.
                    onPlacesResult((PlacesDetailsResponse) response, fromCache);
                }
            }, true);
            return;
        }
        callback.onNoHotels();
    }

    /**
     * Receives the outcome: onNoHotels on a denied or failed search, onLoading once hotels are
     * found and their availability is being fetched, and onHotelsReady with at most three
     * available hotels, possibly none.
     */
    public interface SearchCallback {
        void onNoHotels();

        void onLoading();

        void onHotelsReady(ArrayList<CwtHotelResultItemWrapper> arrayList);
    }
}
