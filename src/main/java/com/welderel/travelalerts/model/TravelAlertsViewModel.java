/*
 * Loads travel alerts for the itineraries active today and runs the safety check-in flow.
 * loadAlerts posts any persisted alerts, then fetchAlertsFromNetwork builds one trip request per
 * distinct location of each itinerary, sends a POST request and, on success, posts and persists
 * the new data. A static fetch time shared by all instances limits refetches to a fifteen-minute
 * window unless the itinerary store reports a change. Check-in is switched on by a feature flag
 * plus the user's safety permission, which starts location tracking. checkLocationPermission then
 * checks location settings and calls performCheckIn, whose result, loading state and last shared
 * location are published through LiveData.
 */
package com.welderel.travelalerts.model;

import com.utils.common.utils.log.AppLog;
import com.welderel.travelalerts.TripRequest;

public class TravelAlertsViewModel extends androidx.lifecycle.AndroidViewModel implements com.welderel.travelalerts.model.TravelAlertsLoader, com.welderel.travelalerts.model.TripCheckInController, com.welderel.travelalerts.LocationTracker.LocationCallback {
    private static final String TAG = "c";
    /**
     * Static, so every instance shares it. It holds the time of the last request sent or the
     * persisted copy's timestamp; 0 makes the next check treat the cache as stale.
     */
    private static long lastAlertFetchTime = 0L;
    private final androidx.lifecycle.MutableLiveData<com.welderel.travelalerts.state.TravelAlertState> checkInStatus;
    private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> checkInLoading;
    private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> checkInEnabled;
    private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> locationPermissionState;
    private final androidx.lifecycle.MutableLiveData<java.lang.String> lastSharedLocation;
    private final androidx.lifecycle.MutableLiveData<com.welderel.travelalerts.state.LocationState> resolutionState;
    /**
     * Supplied through setAlertsObserver, which must happen before loadAlerts or
     * fetchAlertsFromNetwork because both post to it without a null check.
     */
    private androidx.lifecycle.MutableLiveData<com.welderel.travelalerts.TripAlertsRedifinedData> alertsObserver;
    /**
     * Created by startLocationTracking; checkLocationPermission and performCheckIn call it
     * directly and expect it to exist by then.
     */
    private com.welderel.travelalerts.LocationTracker locationManager;

    @java.lang.Override
    public void onSettingsSatisfied() {
        // Settings callback requested in checkLocationPermission: location settings are adequate,
        // so the check-in request goes ahead.
        performCheckIn();
    }

    @java.lang.Override
    public androidx.lifecycle.LiveData<com.welderel.travelalerts.state.LocationState> getResolutionState() {
        return resolutionState;
    }

    @java.lang.Override
    public void setAlertsObserver(androidx.lifecycle.MutableLiveData observer) {
        this.alertsObserver = observer;
    }

    @java.lang.Override
    public androidx.lifecycle.LiveData<java.lang.Boolean> getCheckInEnabled() {
        return checkInEnabled;
    }

    @java.lang.Override
    public void onResolutionRequired(com.google.android.gms.common.api.ResolvableApiException resolvableApiException) {
        // Marks the service disabled and carries the exception, which sets this case apart from
        // onSettingsUnavailable, where no exception is attached.
        com.welderel.travelalerts.state.LocationState locationResolution = new com.welderel.travelalerts.state.LocationState();
        locationResolution.setServiceEnabled(java.lang.Boolean.FALSE);
        locationResolution.setResolvableApiException(resolvableApiException);
        // postValue, so this callback may arrive off the main thread; observers still receive the
        // value on the main thread.
        resolutionState.postValue(locationResolution);
    }

    @java.lang.Override
    public androidx.lifecycle.LiveData<java.lang.Boolean> getLocationPermissionState() {
        return locationPermissionState;
    }

    @java.lang.Override
    public void loadAlerts() {
        final com.utils.common.app.SettingsManager settingsManager = com.utils.common.app.SettingsManager.getInstance(getApplication());
        com.welderel.travelalerts.TimestampedTripAlerts cache = com.welderel.HomeScreenPrefs.getTravelAlertResponse(settingsManager);
        // Reading the persisted copy first lets observers show alerts before the network answers.
        // Adopting its timestamp means a copy saved 10 minutes earlier still counts as fresh, so
        // fetchAlertsFromNetwork sends nothing unless the itinerary store reports a change.
        if (cache != null) {
            lastAlertFetchTime = cache.getTimestamp();
            alertsObserver.postValue(cache.getData());
        }
        // Runs even without a persisted copy; in that case lastAlertFetchTime keeps its earlier
        // value, 0 at start, so the first fetch is not held back.
        fetchAlertsFromNetwork();
    }

