/*
 * Builds Mixpanel super properties and people-profile properties from app state and sends them
 * when the base manager reports a lifecycle event: session start, config update, sync completion
 * or failure, login, or user retrieval. Each handler collects values into a fresh JSONObject and
 * passes it to sendToMixpanel, which adds the feature flags and then registers the same object
 * both as super properties and as profile properties. Trip data comes from ItineraryQueries at the
 * settings time source's date and is split into the current trip and the remaining active trips.
 * The context-driven handlers return without doing anything when there is no application context
 * or Mixpanel instance, and most handlers log and swallow exceptions. Push setup identifies the
 * user by traveller GUID and hands FCM tokens to Mixpanel's messaging service.
 */
package com.welderel.utils.variant.variants.mixpanel;

import android.content.Context;
import com.welderel.common.utils.StringUtils;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.MixpanelFCMMessagingService;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.Hotel;
import com.galletix.model.users.telnetia.pojo.Permissions;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.schemas.CityRecord;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.MeetingType;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.featureflags.FeatureFlagUtils;
import com.welderel.flightcancel.CancelFlightViewController;
import com.welderel.utils.variant.variants.fcm.FcmTokenUtils;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelApiManager extends com.welderel.mixpanel.MixpanelApiManager {

    /**
     * Raw map filled once by initDefaults in the constructor, so it is populated before any
     * handler can send properties; fillMissingDefaults iterates it on every send.
     */
    private final Map defaultProperties = new HashMap();

    public MixpanelApiManager(String projectID) {
        super(true, projectID);
        initDefaults();
    }

    /**
     * Writes current-trip keys into the caller's object; a null itinerary is allowed and only
     * yields the boolean key.
     */
    private void addCurrentTripInfo(Itinerary currentItinerary, JSONObject properties) throws JSONException {
        // True for any non-null itinerary, even one whose info is null; in that case none of the
        // date, destination or count keys below are written.
        properties.put("Is There a Current Trip", currentItinerary != null);
        if (currentItinerary != null && currentItinerary.getInfo() != null) {
            properties.put("Current Trip Start Date", currentItinerary.getDatedItemStartDateUTC());
            properties.put("Current Trip End Date", currentItinerary.getDatedItemEndDateUTC());
            properties.put("Current Trip Destination", currentItinerary.getInfo().getCityStateLocation());
            properties.put("Flights In Current Trip", currentItinerary.getNumberOfItemsOfType(Flight.class));
            properties.put("Meetings In Current Trip", currentItinerary.getNumberOfItemsOfType(MeetingType.class));
            properties.put("Car Rentals In Current Trip", currentItinerary.getNumberOfItemsOfType(CarRental.class));
            // Train bookings are counted under the "Ground Transportation" key.
            properties.put("Ground Transportation In Current Trip", currentItinerary.getNumberOfItemsOfType(TrainBooking.class));
            properties.put("Hotels In Current Trip", currentItinerary.getNumberOfItemsOfType(HotelType.class));
            properties.put("Booking Items In Current Trip", currentItinerary.getNumberOfItemsOfType(Booking.class));
        }
    }

    /**
     * Copies the flag manager's flags, as filtered by FeatureFlagUtils.mapOfKnownTypes, into the
     * outgoing properties under their own flag keys.
     */
    private void addFeatureFlags(final JSONObject properties) throws JSONException {
        LaunchDarklyFeatureFlagManager controller = LaunchDarklyFeatureFlagManager.getInstance();

        // Without a flag manager instance, no flag properties are added and no error is raised.
        if (controller == null) {
            return;
        }

        final Map<String, Object> mapOfKnownTypes = FeatureFlagUtils.mapOfKnownTypes(controller.getAllFlags());

        // JSONObject.put replaces existing keys, so a flag whose key matches a property already
        // collected overwrites that property's value.
        for (Map.Entry<String, Object> entry : mapOfKnownTypes.entrySet()) {
            properties.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Every element must be an Itinerary or the cast throws; onSyncDone's catch then logs it and
     * nothing is sent. Example: two itineraries missing 1 and 0 accommodations give "Missing A
     * Hotel" true, and their location lists are concatenated in list order.
     */
    private void addMissingHotelInfo(List itineraries, JSONObject properties) throws JSONException {
        List<String> missingHotelLocations = new ArrayList<>();
        boolean isMissingHotel = false;
        int numberOfMissingAccommodations = 0;

        for(Object obj : itineraries) {
            Itinerary itinerary = (Itinerary) obj;
            List<String> itineraryMissingHotelLocation = itinerary.getMissingAccommodationLocations();
            missingHotelLocations.addAll(itineraryMissingHotelLocation);
            numberOfMissingAccommodations += itinerary.getNumberOfMissingAccommodations();
        }

        // The boolean comes from the summed count, not from the location list, so it can be true
        // even if no locations were returned.
        if (numberOfMissingAccommodations > 0) {
            isMissingHotel = true;
        }

        properties.put("Missing A Hotel", isMissingHotel);
        // The list is turned into a JSON array. An empty list gives an empty array.
        properties.put("Missing Hotel Locations", new JSONArray(missingHotelLocations));
    }

    /**
     * Example: three trips give "Number of Upcoming Trips" 3 and "Is There a Next Trip" true; with
     * an empty list the count is 0, the flag false and the days key stays at -1.
     */
    private void addUpcomingTripInfo(List upcomingTrips, JSONObject properties) throws JSONException {
        int numberOfUpcomingTrips = upcomingTrips.size();
        properties.put("Number of Upcoming Trips", numberOfUpcomingTrips);
        properties.put("Is There a Next Trip", numberOfUpcomingTrips > 0);
        // -1 is written first and overwritten only when the first trip exists and has info, so the
        // key is always present.
        properties.put("Days To Next Trip", -1);

        if (numberOfUpcomingTrips > 0) {
            // Index 0 is taken as the next trip, so the result depends on the order of the list
            // the caller passes in.
            Itinerary nextItinerary = (Itinerary) upcomingTrips.get(0);
            if (nextItinerary != null && nextItinerary.getInfo() != null) {
                Date todayDate = new Date();
                todayDate.setTime(System.currentTimeMillis());
                // Day count from now to the trip's UTC start date, as computed by
                // DateUtils.daysBetween.
                int daysToNextTrip = DateUtils.daysBetween(todayDate, nextItinerary.getDatedItemStartDateUTC());
                int numberOfHotels = nextItinerary.getNumberOfHotels();
                properties.put("Days To Next Trip", daysToNextTrip);
                properties.put("Hotels In Next Upcoming Trip", numberOfHotels);
                properties.put("Next Trip Destination", nextItinerary.getInfo().getCityStateLocation());
                properties.put("Flights In Next Trip", nextItinerary.getNumberOfItemsOfType(Flight.class));
                properties.put("Meetings In Next Trip", nextItinerary.getNumberOfItemsOfType(MeetingType.class));
                properties.put("Car Rentals In Next Trip", nextItinerary.getNumberOfItemsOfType(CarRental.class));
                properties.put("Booking Items In Next Trip", nextItinerary.getNumberOfItemsOfType(Booking.class));
                properties.put("Ground Transportation In Next Trip", nextItinerary.getNumberOfItemsOfType(TrainBooking.class));
            }
        }
    }

    /**
     * Note that "Is There a Current Trip" is stored here as the string "Pending Sync", while
     * addCurrentTripInfo writes a boolean under the same key.
     */
    private void initDefaults() {
        defaultProperties.put("Missing A Hotel", Boolean.FALSE);
        defaultProperties.put("Missing Hotel Locations", "No Missing Hotel Locations");
        defaultProperties.put("Is There a Current Trip", "Pending Sync");
    }

    private void fillMissingDefaults(JSONObject properties) throws JSONException {
        final Set<Map.Entry<String, Object>> entries = defaultProperties.entrySet();

        for (Map.Entry<String, Object> entry : entries) {
            if (defaultProperties.get(entry.getKey()) == null) {
                properties.put(entry.getKey(), entry.getValue());
            }
        }
    }

	/**
	 * Sends device-level properties: platform, notification permission, source, production flag
	 * and the System WebView version when that package is installed.
	 */
	@Override
    protected void onSessionStart(Context applicationContext, final MixpanelAPI mixpanelAPI) {

        try {
            JSONObject enrichProperties = new JSONObject();
            enrichProperties.put("Platform Type", "Android Phone");
            enrichProperties.put("Android Push Notifications Enabled", NotificationManagerCompat.from(applicationContext).areNotificationsEnabled());
            enrichProperties.put("Source", "Sample-Trip-App");
            boolean production = AppLog.isProductionVersion();
            enrichProperties.put("Production Version", production);

            // Runs before the main send and sends its own property only when no "Entrance Trigger"
            // super property is registered yet, so an earlier trigger is never replaced.
            updateEntranceTrigger("Open app");

            PackageManager pm = applicationContext.getPackageManager();
            try {
                // The WebView package lookup has its own catch, so a missing WebView only omits
                // "Webview Version" and the other properties are still sent.
                PackageInfo info = pm.getPackageInfo("com.google.android.webview", 0);
                String webViewVersionName = info.versionName;
                enrichProperties.put("Webview Version", webViewVersionName);
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.info("MixpanelAPIManager", "Android System WebView is not found");
            }
            sendToMixpanel(applicationContext, mixpanelAPI, enrichProperties);
        } catch (Exception e) {
            if (AppLog.isLoggable()) {
                AppLog.logError("MixpanelAPIManager", "Failed on enrichWithInitialSuperProperties", e);
            }
        }
    }

    @Override
    public String getPushProjectId(Context context) {
        return "YOUR_FCM_SENDER_ID";
    }

    @Override
    protected Locale getLocale(Context context) {
        return LocaleUtils.getCurrentLocale(context);
    }

    @Override
    protected void onError(Exception e) {
        // Hands the exception to the crash reporter of the main variant's third-party tools
        // manager.
        MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
    }

    @Override
    protected boolean shouldRefreshPush(Context appContext, MixpanelAPI mixpanelApi) {
		// Returns true only when a user is logged in, the current user and its anonimized data
		// exist, and the traveller GUID is non-empty; every other path, including an exception,
		// returns false.
		boolean continueSendingPush = false;
		try {

			SettingsManager settings = SettingsManager.getInstance(appContext);
			
			if(SettingsManager.isUserLoggedIn()){
				User user = TelneTiaController.getInstance().getCurrentUser();				
				if(user != null) {
					if(user.anonimized != null) {
						if(StringUtils.isNotEmpty(user.anonimized.travellerGuid)) {
							final String mixPanelSafeTravelGuid = user.anonimized.travellerGuid;
							// The same GUID identifies both the event stream and the people
							// profile, so events and profile updates land on one user.
							mixpanelApi.identify(mixPanelSafeTravelGuid);
							
							mixpanelApi.getPeople().identify(mixPanelSafeTravelGuid);

							continueSendingPush = true;
						}
					}
				}
			}
		}
		catch(Exception e) {
            if (logger.isErrorEnabled()) {
                logger.logError("MixpanelAPIManager: failed to identify Mixpanel user, project ID: " + projectId, e);
            }
		}
		
		return continueSendingPush;
	}

    @Override
    public void initPushService(final Context context) {
        // Requests an FCM token under the "mixpanel" key; isValid is always true here because
        // getPushProjectId returns a constant, and each valid token is passed to
        // MixpanelFCMMessagingService.
        FcmTokenUtils.requestToken(context, "mixpanel", false, new FcmTokenUtils.TokenConsumer() {
            @Override
            public boolean isValid(Context context) {
                return getPushProjectId(context) != null;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void onValidToken(final String token) {
                MixpanelFCMMessagingService.addToken(token);
            }
        });
    }

    @Override
	public void onConfigUpdated(final String source){
		final Context context = getApplicationContext();
		if(context != null) {
			MixpanelAPI mixpanelAPI = getMixpanel();
			if(mixpanelAPI != null) {
                try {
                    JSONObject properties = new JSONObject();
					// Booking tool and car/rail eligibility are read from the shared data in
					// ModelsHub; addEligibilityInfo then adds air, cancellation and environment
					// keys.
					String v = ModelsHub.getInstance().getSharedData().getBookingTool();
					boolean hasCCR = ModelsHub.getInstance().getSharedData().isCarBookingEnabled();
					boolean hasRailOTB = ModelsHub.getInstance().getSharedData().isRailBookingEnabled();

					properties.put("Eligible for Car Booking", hasCCR);
					properties.put("Eligible for Rail Booking", hasRailOTB);
					properties.put("Booking tool", v);
					addEligibilityInfo(context, properties);

                    sendToMixpanel(context, mixpanelAPI, properties);
                }
                catch (Exception e) {
                    if (AppLog.isLoggable()) {
                        AppLog.logError("MixpanelAPIManager", "Failed to report onConfigUpdated", e);
                    }
                }
				
			}
		}
	}
	
	@Override
	public void onSyncDone(){
		final Context context = getApplicationContext();
		if(context != null) {
			MixpanelAPI mixpanelAPI = getMixpanel();
			if(mixpanelAPI != null) {
                try {
                    JSONObject properties = new JSONObject();
                    SettingsManager settings = SettingsManager.getInstance(context);
                    // Home location keys are added only when a home city is set; otherwise they
                    // are omitted rather than written empty.
                    CityRecord homeCountry = settings.getHomeCity();
                    if (homeCountry != null) {
                        properties.put("Home City Location", homeCountry.m_aStringName);
                        properties.put("Home State Location", homeCountry.mStateCode);
                        properties.put("Home Country Location", homeCountry.mCountryCode);
                    }

                    // The time source's date, not the device clock, defines "now" for destinations
                    // and the current trip.
                    final Date date = settings.getTimeSource().getDate();
                    properties.put("Upcoming Trips Destinations", new JSONArray(ItineraryQueries.findCitiesOn(date)));

                    // May be null when no trip covers the date; addCurrentTripInfo and the later
                    // remove both handle that.
                    Itinerary currentItinerary = ItineraryQueries.findItineraryOnDate(date);
                    addCurrentTripInfo(currentItinerary, properties);

                    // Reads the time source a second time, so this query uses its own date value.
                    final List itineraries = ItineraryQueries.findActiveOn(settings.getTimeSource().getDate());

                    // With no active itineraries, neither the missing-hotel keys nor the
                    // upcoming-trip keys are added.
                    if (CollectionUtils.isNotEmptyCollection(itineraries)) {
                        addMissingHotelInfo(itineraries, properties);

                        // The current trip is removed from the list the query returned, modifying
                        // that list in place, so the upcoming-trip keys describe only other trips;
                        // remove(null) leaves the list unchanged.
                        itineraries.remove(currentItinerary);
                        addUpcomingTripInfo(itineraries, properties);
                    }

                    sendToMixpanel(context, mixpanelAPI, properties);
                }
                catch (Exception e) {
                    if (AppLog.isLoggable()) {
                        AppLog.logError("MixpanelAPIManager", "Failed to report onSyncDone", e);
                    }
                }
			}
		}
	}
	
	@Override
	public void onSyncError(Throwable error, int errorNumber){
		// Sent as a tracked event rather than as super properties, so it bypasses sendToMixpanel,
		// its defaults and its feature flags.
		JSONObject properties = new JSONObject();		
		try {
			// org.json drops the key when the value is null, so an error without a message is
			// tracked without "Error Message".
			properties.put("Error Message", error.getMessage());
			properties.put("Error Number", errorNumber);
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		// Runs even if a put above failed, tracking whatever properties were set.
		track("Error Sync Retrieved", properties);		
	}
	
	@Override
	public void onUserLoggedIn(){
		final Context context = getApplicationContext();
		if(context != null) {
			MixpanelAPI mixpanelAPI = getMixpanel();
			if(mixpanelAPI != null) {
                try {
                    JSONObject properties = new JSONObject();
                    // On login only the eligibility keys are refreshed.
                    addEligibilityInfo(context, properties);
                    sendToMixpanel(context, mixpanelAPI, properties);
                }
                catch (Exception e) {
                    if (AppLog.isLoggable()) {
                        AppLog.logError("MixpanelAPIManager", "Failed to report onUserLoggedIn", e);
                    }
                }
				
			}
		}
		
	}
	
	@Override
	public void onUsersRetrieved(){
		final Context context = getApplicationContext();
		if(context != null) {
			MixpanelAPI mixpanelAPI = getMixpanel();
			if(mixpanelAPI != null) {
				
				TelneTiaController controller= TelneTiaController.getInstance();
				
				if(controller!=null){
					User user = controller.getCurrentUser();
					if(user!=null){
                        Permissions permissions = user.getPermissions();
                        // A missing permissions object or hotel permission reports "Eligible for
                        // Hotel Booking" as false.
                        Hotel hotel = permissions == null ? null : permissions.getHotel();

                        JSONObject properties = new JSONObject();

						try {
                            properties.put("Eligible for Car Booking", ModelsHub.getInstance().getSharedData().isCarBookingEnabled());
                            properties.put("Eligible for Rail Booking", ModelsHub.getInstance().getSharedData().isRailBookingEnabled());
                            properties.put("Eligible for Hotel Booking", hotel != null && hotel.isBooking());
                            properties.put("Travel Arranger", controller.isTelneTia());
                            properties.put("Test traveler", user.isTestTraveler());

							if(user.anonimized != null) {								
								// Called before the identity keys are added and only when
								// anonimized data exists; users without it get the eligibility
								// keys only.
								refreshPushIfNeeded(context, mixpanelAPI, false);
								
								String travellerGuid =  user.anonimized.travellerGuid;
								
								// A null or empty GUID is replaced by a fixed marker string, so
								// "User Identifier" is always a non-empty value.
								if(!StringUtils.isNotEmpty(travellerGuid)) {
									travellerGuid = "No User Identifier from Anonimyzer";
								}

                                properties.put("User Identifier", travellerGuid);
								properties.put("Top Identifier", user.anonimized.topUnit);
                                properties.put("Sub Identifier", user.anonimized.subUnit);
							}
							
							sendToMixpanel(context, mixpanelAPI, properties);
						}
						catch (Exception e) {
                            if (AppLog.isLoggable()) {
                                AppLog.logError("MixpanelAPIManager", "Failed to report onUsersRetrieved", e);
                            }
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * Single exit point for property updates: feature flags are added, then the same object
	 * becomes super properties for later events and is set on the people profile.
	 */
	protected void sendToMixpanel(Context context, MixpanelAPI mixpanelAPI, JSONObject properties)
	{
		try {
			fillMissingDefaults(properties);
            addFeatureFlags(properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached even when the flag step threw a JSONException, so properties collected up to
		// that point are still sent.
		mixpanelAPI.registerSuperProperties(properties);
		mixpanelAPI.getPeople().set(properties);
	}
	
	@Override
	public void updateEntranceTrigger(String entrance) {
        try {
            MixpanelAPI mixpanelAPI = getMixpanel();
            if (mixpanelAPI != null) {
                JSONObject superProperties = mixpanelAPI.getSuperProperties();
                // update only if missing
                if (superProperties != null && !superProperties.has("Entrance Trigger")) {
                    updateSuperProperty("Entrance Trigger", entrance);
                }
            }
        }
        catch (Exception e) {
            if (AppLog.isLoggable()) {
                AppLog.logError("MixpanelAPIManager", "Failed to updateEntranceTrigger", e);
            }
        }
	}

	@Override
	public void updatePushType(String pushType){
		// Stored as a super property through the same path, so it also reaches the people profile.
		updateSuperProperty("Push Type", pushType);
	}
	
	@Override
	public void updateSuperProperty(String property, String value) {
		final Context context = getApplicationContext();
		if(context != null) {
			MixpanelAPI mixpanelAPI = getMixpanel();
			if(mixpanelAPI != null) {
                try {
                    JSONObject properties = new JSONObject();
                    properties.put(property, value);
                    sendToMixpanel(context, mixpanelAPI, properties);
                }
                catch (Exception e) {
                    if (AppLog.isLoggable()) {
                        AppLog.logError("MixpanelAPIManager", "Failed to report updateSuperProperty", e);
                    }
                }

			}
		}
	}
	
	protected void addEligibilityInfo(Context context, JSONObject properties) throws JSONException {
        properties.put("Eligible for Air Booking", SettingsManager.getInstance(context).isFlightBookingEnabled(context));
		properties.put("Eligible for Flight Cancellation", CancelFlightViewController.canCancel());
        // Exact, case-sensitive match on the environment name; with the constant on the left, a
        // null name yields false instead of throwing.
        boolean isProd = "Production".equals(ServerEnvironments.getInstance().getEnvironmentName());
        // The boolean is converted by ReportingHelper.toYesNo before it is stored.
        properties.put("Is prod", ReportingHelper.toYesNo(isProd));
	}
}
