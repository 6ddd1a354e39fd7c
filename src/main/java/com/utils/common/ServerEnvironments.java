/*
 * Holds the server addresses for one deployment environment, shared by the whole process.
 * EnvironmentConfig's constructor takes a few base addresses and joins them with fixed paths to
 * build endpoint strings once, storing them in final fields. Subclasses pass their bases to that
 * constructor and implement the abstract getters. setInstance stores one config in a static field,
 * and getInstance or getEnv read it back; both return null until a non-null config has been set. A
 * few getters instead build their result on each call, from a cached air-platform flag, format
 * strings, locale resources or the currently installed instance.
 */
package com.utils.common;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.commons.UrlEncoder;
import com.welderel.utils.NewAirPlatformHelper;

public abstract class ServerEnvironments{
	/**
	 * Starts as null and is replaced only by setInstance. It is volatile so a config stored under
	 * the lock in setInstance is visible to readers on other threads that call getInstance without
	 * locking.
	 */
	protected static volatile EnvironmentConfig instance;

	/**
	 * Every endpoint field is final and is filled in the constructor, so one config never changes
	 * after it is built; switching environments means installing a different instance. Concrete
	 * environments must call the protected constructor and implement every abstract getter below.
	 */
	public abstract static class EnvironmentConfig{
		/**
		 * Protected, unlike most fields, so subclasses can read it directly.
		 */
		protected final String serverUrl;
		protected final String ssoBaseUrl;
		/**
		 * Built from apiUrl and ending in "?email=", so the address goes straight after the equals
		 * sign; no getter for it is declared in this class.
		 */
		protected final String emailConfirmationUrl;
		final String environmentName;
		final String regionCode;
		final String alternateServerUrl;
		/**
		 * Public as well as exposed through getApiUrl, so callers can read it either way.
		 */
		public final String apiUrl;
		final String contentHostUrl;
		final String pollingUrl;
		final String liWebServicesUrl;
		final String registrationUrl;
		final String syncItineraryUrl;
		final String shareTripUrl;
		final String tripsShareUrl;
		final String shareItemUrl;
		final String geoCodingUrl;
		final String landmarksUrl;
		final String locationUrl;
		final String airlinesUrl;
		final String contentHostRootUrl;
		final String detailedWeatherUrl;
		final String currencyDataUrl;
		final String airportsUrl;
		final String hotelSearchProfileUrl;
		final String hotelListUrl;
		final String flightStatusUrl;
		final String carSearchUrl;
		final String carBookUrl;
		final String hotelBookUrl;
		final String connectionsUrl;
		final String pastItinerariesUrl;
		final String itineraryByIdUrl;
		final String clientDivUrl;
		final String eventsAddUrl;
		final String homeUrl;
		final String myTripsUrl;
		final String importSuccessPath;
		final String flightCheckInPath;
		final String tripUrl;
		final String hotelSearchingUrl;
		final String missingAccommodationsPath;
		final String roomUrl;
		final String tripsIndexUrl;
		final String authorizeUrl;
		final String flightCardAuthPath;
		final String carConditionsUrl;
		final String cartrawlerConditionsUrl;
		final String destinationsUrl;
		final String hotelsSearchUrl;
		final String tripsUpdateUrl;
		final String pollSyncInfoUrl;
		final String updateTypeUrl;
		final String updateTypeAltUrl;
		final String airportsQueryPath;
		final String placeDetailsUrl;
		final String placesAutocompleteUrl;
		final String flightAirportsAutocompleteUrl;
		final String searchConfigUrl;
		final String cancellationPolicyUrl;
		final String cdnBaseUrl;
		final String cityImagePath;
		final String imageExtension;
		final String nearestAirportByCityUrl;
		final String radiusParam;
		final String nearestAirportByLatLonUrl;
		final String latitudeParam;
		final String formOfPaymentsUrl;
		final String usersSearchUrl;
		final String hazardGoodsUrl;
		final String emergencyContactUrl;
		final String upgradeRequiredUrl;
		final String activeUsersUrl;
		final String carRentalSearchUrl;
		final String carRentalBookingUrl;
		final String airSearchUrl;
		final String airSearchV1Url;
		final String carbonEmissionsUrl;
		final String seatMapsUrl;
		final String siteConfigUrl;
		final String priceAlertUrl;
		final String priceAlertV1Url;
		final String fareRulesUrl;
		final String fareRulesV1Url;
		final String brandedFareRulesUrl;
		final String bookingsUrl;
		final String bookUrl;
		final String formOfPaymentV1Url;
		final String userSelectionsUrl;
		final String airlinesV1Url;
		final String checkoutFieldsUrl;
		final String checkoutOptionsUrl;
		final String externalTravelerUrl;
		final String seatMapsV1Url;
		final String searchCdrsUrl;
		final String searchUrlBase;
		final String searchClientAccountsUrl;
		final String reasonCodesUrl;
		final String mobileSetupUrl;
		final String userStateUrl;
		final String revokeTokenPath;
		final String satoRegistrationUrl;
		final String satoFormName;
		final String deviceMetadataUrl;
		final String cancellationUrl;
		final String penaltiesUrl;
		final String exchangeFeeUrl;
		final String exchangeShoppingUrl;
		final String cancellationAltUrl;
		final String trainStationsUrl;
		final String nearestTrainlineUrl;
		final String nearestKioskUrl;
		final String stationsKioskUrl;
		final String railSyncProfileUrl;
		final String railSearchUrl;
		final String railSearchPageUrl;
		final String cardsTypesUrl;
		final String viewStopsUrl;
		final String ticketAssetUrl;
		final String fareTypeDisclaimerUrl;
		final String itinerariesUrl;
		final String itinerariesV2Url;
		final String railBookingUrl;
		final String travelerInventoryUrl;
		final String travelerProfileUrl;
		final String tripDisruptionUrl;
		final String fopMethodsUrl;
		final String fopConfigUrl;
		final String carConfigUrl;
		final String carUserCheckoutUrl;
		final String carCarCheckoutUrl;
		final String shareTripsUrl;
		final String collaboratorsUrl;
		final String approvedSharesUrl;
		final String selfShareUrl;
		final String selfUrl;
		final String approvedTripsUrl;
		final String cancelBookingUrl;
		final String checkinUrl;
		final String countryGuideUrl;
		final String countryGuidesListUrl;
		final String approverPagePath;
		final String tripRequestsUrl;
		final String joinTripUrl;
		final String rebookCardsUrl;
		final String searchHotelsUrl;
		final String propertyAvailabilityUrl;
		final String propertyInformationUrl;
		final String hotelBookingRulesUrl;
		final String hotelReservationUrl;
		final String cancelHotelUrl;
		final String hotelCancellationPolicyUrl;
		final String termsUrl;
		final String acceptanceUrl;
		final String newsUrl;
		final String ssoProfileUrl;