    private boolean isSafetyCheckInEnabled() {
        // Walks user, permissions and safety, returning false as soon as any link is null.
        com.galletix.model.users.telnetia.pojo.User user = com.galletix.model.users.telnetia.controller.TelneTiaController.getInstance().getUser();
        if (user != null) {
            com.galletix.model.users.telnetia.pojo.Permissions permissions = user.permissions;
            if (permissions != null) {
                com.galletix.model.users.telnetia.pojo.Safety safety = permissions.safety;
                if (safety != null) {
                    return safety.checkin;
                }
            }
        }
        return false;
    }

    // Alerts are refetched after 15 minutes
    private boolean isAlertCacheStale() {
        // With a fetch at time T, a call at T + 899,999 ms finds the cache fresh and one at T +
        // 900,001 ms finds it stale; with lastAlertFetchTime at 0, any realistic current time
        // counts as stale.
        return java.lang.System.currentTimeMillis() - lastAlertFetchTime > 900000L;
    }

    private boolean hasLocationPermission() {
        return com.utils.common.utils.permissions.PermissionChecker.hasLocationPermissions(getApplication());
    }

    @java.lang.Override
    public androidx.lifecycle.LiveData<java.lang.Boolean> getCheckInLoading() {
        return checkInLoading;
    }

    @java.lang.Override
    public void refreshCheckInEnabled() {
        boolean check_in_enabled;
        com.welderel.config.LaunchDarklyFeatureFlagManager featureFlagManager = com.welderel.config.LaunchDarklyFeatureFlagManager.getInstance();
        // The flag defaults to false when it cannot be evaluated, and check-in also needs the
        // user's safety check-in permission.
        check_in_enabled = featureFlagManager.boolVariation("check-in-button-android", false);
        check_in_enabled = check_in_enabled && isSafetyCheckInEnabled();
        // Uses setValue, unlike postValue elsewhere, so this method must be called on the main
        // thread.
        checkInEnabled.setValue(check_in_enabled);
        if (check_in_enabled) {
            // Tracking starts only while check-in is enabled; a false result leaves any existing
            // tracker running.
            showLastSharedLocation();
            startLocationTracking();
        }
    }

    @java.lang.Override
    public void startLocationTracking() {
        // Each call stops any previous tracker and creates a new one. Updates start only with
        // location permission, but the tracker exists either way for later settings checks.
        stopLocationTracking();
        locationManager = new com.welderel.travelalerts.LocationTracker(getApplication());
        if (hasLocationPermission()) {
            locationManager.startUpdates();
        }
    }

    private boolean shouldFetchAlerts() {
        // Both values are computed before combining, so the store's changed flag is consumed on
        // every check, even when the cache is already stale and the flag would not matter.
        boolean userHasChanged = com.welderel.ItineraryStore.getInstance().consumeChanged();
        boolean cacheIsStale = isAlertCacheStale();
        return userHasChanged || cacheIsStale;
    }

    private void cacheAndPostAlerts(com.welderel.travelalerts.TripAlertsRedifinedData data) {
        // Only persists the data with a timestamp; the caller posts it just before calling this.
        com.welderel.travelalerts.TimestampedTripAlerts tripAlert = new com.welderel.travelalerts.TimestampedTripAlerts(data);
        android.content.Context applicationContext = getApplication();
        com.utils.common.app.SettingsManager settingsManager = com.utils.common.app.SettingsManager.getInstance(applicationContext);
        com.welderel.HomeScreenPrefs.setTravelAlertResponse(settingsManager, tripAlert);
    }

    public static void resetAlertCacheTime() {
        // Setting 0 makes isAlertCacheStale true on the next check, whatever the current time.
        lastAlertFetchTime = 0L;
    }

    /**
     * Called when alerts are switched off; the next fetch then sends a request at once.
     */
    public static void clearCache() {
        resetAlertCacheTime();
    }

