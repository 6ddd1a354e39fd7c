/*
 * Assembles an itinerary list sync request. applyProfile fills the extended header, the sync
 * header and a search date range from settings. writeTo streams them as one namespaced XML
 * document, and createRequest pairs that body with a URL and a handler chain that saves the
 * response into the AppFile named at construction. writeTo calls its helpers in a fixed order:
 * liHeader, syncHeaderReq, userLocations, profile, dates, itineraryList. The user profile must be
 * set through setUserProfile before writeTo, while a missing current location falls back to an
 * empty Location.
 */
package com.galletix.request;

import android.content.Context;

import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.MarketingMessagesFormatter;
import com.galletix.schemas.itinerary.UserProfile;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.ConfiguredRequest;
import com.utils.common.utils.AppFile;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.impl.DownloadFactory;
import com.utils.common.utils.download.impl.FileResponseHandler;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.download.impl.TimingResponseHandler;
import com.utils.common.utils.xml.FullXmlWriter;
import com.utils.common.utils.xml.XmlWritable;
import com.welderel.AppPreferences;
import com.welderel.common.utils.StringUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds the XML body of an itinerary list sync request and a download config that writes the
 * response into an AppFile. The header fields and date range stay null until applyProfile sets
 * them.
 */
public class ItineraryListSyncRequest extends ConfiguredRequest implements XmlWritable {
    private UserProfile userProfile;

    private Location currentLocation;
    private boolean syncManually;

    /**
     * Final and fixed at zero, so AppUsageCount is written as 0 in every request.
     */
    private final int appUsageCount = 0;
    /**
     * Target file for the downloaded response; createRequest hands it to a FileResponseHandler.
     */
    private final AppFile storage;

    /**
     * Passes the preferences for the given context to ConfiguredRequest; syncManually starts false
     * until setSyncManually changes it.
     */
    public ItineraryListSyncRequest(final Context context, final String storageName) {
        super(AppPreferences.from(context), true);
        syncManually = false;

        this.storage = new AppFile(context, storageName);
    }

    private Date fromDate;
    private Date toDate;

    /**
     * Both dates are null until applyProfile computes them.
     */
    private void writeDateRange(FullXmlWriter writer) throws IOException {
        writer.writeDate("fromDate", fromDate);
        writer.writeDate("toDate", toDate);
    }

    /**
     * Writes an empty itineraryList element, so the body carries no itinerary entries.
     */
    private void writeItineraryList(FullXmlWriter writer) throws IOException {
        writer.startElement("itineraryList");
        writer.endElement("itineraryList");
    }

    private String osVersion;
    private String connectionType;
    private String protocolVersion;
    private String clientName;
    private String clientVersion;
    private String cityId;
    private String citiesListSupport;

    /**
     * Element order here is the order in the request body. Every field except the getter values
     * comes from applyProfile.
     */
    private void writeLiHeader(FullXmlWriter writer) throws IOException {
        writer.startElement("liHeader");
        writer.writeString("userName", getPrimaryEmail());
        writer.writeString("agentName", getApiKey());
        writer.writeString("deviceId", getBaseUrl());
        writer.writeString("deviceType", getApiVersion());
        writer.writeString("osVersion", osVersion);
        writer.writeString("connectionType", connectionType);
        writer.writeString("protocolVersion", protocolVersion);
        writer.writeString("clientName", clientName);
        // affiliateId reuses getRetryCount, the same value buildRequestUrl puts into the afid
        // query parameter.
        writer.writeLong("affiliateId", getRetryCount());
        writer.writeString("clientVersion", clientVersion);
        // CityId is the value captured by applyProfile, not a fresh read, so a location set
        // afterwards only shows here once applyProfile runs again.
        writer.writeString("CityId", cityId);
        writer.writeString("CitiesListSupport", citiesListSupport);
        writer.endElement("liHeader");
    }

    /**
     * Set by applyProfile to a fixed value at the start of the epoch, with no milliseconds or
     * zone, unlike the lastUpdate fallback in writeProfile.
     */
    private String lastSyncTime;

    private void writeSyncHeader(FullXmlWriter writer) throws IOException {
        writer.startElement("syncHeaderReq");
        writer.writeString("userName", getUsername());
        writer.writeString("LastSyncTime", lastSyncTime);
        // isSyncManually is false unless setSyncManually(true) was called before writing.
        writer.writeBoolean("isSyncManually", syncManually);
        writer.writeLong("AppUsageCount", appUsageCount);
        writer.endElement("syncHeaderReq");
    }