		/**
		 * serverUrl is the base for the li-web-services, mobile-web and poll paths, and apiUrl for
		 * most gateway and v4 services. authBase feeds only authorizeUrl, tripsBase feeds the trip
		 * web pages, and ssoBase feeds ssoBaseUrl and ssoProfileUrl. alternateServerUrl,
		 * environmentName and regionCode are only stored. A null base raises no error here: string
		 * concatenation turns it into the text "null", for example "null/li-web-services/" for
		 * liWebServicesUrl.
		 */
		protected EnvironmentConfig(String environmentName, String regionCode, String serverUrl, String alternateServerUrl, String apiUrl, String authBase, String tripsBase, String ssoBase){
			ssoBaseUrl = ssoBase;
			this.environmentName = environmentName;
			this.regionCode = regionCode;
			this.serverUrl = serverUrl;
			this.alternateServerUrl = alternateServerUrl;
			this.apiUrl = apiUrl;
			// The content host (weather and currency rates) comes from AppConfig's server setting
			// for "Content". airlinesUrl, cartrawlerConditionsUrl, hazardGoodsUrl and cdnBaseUrl
			// are fixed hosts, the same in every environment.
			contentHostUrl = com.galletix.utils.AppConfig.getServerUrl("Content");
			// Java needs a blank final field to be assigned before the constructor reads it by
			// name. So fields that other fields are built from (liWebServicesUrl,
			// contentHostRootUrl, placesAutocompleteUrl) must keep their places above their users,
			// or the class will not compile.
			pollingUrl = serverUrl + "/li-web-services/registerForPolling/v3";
			liWebServicesUrl = serverUrl + "/li-web-services/";
			registrationUrl = liWebServicesUrl + "registrationServlet";
			syncItineraryUrl = serverUrl + "/li-web-services/syncItineraryService/SyncOperation/v10";
			shareTripUrl = serverUrl + "/li-web-services/shareTripServlet";
			tripsShareUrl = apiUrl + "/trips/v3/share?";
			shareItemUrl = serverUrl + "/li-web-services/shareItem";
			geoCodingUrl = serverUrl + "/li-web-services/reverseGeoCodingServlet";
			landmarksUrl = serverUrl + "/mobile-web/nearLocation/getLandmarks.html";
			locationUrl = serverUrl + "/mobile-web/nearLocation/location.json?type=city_v2";
			airlinesUrl = "https://www.trip-planner.example/trips/autocomplete/airlines.json?";
			// The root form carries the trailing slash, so detailedWeatherUrl appends its path
			// without one, while currencyDataUrl starts from contentHostUrl and adds its own
			// slash. Both end up with a single separator.
			contentHostRootUrl = contentHostUrl + "/";
			detailedWeatherUrl = contentHostRootUrl + "webapps/Subscription/DetailedWeather";
			currencyDataUrl = contentHostUrl + "/content/trip-planner/currencies/currency2008.dat";
			airportsUrl = serverUrl + "/resource-service/service/autocomplete/airports.binary?";
			hotelSearchProfileUrl = serverUrl + "/mobile-web/booking/mySearchProfile.html";
			hotelListUrl = serverUrl + "/mobile-web/booking/listHotels.html?";
			flightStatusUrl = serverUrl + "/li-web-services/flight-status-service/status?";
			carSearchUrl = serverUrl + "/mobile-web/reserve/car/search?";
			carBookUrl = serverUrl + "/mobile-web/reserve/car/book?";
			hotelBookUrl = serverUrl + "/mobile-web/hotel/book?";
			// Holds a %s for the itinerary id, so a caller must run it through String.format
			// before use.
			connectionsUrl = serverUrl + "/mobile-web/social/getConnections?itineraryId=%s&responseContentType=1";
			pastItinerariesUrl = serverUrl + "/li-web-services/get-past-itineraries-skeleton?";
			// Ends with "itineraryId=", so the id is appended as is, after the fixed syncVersion
			// parameter.
			itineraryByIdUrl = serverUrl + "/li-web-services/get-itinerary-by-id?syncVersion=10&itineraryId=";
			clientDivUrl = serverUrl + "/li-web-services/clientdivandroidservletv2";
			eventsAddUrl = apiUrl + "/events/add";
			// The trip web pages below are built from tripsBase rather than serverUrl or apiUrl.
			homeUrl = tripsBase + "/home/";
			myTripsUrl = tripsBase + "/trips/trip/mytrips.html";
			// These app-link values are bare paths with no host, so a caller joins them to a base.
			// importSuccessPath, flightCheckInPath and missingAccommodationsPath start with a
			// slash, while flightCardAuthPath has none.
			importSuccessPath = "/mobile-app-links/import-success/index.html";
			flightCheckInPath  = "/mobile-app-links/flight-check-in/";
			tripUrl = tripsBase + "/trips/trip/trip.html";
			hotelSearchingUrl = tripsBase + "/trips/booking/hotel/hotelsearching.html";
			missingAccommodationsPath = "/mobile-app-links/missing-accommodations/index.html";
			roomUrl = tripsBase + "/trips/booking/room.html";
			tripsIndexUrl = tripsBase + "/trips/index.html";
			authorizeUrl = authBase + "/authorize";
			flightCardAuthPath  = "mobile-app-links/flight-card-auth";
			carConditionsUrl = serverUrl + "/mobile-web/reserve/car/conditions?";
			cartrawlerConditionsUrl = "http://www.cartrawler.com/booking-conditions/?lang=EN";
			destinationsUrl = apiUrl + "/trips/v1.0/getDestinations?";
			hotelsSearchUrl = apiUrl + "/hotels/v1.0/search";
			tripsUpdateUrl = apiUrl + "/trips/v1.0/update?";
			pollSyncInfoUrl = serverUrl + "/poll/GetSyncInfo";
			// The update type is appended straight after "type="; updateTypeAltUrl holds the same
			// string.
			updateTypeUrl = apiUrl + "/trips/v1.0/update?type=";
			updateTypeAltUrl = apiUrl + "/trips/v1.0/update?type=";
			emailConfirmationUrl = apiUrl + "/account/v1/profile/emails/sendConfirmationMail?email=";
			airportsQueryPath = "/airports?queryString=";
			placeDetailsUrl = apiUrl + "/places/v1.0/placeDetails";
			placesAutocompleteUrl = apiUrl + "/places/v1.0/autocomplete";
			flightAirportsAutocompleteUrl = apiUrl + "/places/v1.0/autocomplete/flights/airports?";
			searchConfigUrl = serverUrl + "/config/v1/search";
			cancellationPolicyUrl = apiUrl + "/hotel-hub-service/cancellationPolicy?";
			cdnBaseUrl = "https://s3.amazonaws.com/wm-cdn-http/";
			cityImagePath = "img/cities/v12/";
			imageExtension = ".jpg";
			nearestAirportByCityUrl = placesAutocompleteUrl + "/flights/nearestAirportByCityId?cityId=";
			radiusParam = "&radius=";
			// Longitude comes first in the query; the caller appends its value, then latitudeParam
			// and the latitude.
			nearestAirportByLatLonUrl = placesAutocompleteUrl + "/flights/nearestAirportByLatLon?longitude=";
			latitudeParam = "&latitude=";
			formOfPaymentsUrl = apiUrl + "/flights/v1.0/getFormOfPayments";
			usersSearchUrl = apiUrl + "/users/v3/search?";
			hazardGoodsUrl = "https://www.travel-portal.example/hazardGoodsPolicy/index.html";
			emergencyContactUrl = apiUrl + "/safety/v1/emergencyContact";
			upgradeRequiredUrl = apiUrl + "/travel-portal/versions/upgradeRequired/android?";
			activeUsersUrl = apiUrl + "/active-users/api/v1/user";
			carRentalSearchUrl = apiUrl + "/gateway/car-rental/search";
			carRentalBookingUrl = apiUrl + "/gateway/car-rental/booking" ;
			airSearchUrl = apiUrl + "/gateway/air/search";
			airSearchV1Url = apiUrl + "/gateway/air/v1/search";
			carbonEmissionsUrl = apiUrl + "/gateway/air/carbonEmissions";
			seatMapsUrl = apiUrl + "/gateway/air/seatMaps?";
			siteConfigUrl = apiUrl + "/gateway/air/siteConfiguration?";
			priceAlertUrl = apiUrl + "/gateway/air/priceAlert";
			priceAlertV1Url = apiUrl + "/gateway/air/v1/priceAlert";
			fareRulesUrl = apiUrl + "/gateway/air/fareRules";
			fareRulesV1Url = apiUrl + "/gateway/air/v1/fareRules";
			brandedFareRulesUrl = apiUrl + "/gateway/air/brandedFareRules";
			bookingsUrl = apiUrl + "/gateway/bookings/";
			bookUrl = apiUrl + "/gateway/air/v1/book";
			formOfPaymentV1Url = apiUrl + "/gateway/air/v1/formOfPayment";
			// The %s is the booking id and must be filled with String.format; checkoutFieldsUrl
			// uses the same placeholder.
			userSelectionsUrl = apiUrl + "/gateway/bookings/%s/userSelections?";
			airlinesV1Url = apiUrl + "/air/v1/airlines";
			checkoutFieldsUrl = apiUrl + "/gateway/bookings/%s/userSelections/checkoutFields";
			// Takes three values in order: booking id, checkout field id, then the text for
			// "contains".
			checkoutOptionsUrl = apiUrl + "/gateway/bookings/%s/checkoutFields/%s/options?contains=%s";
			externalTravelerUrl = apiUrl + "/gateway/externalTraveler?";
			seatMapsV1Url = apiUrl + "/gateway/air/v1/seatMaps";
			searchCdrsUrl = apiUrl + "/gateway/air/v1/searchCdrs";
			// The CDR value autocomplete: the encoded field id follows, then "&value=".
			searchUrlBase = apiUrl + "/gateway/air/v1/cdrs/autocomplete?cdrId=";
			// This and reasonCodesUrl use serverUrl as their base, while the gateway paths around
			// them use apiUrl.
			searchClientAccountsUrl = serverUrl + "/gateway/air/v1/searchClientAccounts";
			reasonCodesUrl = serverUrl + "/gateway/air/v1/reasonCodes";
			mobileSetupUrl = apiUrl + "/login-services/mobileSetup";
			// The %s takes a user value through String.format.
			userStateUrl = apiUrl + "/login-services/userState/%s";
			revokeTokenPath  = "/as/revoke_token.oauth2";
			satoRegistrationUrl = apiUrl + "/login-services/partnerRegistration";
			satoFormName = "htmlForm2Sato";
			deviceMetadataUrl = apiUrl + "/notifications/v1/devices/metadata";
			// Uses indexed placeholders, so the first and second format arguments go to %1$s and
			// %2$s even when the same argument list is reused; cancellationAltUrl holds the same
			// template.
			cancellationUrl = apiUrl + "/gateway/trips/cancellation/%1$s/%2$s";
			// The first argument fills the accounts segment and the second the pnr segment.
			penaltiesUrl = apiUrl + "/gateway/trips/cancellation/penalties/accounts/%1$s/pnr/%2$s";
			exchangeFeeUrl = apiUrl + "/gateway/air/exchange/fee?pnr=%s";
			exchangeShoppingUrl = apiUrl + "/gateway/air/exchange/shopping";
			cancellationAltUrl = apiUrl + "/gateway/trips/cancellation/%1$s/%2$s";
			trainStationsUrl = apiUrl + "/places/v1.0/autocomplete/train/stations?queryString=";
			nearestTrainlineUrl = apiUrl + "/places/v1.0/autocomplete/train/nearestTrainlineByLatLon?";
			nearestKioskUrl = apiUrl + "/places/v1.0/autocomplete/train/nearest/kiosk?";
			stationsKioskUrl = apiUrl + "/places/v1.0/autocomplete/train/stations/kiosk?";
			railSyncProfileUrl = apiUrl + "/gateway/rail-shopping/v1/syncprofile";
			railSearchUrl = apiUrl + "/gateway/rail-shopping/v1/search";
			railSearchPageUrl = apiUrl + "/gateway/rail-shopping/v1/search/page";
			cardsTypesUrl = apiUrl + "/gateway/rail-shopping/v1/search/cardstypes";
			viewStopsUrl = apiUrl + "/gateway/rail-shopping/v1/search/viewstops";
			ticketAssetUrl = apiUrl + "/gateway/rail-shopping/v1/booking/ticket/asset";
			fareTypeDisclaimerUrl = apiUrl + "/gateway/rail-shopping/v2/search/faretypedisclaimer";
			itinerariesUrl = apiUrl + "/gateway/rail-shopping/v1/booking/itineraries";
			itinerariesV2Url = apiUrl + "/gateway/rail-shopping/v2/booking/itineraries";
			railBookingUrl = apiUrl + "/gateway/rail-shopping/v1/booking";
			travelerInventoryUrl = apiUrl + "/gateway/rail-shopping/v1/traveler/inventory/all";
			travelerProfileUrl = apiUrl + "/gateway/rail-shopping/v1/traveler/profile";
			tripDisruptionUrl = apiUrl + "/conversation-mgr/v1/trip-disruption";
			fopMethodsUrl = apiUrl + "/gateway/fop/methods";
			fopConfigUrl = apiUrl + "/gateway/fop/config";
			carConfigUrl = apiUrl + "/gateway/car-rental/config";
			carUserCheckoutUrl = apiUrl + "/gateway/car-rental/user-checkout";
			carCarCheckoutUrl = apiUrl + "/gateway/car-rental/car-checkout";
			// The include[] parameters are fixed, so every request through this address asks for
			// segments and timeline display items.
			shareTripsUrl = apiUrl + "/shareTrips/v4/share?include[]=segments&include[]=timelineDisplayItems";
			collaboratorsUrl = apiUrl + "/shareTrips/v4/share/collaborators?tripId=";
			approvedSharesUrl = apiUrl + "/shareTrips/v4/share/approved";
			selfShareUrl = apiUrl + "/shareTrips/v4/share";
			selfUrl = apiUrl + "/shareTrips/v4/share/self";
			approvedTripsUrl = apiUrl + "/trips-approval/v4/approved-trips";
			cancelBookingUrl = apiUrl + "/gateway/car-rental/cancel-booking";
			checkinUrl = apiUrl + "/traveler-safety/v4/safety/checkin";
			// Two %s segments and a fixed "en" ending; getCountryGuideUrl fills the placeholders.
			countryGuideUrl = apiUrl + "/traveler-safety/v4/safety/country-guides/%s/%s/en";
			countryGuidesListUrl = apiUrl + "/traveler-safety/v4/safety/country-guides/list";
			approverPagePath  = "/trips/tripapproval/approverpage/";
			tripRequestsUrl = apiUrl + "/trips-approval/v4/trip-requests";
			joinTripUrl = apiUrl + "/shareTrips/v4/share/join?tripId=";
			rebookCardsUrl = apiUrl + "/rebook/v4/cards?tripId=";
			searchHotelsUrl = apiUrl + "/gateway/hotel-booking/searchHotels?";
			propertyAvailabilityUrl = apiUrl + "/gateway/hotel-booking/getPropertyAvailability?";
			propertyInformationUrl = apiUrl + "/gateway/hotel-booking/getPropertyInformation?";
			hotelBookingRulesUrl = apiUrl + "/gateway/hotel-booking/getHotelBookingRules?";
			hotelReservationUrl = apiUrl + "/gateway/hotel-booking/hotelReservation?";
			cancelHotelUrl = apiUrl + "/gateway/hotel-booking/cancelHotelBooking?";
			hotelCancellationPolicyUrl = apiUrl + "/gateway/hotel-booking/cancellationPolicy?";
			termsUrl = apiUrl + "/tos/termsofservice/";
			acceptanceUrl = apiUrl + "/tos/acceptance/";
			newsUrl = apiUrl + "/cms/newsAndResources";
			ssoProfileUrl = ssoBase + "/sso-url/v1/mobile/agency/profile";
		};