    @java.lang.Override
    public void fetchAlertsFromNetwork() {
        java.util.Date currentDate = new java.util.Date();
        // Only itineraries active on the current date are considered.
        java.util.List<com.galletix.schemas.itinerary.Itinerary> itineraries = com.welderel.ItineraryStore.ItineraryQueries.findActiveOn(currentDate);
        if (itineraries == null) {
            if (com.utils.common.utils.log.AppLog.isLoggingEnabled()) {
                com.utils.common.utils.log.AppLog.info(TAG, "@@ in fetchAlertsFromNetwork: there are not itineraries, clearing alerts from memory");
            }
            // A null list clears observers' alerts at once, whatever the cache age.
            alertsObserver.postValue(null);
            return;
        }
        final java.util.List<com.welderel.travelalerts.TripRequest> requests = buildTripRequests(itineraries);
        // Three outcomes: no requests posts null; requests with a fresh cache and no store change
        // do nothing, so observers keep what loadAlerts posted; otherwise a request is sent.
        if (requests.size() > 0) {
            if (shouldFetchAlerts()) {
                // The time is stamped before sending, so calls made while the request is pending
                // see a fresh cache and send no duplicate; onError undoes this.
                lastAlertFetchTime = java.lang.System.currentTimeMillis();
                // The URL is the base URL followed directly by the server locale string.
                java.lang.String url = com.utils.common.ServerEnvironments.getInstance().getTrainBaseUrl().concat(com.utils.common.utils.commons.LocaleUtils.getFullLocaleStringForServer(getApplication()));
                com.welderel.travelalerts.AlertRequest requestAlert = new com.welderel.travelalerts.AlertRequest(requests);
                // A POST with the AlertRequest as body; the reply is parsed into
                // TravelAlertsResponse and handled by the callback below.
                com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest tripAlertsRequest = new com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest();

                ((com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest) tripAlertsRequest.setUrl(url).method(com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod.POST).body(requestAlert).build()).setJsonCallback(new com.utils.common.utils.download.happydownload.interfaces.ObjectCallback() {
                    @Override
                    public void onObject(java.lang.Object response) {
                        handleAlertsResponse((com.welderel.travelalerts.TravelAlertsResponse) response);
                    }

                    public void handleAlertsResponse(com.welderel.travelalerts.TravelAlertsResponse response) {
                        // The same requests list that was sent is passed along with the response,
                        // so the alerts data is built against exactly those trips.
                        com.welderel.travelalerts.TripAlertsRedifinedData data = new com.welderel.travelalerts.TripAlertsRedifinedData(response, requests);
                        alertsObserver.postValue(data);
                        // Posts first, then persists with the current timestamp.
                        cacheAndPostAlerts(data);
                    }

                    @Override
                    public void onError(java.lang.Throwable throwable, com.utils.common.utils.download.happydownload.base.HappyBaseError happyBaseError, java.lang.String msgError, okhttp3.ResponseBody response) {
                        if (com.utils.common.utils.log.AppLog.isLoggingEnabled()) {
                            com.utils.common.utils.log.AppLog.warnWithThrowable(TAG, "Travel alerts request failed: " + msgError, throwable);
                        }
                        // Resetting to 0 lets the next fetch retry at once instead of waiting out
                        // the fifteen-minute window; previously posted alerts stay as they are.
                        resetAlertCacheTime();
                    }
                }, com.welderel.travelalerts.TravelAlertsResponse.class);
            }
        } else {
            alertsObserver.postValue(null);
        }
    }