    private void writeUserLocations(FullXmlWriter writer) throws IOException {
        writer.startElement("userLocations");

        // getCurrentLocation never returns null, so with no location set this writes every child
        // of an empty Location.
        writer.startElement("currentLocation");
        writeLocation(writer, getCurrentLocation());
        writer.endElement("currentLocation");

        writer.endElement("userLocations");
    }

    /**
     * userProfile is read with no null check, so setUserProfile must run before writeTo; its home
     * location goes to writeLocation, which also needs a non-null value.
     */
    private void writeProfile(final FullXmlWriter writer) throws IOException {
        writer.startElement("profile");

        writer.writeAttribute("id", userProfile.getId());
        writer.writeAttribute("state", userProfile.getState());
        String lastUpdateDate = userProfile.getLastUpdate();
        // When StringUtils.isEmpty reports the value empty, the epoch start in UTC with
        // milliseconds is sent instead, so the attribute always carries a timestamp.
        if (StringUtils.isEmpty(lastUpdateDate)) {
            lastUpdateDate = "1970-01-01T00:00:00.000Z";
        }
        writer.writeAttribute("lastUpdate", lastUpdateDate);
        writer.writeAttribute("version", userProfile.getVersion());

        writer.startElement("homeLocation");
        writeLocation(writer, userProfile.getHomeLocation());
        writer.endElement("homeLocation");

        writer.writeBoolean("facebookSuggestionAsked", userProfile.isFacebookSuggestionAsked());

        // The unit and currency elements are omitted when blank rather than written empty.
        if (!StringUtils.isBlank(userProfile.getTemperatureUnit())) {
            writer.writeString("temperatureUnit", userProfile.getTemperatureUnit());
        }
        if (!StringUtils.isBlank(userProfile.getDistanceUnit())) {
            writer.writeString("distanceUnit", userProfile.getDistanceUnit());
        }
        if (!StringUtils.isBlank(userProfile.getBookingCurrency())) {
            writer.writeString("bookingCurrency", userProfile.getBookingCurrency());
        }

        final Integer maPushNotifications = userProfile.getMAPushNotification();

        // Written only when set; the Integer is unboxed to int and widened for writeLong.
        if (maPushNotifications != null) {
            writer.writeLong("MAPushNotification", maPushNotifications.intValue());
        }

        // Unlike the unit fields, the agent phone is checked only for null, so an empty string is
        // still written.
        if (userProfile.getCorporateTravelAgentPhoneNumber() != null) {
            writer.writeString("corporateTravelAgentPhoneNumber", userProfile.getCorporateTravelAgentPhoneNumber());
        }

        // The one-time marketing request is formatted into a single string, and the element is
        // dropped when that string is blank.
        final String requests = MarketingMessagesFormatter.format(userProfile.getOneTimeMarketingMessagesRequest());

        if (StringUtils.isNotBlank(requests)) {
            writer.writeString("marketingMessagesRequest", requests);
        }

        writer.endElement("profile");
    }

    /**
     * Writes the children of the caller's wrapper element, so the current and home locations share
     * this child order; location must be non-null.
     */
    private void writeLocation(FullXmlWriter writer, Location location) throws IOException {
        writer.writeString("Name", location.getName());
        writer.writeString("Street", location.getStreet());
        writer.writeString("Number", location.getNumber());
        writer.writeString("City", location.getCity());
        writer.writeString("StateOrProvince", location.getStateOrProvince());
        writer.writeString("CountryCode", location.getCountryCode());
        writer.writeString("CountryName", location.getCountryName());
        writer.writeString("ZipCode", location.getZipCode());
        writer.writeDoubleObject("Longitude", location.getLongitude());
        writer.writeDoubleObject("Latitude", location.getLatitude());
        writer.writeString("PoiCode", location.getPoiCode());
        writer.writeString("LocationId", location.getLocationId());
        writer.writeString("NearestLocationId", location.getNearestLocationId());
        writer.writeInteger("GMTOffset", location.getGMTOffset());
        writer.writeInteger("DSTRule", location.getDSTRule());
        writer.writeString("CityId", location.getCityId());
    }