		public final String getEnvironmentName(){
			return environmentName;
		}

		/**
		 * Each environment supplies its own suffix; nothing in this class reads it.
		 */
		public abstract String getDefaultSuffix();

		public final String getRegionCode(){
			return regionCode;
		}

		public final String getServerUrl(){
			return serverUrl;
		}

		/**
		 * The base version always throws, so calling it on an environment that does not override
		 * it fails at run time with IllegalStateException.
		 */
		public String getCommonBaseUrl(){ throw new IllegalStateException("env not supported"); };

		public String getSsoBaseUrl(){
			return ssoBaseUrl;
		}

		public final String getSsoProfileUrl(){
			return ssoProfileUrl;
		}

		public final String getPollingUrl(){
			return pollingUrl;
		}

		public final String getEventsAddUrl(){
			return eventsAddUrl;
		}

		public final String getGeoCodingUrl(){
			return geoCodingUrl;
		}

		public String getImportSuccessPath() {
			return  importSuccessPath;
		}

		public String getFlightCheckInPath() {
			return  flightCheckInPath;
		}

		public final String getLocationUrl(){
			return locationUrl;
		}

		public final String getDetailedWeatherUrl(){
			return detailedWeatherUrl;
		}

		public final String getPropertyInformationUrl() {
			return propertyInformationUrl;
		}