    /**
     * Produces one TripRequest per distinct location id within each itinerary, skipping null
     * itineraries and ones without info. Before each request, the itinerary's info is set to that
     * location and its country name. Example: locations with ids A, B, A give two requests, the
     * first made while info holds A and the second while it holds B; the repeated A is skipped.
     */
    private java.util.List<com.welderel.travelalerts.TripRequest> buildTripRequests(java.util.List<com.galletix.schemas.itinerary.Itinerary> itineraries) {
        java.util.List<com.welderel.travelalerts.TripRequest> requests = new java.util.ArrayList<>();

        for (com.galletix.schemas.itinerary.Itinerary itinerary : itineraries) {
            if (itinerary != null && itinerary.getInfo() != null) {
                java.util.List<com.galletix.schemas.itinerary.Location> relevantLocations = itinerary.getRelevantLocations();

                if (!relevantLocations.isEmpty()) {
                    // Created anew for each itinerary, so the same location id in two itineraries
                    // yields two requests.
                    java.util.Map<java.lang.String, com.galletix.schemas.itinerary.Location> locationsById = new java.util.HashMap<>();

                    for (com.galletix.schemas.itinerary.Location location : relevantLocations) {

                        if (locationsById.isEmpty() || !locationsById.containsKey(location.getLocationId())) {
                            com.galletix.schemas.itinerary.ItineraryInfo info = itinerary.getInfo();
                            locationsById.put(location.getLocationId(), location);
                            info.setLocation(location);
                            info.setCountryName(location.getCountryName());
                            itinerary.setInfo(info);
                            requests.add(new TripRequest(itinerary));
                        }
                    }
                }
            }
        }

        return requests;
    }

    @java.lang.Override
    public androidx.lifecycle.MutableLiveData<com.welderel.travelalerts.state.TravelAlertState> getCheckInResult() {
        return checkInStatus;
    }

    @java.lang.Override
    public androidx.lifecycle.LiveData<java.lang.String> getLastSharedLocation() {
        return lastSharedLocation;
    }

    /**
     * Only stops updates; the tracker object is kept, so later calls can still use it.
     */
    @java.lang.Override
    public void stopLocationTracking() {
        if (locationManager != null) {
            locationManager.stopUpdates();
        }
    }

    @java.lang.Override
    protected void onCleared() {
        // Stops location updates when the view model is cleared.
        stopLocationTracking();
        super.onCleared();
    }

    /**
     * alertsObserver and locationManager are not created here; they come from setAlertsObserver
     * and startLocationTracking.
     */
    public TravelAlertsViewModel(android.app.Application application) {
        super(application);
        checkInStatus = new androidx.lifecycle.MutableLiveData<>();
        checkInLoading = new androidx.lifecycle.MutableLiveData<>();
        locationPermissionState = new androidx.lifecycle.MutableLiveData<>();
        resolutionState = new androidx.lifecycle.MutableLiveData<>();
        checkInEnabled = new androidx.lifecycle.MutableLiveData<>();
        lastSharedLocation = new androidx.lifecycle.MutableLiveData<>();
    }

    @java.lang.Override
    public void checkLocationPermission() {
        boolean permissionGiven = hasLocationPermission();
        // setValue publishes the permission result synchronously, so this must run on the main
        // thread; nothing further happens when permission is missing.
        locationPermissionState.setValue(permissionGiven);
        if (permissionGiven) {
            // With Play services, the tracker checks device location settings and answers through
            // onSettingsSatisfied, onResolutionRequired or onSettingsUnavailable. Without them,
            // GPS being on is enough to check in, and otherwise an error state is posted.
            if (isGooglePlayServicesAvailable()) {
                locationManager.checkSettings(getApplication(), this);
            } else if (locationManager.isGpsEnabled()) {
                performCheckIn();
            } else {
                com.welderel.travelalerts.state.TravelAlertState errorState = new com.welderel.travelalerts.state.TravelAlertState();
                errorState.setErrorMessage(getApplication().getResources().getString(com.galletix.cwttogo.R.string.no_location_error_msg));
                checkInStatus.postValue(errorState);
            }
        }
    }

