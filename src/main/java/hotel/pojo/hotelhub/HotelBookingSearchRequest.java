/*
 * Parameter object for a location-based hotel search. It holds stay dates as strings, guest and
 * room counts, coordinates, thumbnail dimensions, an optional radius with its unit, an
 * encouragement-message request, a traveler external guid, a session id and a paging reference.
 * The constructor sets every field and falls back to "ML" as the radius unit when none is given.
 * Several fields (the paging reference, radius unit, encouragement request and traveler guid) have
 * no getter here.
 */
package hotel.pojo.hotelhub;

import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.common.utils.StringUtils;

import hotel.encouragmentmessages.network.request.EncouragementMessageRequest;

public class HotelBookingSearchRequest implements LoadedInRuntime{

    private String checkInDate;// Check-in date.
    private String checkOutDate;// Check-out date.
    private String nextItemReference;
    private int numberOfGuests;// Number of guests.
    private int numOfRooms;// Number of rooms.
    private double longitude;// Longitude.
    private double latitude;// Latitude.
    private int thumbnailWidth;// Thumbnail image width.
    private int thumbnailHeight;// Thumbnail image height.
    /**
     * Boxed, so it can be null when no radius is supplied, and getRadius then returns null.
     */
    private Integer radius;
    /**
     * This initializer is the fallback the constructor keeps whenever the given unit is blank.
     */
    private String radiusUnit = "ML";

    private EncouragementMessageRequest encourageMessageDataRQ;
    private String travelerExternalGuid;
    private String sessionId;

    public HotelBookingSearchRequest(String checkInDate, String checkOutDate, int numberOfGuests, int numOfRooms,
		    double longitude, double latitude, int thumbnailWidth, int thumbnailHeight,
		    Integer radius, EncouragementMessageRequest encouragementRequest, String travelerExternalGuid,
		    String sessionId, String nextItemReference, String radiusUnit) {

        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.numberOfGuests = numberOfGuests;
        this.numOfRooms = numOfRooms;
        this.longitude = longitude;
        this.latitude = latitude;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.radius = radius;
	    this.encourageMessageDataRQ = encouragementRequest;
	    this.travelerExternalGuid = travelerExternalGuid;
	    this.sessionId = sessionId;
	    this.nextItemReference = nextItemReference;
	    // Assignments run after field initializers, so this.radiusUnit still holds "ML" here and
	    // is kept when StringUtils.isBlank reports the argument as blank.
	    this.radiusUnit = StringUtils.isBlank(radiusUnit) ? this.radiusUnit : radiusUnit;
    }


    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNumOfRooms() {
        return numOfRooms;
    }

    public int getNumberOfGuests() {
        return numberOfGuests;
    }

    /**
     * May return null, so unboxing the result without a check can throw.
     */
    public Integer getRadius() {
        return radius;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Replaces the paging reference that the constructor set.
     */
    public void setNextItemReference(String nextItemReference) {
        this.nextItemReference = nextItemReference;
    }

    public void setNumOfRooms(int numOfRooms) {
        this.numOfRooms = numOfRooms;
    }

    public void setNumberOfGuests(int numberOfGuests) {
        this.numberOfGuests = numberOfGuests;
    }

    /**
     * Takes a primitive int that is autoboxed, so this setter cannot reset the radius to null.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

}