		public final String getHotelBookingRulesUrl() {
			return hotelBookingRulesUrl;
		}

		public final String getHotelCancellationPolicyUrl() {
			return hotelCancellationPolicyUrl;
		}

		public final String getCurrencyDataUrl(){
			return currencyDataUrl;
		}

		public final String getUpdateTypeUrl() {
			return updateTypeUrl;
		}

		public final String getAirportsQueryPath() {
			return airportsQueryPath;
		}

		public final String getPlacesAutocompleteUrl() {
			return placesAutocompleteUrl;
		}

		public final String getFlightAirportsAutocompleteUrl() {
			return flightAirportsAutocompleteUrl;
		}

		public final String getTripsUpdateUrl() {
			return tripsUpdateUrl;
		}

		public final String getPollSyncInfoUrl() {
			return pollSyncInfoUrl;
		}

		public final String getNewsUrl(){ return newsUrl;}

		public final String getRoomUrl() {
			return roomUrl;
		}

		public final String getTripsIndexUrl() {
			return tripsIndexUrl;
		}

		public final String getMissingAccommodationsPath() {
			return missingAccommodationsPath;
		}

		/**
		 * Always returns the empty string unless a subclass overrides it.
		 */
		public String getEmptyString() { return "";}

		public final String getMyTripsUrl() {
			return myTripsUrl;
		}

