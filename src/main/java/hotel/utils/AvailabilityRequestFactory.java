/*
 * Turns a hotel result item into a per-hotel availability request for the download cache. The
 * outer class holds search parameters set by the caller, such as dates, counts, country, traveler,
 * session cookie and the preferred-hotel flag. createDownload merges them with the item's hotel,
 * harp, session and IATA values into an AvailabilityRequest and returns its JSON download handler.
 * A feature flag read on each request picks between two base URLs, and AvailabilityRequest builds
 * the query string in buildUrl. The check-in and check-out dates must be set first, since buildUrl
 * formats them without a null check.
 */
package hotel.utils;

import com.utils.common.ServerEnvironments;
import com.utils.common.request.JsonRequest;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.RequestSpec;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.utils.resources.DownloadFactory;

import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;

import java.util.Calendar;

public class AvailabilityRequestFactory implements DownloadFactory {

    private String countryCode;
    private String travelerGuid;
    private Calendar checkOutDate;
    /**
     * Guest count defaults to 1, but room count defaults to 0, so a caller that never sets it
     * sends rooms=0.
     */
    private int guestCount = 1;
    private int roomCount;
    /**
     * Volatile so a cookie set on one thread is seen by the thread building requests; the other
     * fields have no such guarantee.
     */
    private volatile String sessionCookie;
    private Calendar checkInDate;
    private boolean enforcePreferredHotel;

    private String getCountryCode() {
        return countryCode;
    }

    private Calendar getCheckOutDate() {
        return checkOutDate;
    }

    private int getGuestCount() {
        return guestCount;
    }

    private int getRoomCount() {
        return roomCount;
    }

    private String getSessionCookie() {
        return sessionCookie;
    }

    private Calendar getCheckInDate() {
        return checkInDate;
    }

    private String getTravelerGuid() {
        return travelerGuid;
    }

    private boolean isEnforcePreferredHotel() {
        return enforcePreferredHotel;
    }

    @Override
    public RequestSpec createDownload(Object key, Object value) {
        return createRequest((String) key, (CwtHotelResultItemWrapper) value);
    }

