/*
 * Represents one hotel in a result list. It combines the search result, a session id,
 * encouragement messages, and three availability-wrapper slots whose prices feed filtering, the UI
 * and what is displayed. The UI-data slot drives mAvailabilityStatus: 0 for none, 2 for success, 3
 * when there is no valid price, 4 when failed. The display slot can lag behind until
 * commitHotelAvailabilityResponseUiDisplayData copies the UI data into it. Only the result,
 * session id, UI-data wrapper, status and message map are written. Flags taken from the result and
 * the filter and display slots are rebuilt by initFromResult after reading.
 */
package hotel.pojo.data;

import androidx.annotation.Keep;

import com.utils.common.utils.download.ConstructorInternalizable;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import hotel.encouragmentmessages.network.response.EncouragementMessageTypeResponse;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAdditionalInformationResponse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CwtHotelResultItemWrapper extends ListItem implements KeepPersistable, ConstructorInternalizable, DataStreams.MapReader, DataStreams.MapWriter {
    /**
     * Shared factory used to read and write each inner list of string maps in the encouragement
     * message map.
     */
    private static final EncouragementMessageTypeResponse.PersistableMapFactory INNER_MAP_VALUE_FACTORY = new EncouragementMessageTypeResponse.PersistableMapFactory();
    /**
     * The transient flags, counts and score below are copied from mResult at construction and
     * after reading, so they are never written.
     */
    private transient boolean mAgencyPreferred;
    private int mAvailabilityStatus;
    private transient int mCompanyPastHotels;
    private transient boolean mCompanyPreferred;
    /**
     * Maps a message type to a list of string maps. It may be null, a case getItemType and
     * getSpecificEncouragementMessage both check.
     */
    private Map<String, List<Map<String, String>>> mEncouragementMessages;
    private transient HotelAdditionalInformationResponse mHotelAdditionalInfo;
    /**
     * Volatile, so a reference stored by one thread is visible to readers on other threads. This
     * filter slot is transient and is restored from the UI data after reading.
     */
    private transient volatile CwtHotelAvailabilityResponseWrapper mHotelAvailabilityResponseFilterData;
    private volatile CwtHotelAvailabilityResponseWrapper mHotelAvailabilityResponseUiData;
    private transient volatile CwtHotelAvailabilityResponseWrapper mHotelAvailabilityResponseUiDisplayData;
    private transient long mScore;
    private String mSessionId;
    /**
     * Stays -1 until setScoreSortIndex assigns a position.
     */
    private transient int scoreSortIndex = -1;
    private CwtHotelResult mResult;
    private transient boolean mUserPastHotels;

    /**
     * result must be non-null, because its fields are copied at once. A new item starts at status
     * 0 with all three availability slots empty.
     */
    public CwtHotelResultItemWrapper(CwtHotelResult result, int sortIndex, String sessionId) {
        super(sortIndex);
        this.mResult = result;
        this.mSessionId = sessionId;
        setScore(result);
        setAgencyPreferred(result);
        setCompanyPreferred(result);
        setUserPastHotels(result);
        setCompanyPastHotels(result);
        this.mAvailabilityStatus = 0;
    }

    /**
     * Adapts the untyped MapWriter callback to the String overload below.
     */
    @Override
    public void writePersistableKey(DataOutput o, Object key) throws IOException {
        writePersistableKey(o, (String) key);
    }

    /**
     * Adapts the untyped callback to the List overload, which writes through
     * INNER_MAP_VALUE_FACTORY.
     */
    @Override
    public void writePersistableValue(DataOutput o, Object value) throws IOException {
        writePersistableValue(o, (List) value);
    }

    @Override
    public String createPersistableKey(DataInput i) throws IOException {
        return i.readUTF();
    }

    @Override
    public HashMap<String, List<Map<String, String>>> createPersistableMap() {
        return new HashMap<>();
    }

    /**
     * Reads with the same factory that writePersistableValue writes with, so each list
     * round-trips.
     */
    @Override
    public List<Map<String, String>> createPersistableValue(DataInput i) throws IOException {
        return (List) DataStreams.readCollectionInto(INNER_MAP_VALUE_FACTORY, i, null);
    }

    public void writePersistableKey(DataOutput o, String key) throws IOException {
        o.writeUTF(key);
    }

    public void writePersistableValue(DataOutput o, List<Map<String, String>> value) throws IOException {
        DataStreams.writePersistableCollection(INNER_MAP_VALUE_FACTORY, o, value);
    }

    @Keep
    public CwtHotelResultItemWrapper(DataInput i) throws IOException {
        super(i);
        doInternalizeSelf(i);
    }

    /**
     * The read order must match externalize exactly: result, session id, UI-data wrapper, status,
     * then the message map.
     */
    private final void doInternalizeSelf(DataInput i) throws IOException {
        this.mResult = (CwtHotelResult) DataStreams.readNullableInstance(CwtHotelResult.class, i);
        this.mSessionId = DataStreams.readNullableString(i);
        this.mHotelAvailabilityResponseUiData = (CwtHotelAvailabilityResponseWrapper) DataStreams.readNullableInstance(CwtHotelAvailabilityResponseWrapper.class, i);
        this.mAvailabilityStatus = i.readInt();
        this.mEncouragementMessages = (Map) DataStreams.readMap(this, i);
        // Must run after mAvailabilityStatus is read, because initFromResult may keep or replace
        // that value.
        initFromResult(this.mResult);
    }

    /**
     * Returns 4 if the wrapper is marked failed, else 2 when it has a currency and a positive
     * price, else 3. For example, price 0 with a currency gives 3.
     */
    private static int getAvailabilityStatusFromValidAvailability(CwtHotelAvailabilityResponseWrapper hotelAvailabilityResponse) {
        boolean valid;
        if (hotelAvailabilityResponse.isFailed()) {
            return 4;
        }
        double price = hotelAvailabilityResponse.getActualPrice();
        String currency = hotelAvailabilityResponse.getActualCurrencyCode();
        if (currency != null && price > 0.0d) {
            valid = true;
        } else {
            valid = false;
        }
        if (!valid) {
            return 3;
        }
        return 2;
    }

    private static int getInitialAvailabilityStatus(CwtHotelAvailabilityResponseWrapper wrapper) {
        if (wrapper == null) {
            return 0;
        }
        return getAvailabilityStatusFromValidAvailability(wrapper);
    }

    private void initFromResult(CwtHotelResult result) {
        setScore(result);
        setAgencyPreferred(result);
        setCompanyPreferred(result);
        setUserPastHotels(result);
        setCompanyPastHotels(result);
        // The stored UI data also becomes the filter and display data, so after reading all three
        // slots hold the same instance.
        CwtHotelAvailabilityResponseWrapper lastComittedFilterDataWrapper = this.mHotelAvailabilityResponseUiData;
        this.mHotelAvailabilityResponseFilterData = lastComittedFilterDataWrapper;
        this.mHotelAvailabilityResponseUiDisplayData = lastComittedFilterDataWrapper;
        // A stored status 3 with no wrapper is kept, since recomputing would turn it into 0.
        // Otherwise the status is recomputed: a stored 4 or 1 with no wrapper becomes 0.
        if (lastComittedFilterDataWrapper != null || this.mAvailabilityStatus != 3) {
            this.mAvailabilityStatus = getInitialAvailabilityStatus(lastComittedFilterDataWrapper);
        }
    }

    /**
     * Lets the UI price and currency reflect the latest UI data. The filter slot is left
     * untouched.
     */
    public final void commitHotelAvailabilityResponseUiDisplayData() {
        CwtHotelAvailabilityResponseWrapper dataAfterFilterChange = this.mHotelAvailabilityResponseUiData;
        if (dataAfterFilterChange != this.mHotelAvailabilityResponseUiDisplayData) {
            this.mHotelAvailabilityResponseUiDisplayData = dataAfterFilterChange;
        }
    }

    @Override
    public void externalize(DataOutput o) throws IOException {
        super.externalize(o);
        DataStreams.writeExternalizable(o, this.mResult);
        DataStreams.writeNullableString(o, this.mSessionId);
        DataStreams.writeExternalizable(o, this.mHotelAvailabilityResponseUiData);
        o.writeInt(this.mAvailabilityStatus);
        // Written last, after the status, so doInternalizeSelf must read it last.
        DataStreams.writePersistableMap(this, o, this.mEncouragementMessages);
    }

    public boolean getAgencyPreferred() {
        return this.mAgencyPreferred;
    }

    public int getAvailabilityStatus() {
        return this.mAvailabilityStatus;
    }

    public String getChainCode() {
        return this.mResult.getChainCode();
    }

    public int getCompanyPastHotels() {
        return this.mCompanyPastHotels;
    }

    public boolean getCompanyPreferred() {
        return this.mCompanyPreferred;
    }

    public String getDisplayCurrencyCode() {
        CwtHotelAvailabilityResponseWrapper displayData = this.mHotelAvailabilityResponseUiDisplayData;
        return displayData == null ? null : displayData.getActualCurrencyCode();
    }

    /**
     * Returns -1 when nothing is displayed. compareByAvailabilityStatus treats negative prices as
     * unknown.
     */
    public double getDisplayPrice() {
        CwtHotelAvailabilityResponseWrapper displayData = this.mHotelAvailabilityResponseUiDisplayData;
        return displayData == null ? -1.0d : displayData.getActualPrice();
    }

    public String getHarpId() {
        return this.mResult.getHarpId();
    }

    public final CwtHotelAvailabilityResponseWrapper getHotelAvailabilityResponseFilterData() {
        return this.mHotelAvailabilityResponseFilterData;
    }

    public final CwtHotelAvailabilityResponseWrapper getHotelAvailabilityResponseUiData() {
        return this.mHotelAvailabilityResponseUiData;
    }

    public final CwtHotelAvailabilityResponseWrapper getHotelAvailabilityResponseUiDisplayData() {
        return this.mHotelAvailabilityResponseUiDisplayData;
    }

    public String getHotelId() {
        return this.mResult.getHotelId();
    }

    public String getImageUrl() {
        return this.mResult.getImageUrl();
    }

    @Override
    public long getItemId() {
        return getWMHotelId();
    }

    /**
     * Returns 301 when a "hotel_booking_daily" message exists, otherwise 300. CwtShowMoreWrapper
     * uses 302.
     */
    @Override
    public final int getItemType() {
        if (this.mEncouragementMessages == null || getSpecificEncouragementMessage("hotel_booking_daily") == null) {
            return 300;
        }
        return 301;
    }

    public double getLatitude() {
        return this.mResult.getLatitude();
    }

    public Map<String, List<Map<String, String>>> getListEncouragementMessages() {
        return this.mEncouragementMessages;
    }

    public double getLongitude() {
        return this.mResult.getLongitude();
    }

    public final double getMaxPrice() {
        return this.mResult.getMaxPrice();
    }

    public final double getMinPrice() {
        return this.mResult.getMinPrice();
    }

    /**
     * Falls back to the result's minimum price when the wrapper is null or lacks a currency or a
     * positive price. Price 0 or -1 returns getMinPrice(), while 150 with a currency returns 150.
     */
    public final double getMostAccuratePriceFor(CwtHotelAvailabilityResponseWrapper availabilityResponse) {
        double actualPrice;
        String actualCurrencyCode;
        if (availabilityResponse == null) {
            actualPrice = -1.0d;
            actualCurrencyCode = null;
        } else {
            actualPrice = availabilityResponse.getActualPrice();
            actualCurrencyCode = availabilityResponse.getActualCurrencyCode();
        }
        if (actualCurrencyCode == null || actualPrice <= 0.0d || actualPrice == -1.0d) {
            return getMinPrice();
        }
        return actualPrice;
    }

    public final double getMostAccuratePriceForFilter() {
        return getMostAccuratePriceFor(this.mHotelAvailabilityResponseFilterData);
    }

    public final double getMostAccuratePriceForUI() {
        return getMostAccuratePriceFor(this.mHotelAvailabilityResponseUiDisplayData);
    }

    public String getName() {
        return this.mResult.getName();
    }

    public String getPolicy() {
        return this.mResult.getPolicy();
    }

    public CwtHotelResult getResult() {
        return this.mResult;
    }

    public long getScore() {
        return this.mScore;
    }

    public int getScoreSortIndex() {
        return this.scoreSortIndex;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    /**
     * Returns the first map in that type's list, or null when the map or the entry is absent. An
     * entry holding an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public Map<String, String> getSpecificEncouragementMessage(String messageType) {
        List<Map<String, String>> encouragementList;
        if (!(this.mEncouragementMessages == null || (encouragementList = this.mEncouragementMessages.get(messageType)) == null)) {
            return encouragementList.get(0);
        }
        return null;
    }

    public double getStarRating() {
        return this.mResult.getStarRating();
    }

    public boolean getUserPastHotels() {
        return this.mUserPastHotels;
    }

    public long getWMHotelId() {
        return this.mResult.getWmHotelId();
    }

    public HotelAdditionalInformationResponse getmHotelAdditionalInfo() {
        return this.mHotelAdditionalInfo;
    }

    public boolean hasAvailabilityStatusFailed() {
        // True only for status 4 (failed). Status 3 (sold out) is reported by isSoldOut.
        return this.mAvailabilityStatus == 4;
    }

    /**
     * True only when UI data is set and the filter slot holds that same instance, compared by
     * reference.
     */
    public final boolean hasHotelAvailabilityUiAndFilterData() {
        CwtHotelAvailabilityResponseWrapper uiData = this.mHotelAvailabilityResponseUiData;
        return uiData != null && this.mHotelAvailabilityResponseFilterData == uiData;
    }

    /**
     * Treats coordinates of exactly 0,0 as missing. Any other pair, even one with a zero part,
     * counts as present.
     */
    public boolean hasLatLong() {
        return (this.mResult.getLatitude() == 0.0d && this.mResult.getLongitude() == 0.0d) ? false : true;
    }

    public boolean hasNoHotelAvailability() {
        return this.mHotelAvailabilityResponseUiData == null && this.mHotelAvailabilityResponseUiDisplayData == null
                && this.mHotelAvailabilityResponseFilterData == null;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        super.internalize(in);
        doInternalizeSelf(in);
    }

    public boolean isAvailabilityStatusSuccess() {
        return this.mAvailabilityStatus == 2;
    }

    public boolean isElectricVehicleCharging() {
        return this.mResult.isEvChargingIncluded();
    }

    /**
     * True only when the given wrapper is the same instance in all three slots.
     */
    public boolean isHotelAvailabilityCommitted(CwtHotelAvailabilityResponseWrapper availabilityWrapper) {
        return isHotelAvailabilityUiDatasCommitted(availabilityWrapper) && availabilityWrapper == this.mHotelAvailabilityResponseFilterData;
    }

    public boolean isHotelAvailabilityUiDatasCommitted(CwtHotelAvailabilityResponseWrapper availabilityWrapper) {
        return availabilityWrapper == this.mHotelAvailabilityResponseUiData && availabilityWrapper == this.mHotelAvailabilityResponseUiDisplayData;
    }

    public boolean isSoldOut() {
        return this.mAvailabilityStatus == 3;
    }

    public void setAgencyPreferred(CwtHotelResult result) {
        this.mAgencyPreferred = result.isAgencyPreferred();
    }

    public void setCompanyPastHotels(CwtHotelResult result) {
        this.mCompanyPastHotels = result.getCompanyPastHotels();
    }

    public void setCompanyPreferred(CwtHotelResult result) {
        this.mCompanyPreferred = result.isCompanyPrferred();
    }

    /**
     * Sets status 4 only while no UI data is set. If UI data exists, the current status stays.
     */
    public void setFailedIfHasNoHotelAvailabilityResponseUiData() {
        if (this.mHotelAvailabilityResponseUiData == null) {
            this.mAvailabilityStatus = 4;
        }
    }

    /**
     * Changing the filter data never changes the status, because only the UI data drives it.
     */
    public final void setHotelAvailabilityResponseFilterData(CwtHotelAvailabilityResponseWrapper wrapper) {
        if (wrapper != this.mHotelAvailabilityResponseFilterData) {
            this.mHotelAvailabilityResponseFilterData = wrapper;
        }
    }

    /**
     * Setting the same instance again does nothing. Otherwise the status follows the new wrapper:
     * null resets it to 0, and a wrapper derives it from its failure flag, price and currency.
     */
    public final void setHotelAvailabilityResponseUiData(CwtHotelAvailabilityResponseWrapper wrapper) {
        if (wrapper != this.mHotelAvailabilityResponseUiData) {
            this.mHotelAvailabilityResponseUiData = wrapper;
            if (wrapper == null) {
                this.mAvailabilityStatus = 0;
            } else {
                this.mAvailabilityStatus = getAvailabilityStatusFromValidAvailability(wrapper);
            }
        }
    }

    /**
     * Sets the UI data first, which updates the status, then the display slot, so both slots end
     * up holding the same wrapper.
     */
    public final void setHotelAvailabilityResponseUiDisplayData(CwtHotelAvailabilityResponseWrapper wrapper) {
        setHotelAvailabilityResponseUiData(wrapper);
        if (wrapper != this.mHotelAvailabilityResponseUiDisplayData) {
            this.mHotelAvailabilityResponseUiDisplayData = wrapper;
        }
    }

    public void setListEncouragementMessages(Map<String, List<Map<String, String>>> listEncouragementMessages) {
        this.mEncouragementMessages = listEncouragementMessages;
    }

    public void setScore(CwtHotelResult result) {
        this.mScore = result.getSortingScore();
    }

    public void setScoreSortIndex(int scoreSortIndex) {
        this.scoreSortIndex = scoreSortIndex;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public void setUserPastHotels(CwtHotelResult result) {
        this.mUserPastHotels = result.isUserPastHotels();
    }

    /**
     * Writes the status directly, bypassing the wrapper-based rules. A later
     * setHotelAvailabilityResponseUiData call or a read from a stream may recompute it.
     */
    public void setmAvailabilityStatus(int availabilityStatus) {
        this.mAvailabilityStatus = availabilityStatus;
    }

    public void setmHotelAdditionalInfo(HotelAdditionalInformationResponse mHotelAdditionalInfo) {
        this.mHotelAdditionalInfo = mHotelAdditionalInfo;
    }
}