		public final String getSyncItineraryUrl() {
			return syncItineraryUrl;
		}

		public final String getApiUrl() {
			return apiUrl;
		}

		public final String getNearestAirportByCityUrl() { return nearestAirportByCityUrl; }

		public final String getRadiusParam() { return radiusParam; }

		public final String getNearestAirportByLatLonUrl() { return nearestAirportByLatLonUrl; }

		public final String getLatitudeParam() { return latitudeParam; }

		/**
		 * Joined on every call from the fixed CDN base and the city image folder. The result ends
		 * in "img/cities/v12/", so a caller appends an image name and then getImageExtension
		 * (".jpg").
		 */
		public final String getCityImageBaseUrl() {
			return cdnBaseUrl + cityImagePath;
		}

		public final String getImageExtension() {
			return imageExtension;
		}

		public final String getCheckoutOptionsUrl() {
			return checkoutOptionsUrl;
		}

		public final String getExternalTravelerUrl() {
			return externalTravelerUrl;
		}

		/**
		 * The logo name is URL-encoded by DataStreams.urlEncode and placed into the png path, and
		 * the host part comes from the subclass's getAcceptanceBaseUrl. For logo "AB" the result
		 * is that base followed by "/public/flights/img/airlines/AB.png".
		 */
		public String getAirlineLogoUrl(String logo){
			return getAcceptanceBaseUrl() + String.format("/public/flights/img/airlines/%s.png", DataStreams.urlEncode(logo));
		}

