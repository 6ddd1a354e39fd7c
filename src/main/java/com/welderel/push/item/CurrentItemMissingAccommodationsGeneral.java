/*
 * Local itinerary item carrying a text, an expiration date and a stay's location, traveller count,
 * check-in and check-out dates and region ids, all read from the cdr JSON. create builds it from a
 * push and cdr pair. It is restored through internalizeFields, which must match externalize field
 * for field. It holds no pending state, so it is never dirty, and merging adds nothing beyond the
 * base class update.
 */
package com.welderel.push.item;

import com.utils.common.utils.DataStreams;
import com.welderel.sync.LocalItem;
import com.welderel.sync.LocalItemBase;
import com.welderel.utils.JsonUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.json.JSONObject;

public final class CurrentItemMissingAccommodationsGeneral extends LocalItemBase {

    private String text;
    private Long expirationDate;
    private Double latitude;
    private Double longitude;
    private Integer numberOfTravelers;
    private String checkInDate;
    private String checkOutDate;
    private String countryId;
    private String stateId;
    private String city;



    /**
     * Keys for the text, ids and expiration; the TAG_ keys below name the location and stay
     * details in the same cdr object.
     */
    private static final String KEY_text = "text";
    private static final String KEY_itemId = "itemId";
    private static final String KEY_itineraryId = "itineraryId";
    private static final String KEY_utcExpirationDate = "utcExpirationDate";

    private static final String TAG_latCity = "latCity";
    private static final String TAG_longCity = "longCity";
    private static final String TAG_numberOfTravelers = "numberOfTravelers";
    private static final String TAG_checkInDate = "checkInDate";
    private static final String TAG_checkOutDate = "checkOutDate";
    private static final String TAG_countryId = "countryId";
    private static final String TAG_stateId = "stateId";
    private static final String TAG_city = "city";


    /**
     * Every value comes from cdr; push is only checked for null by create.
     */
    private void populateFrom(final JSONObject push, final JSONObject cdr)
    {
        text = JsonUtils.getString(cdr, KEY_text);
        setItineraryId(JsonUtils.getString(cdr, KEY_itineraryId));
        setItemId(JsonUtils.getString(cdr, KEY_itemId));
        expirationDate = JsonUtils.getLong(cdr, KEY_utcExpirationDate);
        latitude = JsonUtils.getDouble(cdr, TAG_latCity);
        longitude = JsonUtils.getDouble(cdr, TAG_longCity);
        numberOfTravelers = JsonUtils.getInteger(cdr, TAG_numberOfTravelers);
        checkInDate = JsonUtils.getString(cdr, TAG_checkInDate);
        checkOutDate = JsonUtils.getString(cdr, TAG_checkOutDate);
        countryId = JsonUtils.getString(cdr, TAG_countryId);
        stateId = JsonUtils.getString(cdr, TAG_stateId);
        city = JsonUtils.getString(cdr, TAG_city);

    }

    /**
     * Returns null unless both objects are present; oldKey is handed to the LocalItemBase
     * constructor.
     */
    public static CurrentItemMissingAccommodationsGeneral create(final JSONObject push, final JSONObject cdr, final Long oldKey)
    {
        final CurrentItemMissingAccommodationsGeneral result;

        if(push != null && cdr != null)
        {
            result = new CurrentItemMissingAccommodationsGeneral(oldKey);
            result.populateFrom(push, cdr);
        }
        else
        {
            result = null;
        }

        return result;
    }

    /**
     * Public no-argument constructor that gives the item a null key.
     */
    public CurrentItemMissingAccommodationsGeneral()
    {
        this(null);
    }

    protected CurrentItemMissingAccommodationsGeneral(final Long key)
    {
        super((byte) 1, 3, key);
    }

    /**
     * A missing or non-positive expiration date means already expired. An expiration of 500 is not
     * expired at 500 but is at 501.
     */
    @Override
    public boolean isExpiredAt(final long time) {
        final Long expiredAt = expirationDate;
        return expiredAt == null ? true : (expiredAt > 0 ? time > expiredAt : true);
    }

    /**
     * Only the base update applies; none of this class's own fields are copied from other.
     */
    @Override
    public void updateFrom(final LocalItem other) {
        super.updateFrom(other);
    }

    /**
     * Reads the fields after the base ones, in the same order externalize writes them; reordering
     * either side breaks reading of stored items.
     */
    @Override
    protected void internalizeFields(DataInput in) throws IOException
    {
        super.internalizeFields(in);
        text = DataStreams.readNullableString(in);
        expirationDate = DataStreams.readNullableLongValue(in);
        latitude = DataStreams.readNullableDouble(in);
        longitude = DataStreams.readNullableDouble(in);
        numberOfTravelers = DataStreams.readNullableInt(in);
        checkInDate = DataStreams.readNullableString(in);
        checkOutDate = DataStreams.readNullableString(in);
        countryId = DataStreams.readNullableString(in);
        stateId = DataStreams.readNullableString(in);
        city = DataStreams.readNullableString(in);
    }

    @Override
    public void externalize(DataOutput out) throws IOException
    {
        super.externalize(out);
        DataStreams.writeNullableString(out, text);
        DataStreams.writeNullableLong(out, expirationDate);
        DataStreams.writeNullableDouble(out, latitude);
        DataStreams.writeNullableDouble(out, longitude);
        DataStreams.writeNullableInt(out, numberOfTravelers);
        DataStreams.writeNullableString(out, checkInDate);
        DataStreams.writeNullableString(out, checkOutDate);
        DataStreams.writeNullableString(out, countryId);
        DataStreams.writeNullableString(out, stateId);
        DataStreams.writeNullableString(out, city);
    }

    /**
     * No pending notifications exist here, so clearing does nothing and isDirty always returns
     * false.
     */
    @Override
    public void clearPendingState() { }

    @Override
    public boolean isDirty() { return false; }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public String getCity() {
        return city;
    }

    public String getCountryId() {
        return countryId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getNumberOfTravelers() {
        return numberOfTravelers;
    }

    public String getStateId() {
        return stateId;
    }
}