    /**
     * The key is not read; value must be non-null and must return a non-null result, or
     * getIataCode fails with NullPointerException. The flag is read with a default of false on
     * every call, so a flag change takes effect on the next request.
     */
    public RequestSpec createRequest(String key, CwtHotelResultItemWrapper value) {
        boolean nodeBackend = LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-use-node-hotel-booking", false);
        final AvailabilityRequest request = new AvailabilityRequest();

        request.setTravelerGuid(getTravelerGuid());
        // buildUrl appends "version=1" straight after this string, so both base URLs must already
        // end where a query parameter can follow.
        request.setBaseUrl(nodeBackend ? ServerEnvironments.getInstance().getPropertyAvailabilityUrl() : ServerEnvironments.getInstance().getSearchBaseUrl());
        request.setHotelId(value.getHotelId());
        request.setHarpId(value.getHarpId());
        // The same Calendar objects are passed, not copies, so changing them before the URL is
        // built changes the dates sent.
        request.setStartDate(getCheckInDate());
        request.setEndDate(getCheckOutDate());
        request.setIataCode(value.getResult().getIataCode());
        request.setCountryCode(getCountryCode());
        request.setRoomCount(getRoomCount());
        request.setGuestCount(getGuestCount());
        request.setSessionId(value.getSessionId());
        request.setSessionCookie(getSessionCookie());
        request.setEnforcePreferredHotel(isEnforcePreferredHotel());
        return request.createJsonDownloadRequestHandler();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCheckOutDate(Calendar checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setEnforcePreferredHotel(boolean enforcePreferredHotel) {
        this.enforcePreferredHotel = enforcePreferredHotel;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setSessionCookie(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }

    public void setCheckInDate(Calendar checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setTravelerGuid(String guid) {
        this.travelerGuid = guid;
    }

    /**
     * Request for one hotel whose JSON reply is read as CwtHotelAvailabilityResponseWrapper; the
     * auth header is always added.
     */
    static final class AvailabilityRequest extends JsonRequest {
        private String hotelId;
        private String harpId;
        private Calendar startDate;
        private Calendar endDate;
        private String iataCode;
        private String countryCode;
        private int roomCount;
        private int guestCount = 1;
        private String sessionId;
        private String travelerGuid;
        private boolean enforcePreferredHotel;

        AvailabilityRequest() {
            super(CwtHotelAvailabilityResponseWrapper.class, true);
            setAddAuthHeader(true);
        }

        @Override
        protected String buildUrl() {
            StringBuilder builder = new StringBuilder();
            String baseUrl = getBaseUrl();
            // A missing base URL fails fast with IllegalStateException rather than producing a
            // relative URL.
            if (baseUrl == null) {
                throw new IllegalStateException();
            }

            builder.append(baseUrl);
            builder.append("version=1");
            builder.append("&hotelCode=").append(UrlEncoder.encode(getHotelId()));

            // Both dates use the ISO_DATE pattern; a null start or end date throws
            // NullPointerException on getTime.
            DateFormatter dateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
            builder.append("&start=").append(dateFormatter.format(getStartDate().getTime()));
            builder.append("&end=").append(dateFormatter.format(getEndDate().getTime()));
            builder.append("&rooms=").append(getRoomCount());
            // The same guest count is sent under two parameter names.
            builder.append("&guestCount=").append(getGuestCount());
            builder.append("&numberOfGuests=").append(getGuestCount());
            builder.append("&sessionId=").append(UrlEncoder.encode(getSessionId()));
            builder.append("&iataCode=").append(UrlEncoder.encode(getIataCode()));
            builder.append("&enforcePreferredHotelLogic=").append(this.isEnforcePreferredHotel());
            String travelerGuid = getTravelerGuid();
            // The traveler GUID is only sent when it is set, while harpId is always appended.
            if (travelerGuid != null) {
                builder.append("&travelerExternalGuid=").append(UrlEncoder.encode(travelerGuid));
            }

            builder.append("&harpId=").append(UrlEncoder.encode(getHarpId()));

            String countryCode = getCountryCode();
            // Unlike the other text values, the country code is appended without URL encoding, so
            // it has to hold only URL-safe characters.
            if (countryCode != null) {
                builder.append("&countryCode=").append(countryCode);
            }

            return builder.toString();
        }

        private String getTravelerGuid() {
            return travelerGuid;
        }

        public String getCountryCode() {
            return countryCode;
        }

        Calendar getEndDate() {
            return endDate;
        }

        int getGuestCount() {
            return guestCount;
        }

        public String getHarpId() {
            return harpId;
        }

        String getHotelId() {
            return hotelId;
        }

        String getIataCode() {
            return iataCode;
        }

        int getRoomCount() {
            return roomCount;
        }

        String getSessionId() {
            return sessionId;
        }

        Calendar getStartDate() {
            return startDate;
        }

        boolean isEnforcePreferredHotel() {
            return enforcePreferredHotel;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        void setEndDate(Calendar endDate) {
            this.endDate = endDate;
        }

        void setEnforcePreferredHotel(boolean enforcePreferredHotel) {
            this.enforcePreferredHotel = enforcePreferredHotel;
        }

        void setGuestCount(int guestCount) {
            this.guestCount = guestCount;
        }

        public void setHarpId(String harpId) {
            this.harpId = harpId;
        }

        void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        void setIataCode(String iataCode) {
            this.iataCode = iataCode;
        }

        void setRoomCount(int roomCount) {
            this.roomCount = roomCount;
        }

        void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        void setStartDate(Calendar startDate) {
            this.startDate = startDate;
        }

        public void setTravelerGuid(String guid) {
            this.travelerGuid = guid;
        }
    }

}