		public final String getCheckoutFieldsUrl() { return checkoutFieldsUrl;}

		public final String getBookUrl() {
			return bookUrl;
		}

		public final String getFormOfPaymentV1Url() {
			return formOfPaymentV1Url;
		}

		public final String getHazardGoodsUrl() {
			return hazardGoodsUrl;
		}

		/**
		 * NewAirPlatformHelper's cached flag is read on every call, so the same config can return
		 * fareRulesV1Url on one call and fareRulesUrl on a later one. Callers should ask each time
		 * rather than keep the result.
		 */
		public final String getFareRulesUrl() {
			if (NewAirPlatformHelper.isNewAirPlatformCached()) {
				return fareRulesV1Url;
			} else {
				return fareRulesUrl;
			}
		}

		public final String getBrandedFareRulesUrl() {
			return brandedFareRulesUrl;
		}

		/**
		 * Chooses priceAlertV1Url or priceAlertUrl by the same cached flag, read on every call.
		 */
		public final String getPriceAlertUrl() {
			if (NewAirPlatformHelper.isNewAirPlatformCached()) {
				return priceAlertV1Url;
			} else {
				return priceAlertUrl;
			}
		}

		public final String getBookingsUrl() {
			return bookingsUrl;
		}

		public final String getUserSelectionsUrl() {
			return userSelectionsUrl;
		}

		public final String getSeatMapsUrl() {
			return seatMapsUrl;
		}

		public final String getCarbonEmissionsUrl() {
			return carbonEmissionsUrl;
		}

		public final String getSiteConfigUrl() {
			return siteConfigUrl;
		}

		public final String getSearchClientAccountsUrl() {
			return searchClientAccountsUrl;
		}

		public final String getReasonCodesUrl() {
			return reasonCodesUrl;
		}

		public final String getSearchCdrsUrl() {
			return searchCdrsUrl;
		}

		public final String getSearchUrlBase() {
			return searchUrlBase;
		}

		public final String getSearchConfigUrl() {
			return searchConfigUrl;
		}

		public final String getPastItinerariesUrl() {
			return pastItinerariesUrl;
		}

		public final String getEmergencyContactUrl() {
			return emergencyContactUrl;
		}

		public final String getItineraryByIdUrl() {
			return itineraryByIdUrl;
		}

		public final String getAuthorizeUrl() {
			return authorizeUrl;
		}

		public final String getTripUrl() {
			return tripUrl;
		}

		public final String getFlightStatusUrl() {
			return flightStatusUrl;
		}

		/**
		 * Built on each call from serverUrl rather than stored in a field.
		 */
		public final String getFlightScheduleSearchUrl() {
			return serverUrl + "/li-web-services/flight-schedule-service/search";
		}

		public final String getUpgradeRequiredUrl() {
			return upgradeRequiredUrl;
		}

		public String getMobileSetupUrl() {
			return mobileSetupUrl;
		}

		public String getUserStateUrl() {
			return userStateUrl;
		}

		/**
		 * If getNullableBaseUrl is not overridden it returns null, and concatenation then gives
		 * "null/as/revoke_token.oauth2".
		 */
		public String getRevokeTokenUrl() {
			// The sign-in server of the environment (getNullableBaseUrl, which the environments
			// override) before the path.
			return getNullableBaseUrl() + revokeTokenPath;
		}

		public final String getHotelSearchingUrl() {
			return hotelSearchingUrl;
		}

		/**
		 * Chooses between the v1 and the older air search path by the cached platform flag,
		 * checked on every call.
		 */
		public final String getAirSearchUrl() {
			if(NewAirPlatformHelper.isNewAirPlatformCached()){
				return airSearchV1Url;
			} else {
				return airSearchUrl;
			}
		}