    public void performCheckIn() {
        // Without a network connection this returns before any loading state is posted, so
        // observers get no result for the attempt.
        if (!com.utils.common.utils.NetworkUtils.ensureNetworkConnected()) {
            return;
        }
        final com.welderel.travelalerts.state.TravelAlertState state = new com.welderel.travelalerts.state.TravelAlertState();
        // Every path below posts loading false before posting the single state object created
        // here.
        checkInLoading.postValue(java.lang.Boolean.TRUE);
        com.utils.common.pojo.LocationCoordinates location = locationManager.getBestLocation();
        if (location != null) {
            // Resolved once here and captured by both callbacks.
            final java.lang.String errorMessage = getApplication().getResources().getString(com.galletix.cwttogo.R.string.error_something_went_wrong);
            com.welderel.api.IsosApi.checkIn(location, new com.utils.common.utils.download.happydownload.interfaces.ObjectCallback() {
                @Override
                public void onObject(java.lang.Object response) {
                    handleCheckInResponse((ISOSCheckInResponse) response);
                }

                public void handleCheckInResponse(ISOSCheckInResponse response) {
                    checkInLoading.postValue(java.lang.Boolean.FALSE);
                    java.lang.Boolean success = response.isSuccess();
                    boolean range;
                    // A null success flag counts as failure.
                    if (success != null) {
                        range = success.booleanValue();
                    } else {
                        range = false;
                    }

                    java.lang.String error = response.getCode();
                    state.setSuccess(range);
                    if (range) {
                        long time = java.util.Calendar.getInstance().getTimeInMillis();
                        android.content.Context context = getApplication();
                        // The check-in time is stored first, and showLastSharedLocation then
                        // rereads it, so the last-shared text updates at once.
                        com.utils.common.app.SettingsManager.getInstance(context).setIsosLastCheckIn(time);
                        showLastSharedLocation();
                    } else if (error != null && error.equals("ECB400R002")) {
                        java.lang.String mobileNumberMessage = getApplication().getResources().getString(com.galletix.cwttogo.R.string.message_please_enter_mobile_number);
                        state.setErrorMessage(mobileNumberMessage);
                    } else {
                        state.setErrorMessage(errorMessage);
                    }
                    checkInStatus.postValue(state);
                }

                @Override
                public void onError(java.lang.Throwable t, com.utils.common.utils.download.happydownload.base.HappyBaseError sdk_exeption, java.lang.String info, okhttp3.ResponseBody response) {
                    checkInLoading.postValue(java.lang.Boolean.FALSE);
                    state.setErrorMessage(errorMessage);
                    checkInStatus.postValue(state);
                }
            });
        } else {
            checkInLoading.postValue(java.lang.Boolean.FALSE);
            state.setErrorMessage(getApplication().getResources().getString(com.galletix.cwttogo.R.string.no_location_error_msg));
            checkInStatus.postValue(state);
        }
    }

    @java.lang.Override
    public void onSettingsUnavailable() {
        com.welderel.travelalerts.state.LocationState locationResolution = new com.welderel.travelalerts.state.LocationState();
        locationResolution.setServiceEnabled(java.lang.Boolean.FALSE);
        resolutionState.postValue(locationResolution);
    }

    private boolean isGooglePlayServicesAvailable() {
        try {
            com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
            int resultCode = googleAPI.isGooglePlayServicesAvailable(getApplication());
            // 0 is the library's success result; any other code, or an exception from the check,
            // counts as unavailable.
            boolean resultSuccess = resultCode == 0;
            if (com.utils.common.utils.log.AppLog.isLoggingEnabled()) {
                AppLog.debug(TravelAlertsViewModel.TAG, "isGoogleServiceAvailable: " + resultSuccess + " Code: " + resultCode);
            }
            return resultSuccess;
        } catch (java.lang.Exception e) {
            if (com.utils.common.utils.log.AppLog.isLoggingEnabled()) {
                AppLog.warnWithThrowable(TravelAlertsViewModel.TAG, "Google service not available", e);
            }
            return false;
        }
    }

    private void showLastSharedLocation() {
        android.content.Context context = getApplication();
        long lastUpdateTimestamp = com.utils.common.app.SettingsManager.getInstance(context.getApplicationContext()).getIsosLastCheckIn();
        // Nothing is posted when no check-in time is stored (0 or less), so the LiveData keeps its
        // previous value or stays unset.
        if (lastUpdateTimestamp > 0) {
            // Date and time come from the same timestamp in the default time zone. The date is an
            // English three-letter month, two-digit day and four-digit year, and the time is
            // 24-hour hours and minutes; applyPattern reuses the formatter for the second string.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.US);
            sdf.setTimeZone(java.util.TimeZone.getDefault());
            java.lang.String sharedDate = sdf.format(java.lang.Long.valueOf(lastUpdateTimestamp));
            sdf.applyPattern("HH:mm");
            java.lang.String sharedTime = sdf.format(java.lang.Long.valueOf(lastUpdateTimestamp));
            java.lang.String msg = context.getResources().getString(com.galletix.cwttogo.R.string.trip_check_last_shared_location, sharedDate, sharedTime);
            lastSharedLocation.postValue(msg);
        }
    }
}