    /**
     * Appends the afid query parameter to the environment's sync itinerary URL; for example, a
     * retry count of 3 gives the base URL followed by ?afid=3.
     */
    private String buildRequestUrl() {
        final ServerEnvironments.EnvironmentConfig environments = ServerEnvironments.getInstance();
        final String url = environments.getSyncItineraryUrl();

        return url + "?afid=" + getRetryCount();
    }

    /**
     * Namespace URI bound to the msi prefix and used for the root SyncItineraryListRequest
     * element.
     */
    private static final String url = "http://schemas.vendor.example/SyncItinerary/";

    @Override
    public void writeTo(final FullXmlWriter writer) throws IOException {
        // b.0 XML document
        writer.startDocument();

        // b.1 Set supported prefixes
        writer.startPrefixMapping("msi", url);

        // b.2 Write the request
        writer.startTag(url, "SyncItineraryListRequest");
        {
            // Each helper appends directly inside the open root element, so the order of these
            // calls is the element order in the body.
            writeLiHeader(writer);
            writeSyncHeader(writer);
            writeUserLocations(writer);
            writeProfile(writer);
            writeDateRange(writer);
            writeItineraryList(writer);
        }
        writer.endTag(url, "SyncItineraryListRequest");

        // b.end.1 Mark the end of XML document
        writer.endDocument();
    }

    @Override
    public RequestConfig createRequest() {
        // reload is called before any handler or URL is built. The handler chain nests outward:
        // the file writer sits inside the stream body handler, which sits inside the timing
        // handler. DownloadFactory receives that chain together with this request as its
        // XmlWritable body.
        reload();

        // Build the main request processor.
        final StreamBodyHandler bodyProcessor = new StreamBodyHandler(new FileResponseHandler(storage, false));

        // Use the timing message handler.
        final TimingResponseHandler messageProcessor = new TimingResponseHandler(bodyProcessor);

        // Build the service request.
        return DownloadFactory.create(buildRequestUrl(), this, messageProcessor);
    }

    @Override
    protected void applyProfile(final SettingsManager settings) {
        super.applyProfile(settings);

        // Extended header.
        osVersion = settings.getOsVersion();
        // connectionType, protocolVersion, clientName and citiesListSupport are constants; only
        // osVersion and clientVersion come from settings.
        connectionType = "UNKNOWN";
        protocolVersion = "6.0";
        clientName = "ANDROID";
        clientVersion = settings.getAppVersion();

        // If no location was set, getCurrentLocation creates an empty one here and that Location's
        // city id is used.
        cityId = getCurrentLocation().getCityId();
        citiesListSupport = "2000";

        // Sync header.
        lastSyncTime = "1970-01-01T00:00:00";

        // The search date range: from 36 hours ago to 121 months later.
        final Calendar calendar = DateUtils.newGmtCalendar();

        // The start time comes from the settings time source, so a different time source shifts
        // both dates.
        calendar.setTime(settings.getTimeSource().currentDate());

        // Calendar.add on HOUR_OF_DAY moves by whole hours across day boundaries: 06:00 GMT
        // becomes 18:00 GMT two days earlier.
        calendar.add(Calendar.HOUR_OF_DAY, -36);
        fromDate = calendar.getTime();

        // 4 * 30 + 1 is 121 months, added to fromDate rather than to the current time, so toDate
        // lies 121 months after the point 36 hours back; Calendar clamps the day of month when the
        // target month is shorter.
        calendar.add(Calendar.MONTH, 4 * 30 + 1);
        toDate = calendar.getTime();
    }

    /**
     * Lazily creates and keeps an empty Location, so callers and the writers never see null.
     */
    public Location getCurrentLocation() {
        if (currentLocation == null) {
            currentLocation = new Location();
        }

        return currentLocation;
    }

    public void setCurrentLocation(final Location location) {
        // Stores location.clone() instead of the caller's instance; null clears the field, and the
        // next getCurrentLocation call creates an empty Location.
        this.currentLocation = (location == null) ? null : location.clone();
    }

    public void setSyncManually(final boolean syncManually) {
        this.syncManually = syncManually;
    }

    public void setUserProfile(final UserProfile userProfile) {
        // Kept by reference, not copied; writeProfile reads it only when the body is written, so
        // changes made before then are sent.
        this.userProfile = userProfile;
    }
}