		public String getDeviceMetadataUrl() {
			return deviceMetadataUrl;
		}

		public final String getSeatMapsV1Url() {
			return seatMapsV1Url;
		}

		public final String getFopMethodsUrl() {
			return fopMethodsUrl;
		}

		public final String getFopConfigUrl() {
			return fopConfigUrl;
		}

		public final String getCarCarCheckoutUrl() {
			return carCarCheckoutUrl;
		}

		public final String getCarUserCheckoutUrl() {
			return carUserCheckoutUrl;
		}

		public final String getCarRentalSearchUrl() {
			return carRentalSearchUrl;
		}

		public final String getCarRentalBookingUrl() {
			return carRentalBookingUrl;
		}

		public final String getUsersSearchUrl() {
			return usersSearchUrl;
		}

		public final String getCancellationPolicyUrl() {
			return cancellationPolicyUrl;
		}


		/**
		 * Reads the base from ServerEnvironments.getInstance() rather than from this object, so
		 * the result follows whichever config is installed at call time. It throws
		 * NullPointerException if none has been set; getArrangeesUrl works the same way.
		 */
		public String getMonitoredArrangeesUrl() {
			return ServerEnvironments.getInstance().getApiUrl() + "/travel-arranger/v1/monitoredArrangees";
		}

		public String getArrangeesUrl() {
			return ServerEnvironments.getInstance().getApiUrl() + "/travel-arranger/v1/arrangees";
		}

		public final String getActiveUsersUrl() {
			return activeUsersUrl;
		}

		public final String getFlightCardAuthPath() {
			return flightCardAuthPath;
		}

		public final String getTripsShareUrl() {
			return tripsShareUrl;
		}

		public final String getShareTripUrl() {
			return shareTripUrl;
		}

		public String getShareItemUrl() {
			return shareItemUrl;
		}

		public final String getPlaceDetailsUrl() {
			return placeDetailsUrl;
		}

		public String getCardsTypesUrl() {
			return cardsTypesUrl;
		}

		public String getViewStopsUrl() {
			return viewStopsUrl;
		}

		public String getTicketAssetUrl() {
			return ticketAssetUrl;
		}

		public String getFareTypeDisclaimerUrl() {
			return fareTypeDisclaimerUrl;
		}

		public String getExchangeFeeUrl() {
			return exchangeFeeUrl;
		}

		public String getExchangeShoppingUrl() {
			return exchangeShoppingUrl;
		}

		public String getPenaltiesUrl(){
			return penaltiesUrl;
		}

		public String getCancellationUrl() {
			return cancellationUrl;
		}

		public String getCancellationAltUrl() {
			return cancellationAltUrl;
		}

		public String getTrainStationsUrl() {
			return trainStationsUrl;
		}

		public String getNearestTrainlineUrl() {
			return nearestTrainlineUrl;
		}

		public String getNearestKioskUrl() {
			return nearestKioskUrl;
		}

		public String getStationsKioskUrl() {
			return stationsKioskUrl;
		}

		public final String getCarConfigUrl() {
			return carConfigUrl;
		}

		public String getRailSyncProfileUrl() {
			return railSyncProfileUrl;
		}

		public String getRailBookingUrl() {
			return railBookingUrl;
		}

		public String getRailSearchUrl() {
			return railSearchUrl;
		}

		public String getRailSearchPageUrl() {
			return railSearchPageUrl;
		}

		public String getItinerariesV2Url() {
			return itinerariesV2Url;
		}

		public String getTravelerInventoryUrl() {
			return travelerInventoryUrl;
		}

		public String getTravelerProfileUrl() {
			return travelerProfileUrl;
		}

		public String getTripDisruptionUrl() {
			return tripDisruptionUrl;
		}

		/**
		 * The prefix comes from the subclass and is passed to buildUrl together with the caller's
		 * email and version.
		 */
		public String getLocalizedUrl(Context context, String email, String version) {
			String prefix = getLocalizedUrlPrefix();
			return buildUrl(context, prefix, email, version);
		}
		/**
		 * The locale text comes from a string resource and is appended directly after the prefix
		 * without encoding; only email and version go through UrlEncoder. For prefix "P?l=",
		 * locale "en", email "ann" and version "2" the result is "P?l=en&email=ann&version=2". The
		 * prefix therefore has to end where the locale value belongs.
		 */
		protected final String buildUrl(Context context, String prefix, String email, String version) {
			return prefix + context.getString(R.string.short_locale_string_for_server) + "&email=" + UrlEncoder.encode(email) + "&version=" + UrlEncoder.encode(version);
		}

		public String getJoinTripUrl() {
			return joinTripUrl;
		}

		public final String getApproverPagePath() {
			return  approverPagePath;
		}

		public String getTripRequestsUrl(){
			return tripRequestsUrl;
		}

		/**
		 * The abstract getters from here down are supplied by each environment. The constructor
		 * never calls them, so they have no effect on the stored fields. In this class only
		 * getAirlineLogoUrl (through getAcceptanceBaseUrl) and getLocalizedUrl (through
		 * getLocalizedUrlPrefix) use any of them.
		 */
		public abstract String getUrlBaseUrl();

		public abstract String getVersionBaseUrl();

		public abstract String getAuthorizeBaseUrl();

		public abstract String getPreferenceBaseUrl();

		public abstract String getLocalizedUrlPrefix();

		public abstract String getBookingsBaseUrl();

		public abstract String getConfigBaseUrl();

		public abstract String getTermsBaseUrl();

		public abstract String getSafetyBaseUrl();

		public abstract String getAcceptanceBaseUrl();

		public abstract String getCancellationBaseUrl();

		public abstract String getDocBaseUrl();

		public abstract String getRebookBaseUrl();

		public abstract String getPropertyBaseUrl();

		public abstract String getHostBaseUrl();

		public abstract String getItineraryBaseUrl();

		public abstract String getMobileSetupBaseUrl();

		public abstract String getRegistrationBaseUrl();
		public abstract String getCarBaseUrl();
		public abstract String getSearchBaseUrl();
		public abstract String getEnvBaseUrl();
		public abstract String getSelectionBaseUrl();
		public abstract String getFlightBaseUrl();
		public abstract String getRailBaseUrl();
		public abstract String getTrainBaseUrl();
		public abstract String getRailShoppingBaseUrl();

		public abstract String getPartnerBaseUrl();

		public abstract String getHotelBaseUrl();

		public abstract String getAccountsBaseUrl();

		public abstract String getWebBaseUrl();

		public abstract String getShareRootUrl();

		public abstract String getShareItemUrlBase();

		public String getShareTripsUrl(){
			return shareTripsUrl;
		};

		public String getShareCollaboratorsBase() {
			return collaboratorsUrl;
		}

		/**
		 * Each environment reports this flag itself; nothing in this class reads it.
		 */
		public abstract boolean isEnvironmentFlagSet();

		/**
		 * The default is null, which getRevokeTokenUrl places in front of its path, so
		 * environments that need a sign-in base override it.
		 */
		public String getNullableBaseUrl() {
			return null;
		}

		public String getSelfShareUrl(){
			return selfShareUrl;
		}

		public String getSelfUrl(){
			return selfUrl;
		}
		public String getApprovedTripsUrl() {
			return approvedTripsUrl;
		}

		public final String getCancelBookingUrl() {
			return  cancelBookingUrl;
		}

		public final String getCheckinUrl(){
			return checkinUrl;
		}

		/**
		 * lang fills the first %s and id the second, and neither is encoded. With lang "fr" and id
		 * "123" the result is apiUrl + "/traveler-safety/v4/safety/country-guides/fr/123/en".
		 */
		public final String getCountryGuideUrl(String lang, String id) {
			return String.format(countryGuideUrl, lang, id);
		}

		public String getApprovedSharesUrl() {
			return approvedSharesUrl;
		}

		public String getRebookCardsUrl() {
			return rebookCardsUrl;
		}

		public final String getSearchHotelsUrl() {
			return searchHotelsUrl;
		}

		public final String getPropertyAvailabilityUrl() {
			return propertyAvailabilityUrl;
		}

		public final String getHotelReservationUrl() {
			return hotelReservationUrl;
		}

		public final String getCancelHotelUrl() {
			return cancelHotelUrl;
		}

		/**
		 * A bare path with no leading slash, like flightCardAuthPath, returned as a constant
		 * instead of from a field.
		 */
		public String getScaPagePath(){
			return "mobile-app-links/flight-booking/sca.html";
		}

		/**
		 * Returns the environment name, so logging a config or joining it into a string shows only
		 * that name.
		 */
		@Override
		public String toString() {
			return getEnvironmentName();
		}

		public static String toHttpsUrl(String url){
			return "https://" + url;
		}

		/**
		 * Same as toHttpsUrl, with the plain http scheme.
		 */
		public static String toHttpUrl(String url) {
			return "http://" + url;
		}

		/**
		 * This and getOptionalUrl default to null and getOptionalSuffix to the empty string;
		 * subclasses may override them.
		 */
		public String getOptionalPath() {
			return null;
		}

		public String getOptionalUrl() {
			return null;
		}

		public String getOptionalSuffix() {
			return "";
		}
	}

	/**
	 * This and the next two paths are static and the same for every environment; callers supply
	 * the host.
	 */
	public static String getResumePath() {
		return "/ext/pwdreset2/Resume";
	}

	public static String getRegistrationPath() {
		return "/ext/reg/Registration";
	}

	public static String getSecurityLinkPath() {
		return "/ext/reg/SecurityLink";
	}

	/**
	 * Reads the volatile field without locking. It returns null until setInstance has been given a
	 * non-null config.
	 */
	public static EnvironmentConfig getInstance() { return instance; }

	// The same config; the Kotlin callers name it getEnv().
	public static EnvironmentConfig getEnv() { return instance; }

	/**
	 * A null argument is ignored and leaves the current config in place, so once one is set the
	 * field can be replaced but never cleared. The method is synchronized, so concurrent calls
	 * store one after another.
	 */
	public static synchronized void setInstance(EnvironmentConfig env){
		if(env == null){
			return;
		}
		instance = env;
	}
}
