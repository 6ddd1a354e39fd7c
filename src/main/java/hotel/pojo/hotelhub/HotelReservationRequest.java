/*
 * Holds a hotel booking request: stay dates, reserved room stays, payment card, traveller details,
 * loyalty data and hotel details. It offers getters, setters and presence checks, and for
 * reference fields null marks the field as unset. Lists can be filled one element at a time
 * through the addTo methods, which create the list on first use. The object is persisted through
 * externalize and internalize, which write and read every field in declaration order, so those two
 * methods must always change together. equals compares the fields from version through
 * shouldSaveCreditCard, hashCode is constant, and the copy constructor behind deepCopy rebuilds
 * nested records with their own copy constructors.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.thrift.general.model.CreditCard;
import com.welderel.thrift.general.model.GDS;
import com.welderel.thrift.general.model.HotelChainLoyalty;
import com.welderel.thrift.general.model.TravellerDetails;

import hotel.pojo.LoyaltyInfo;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The externalize and internalize overrides below are the persistence pair required through
 * KeepPersistable; they are the only place that touches all fields together.
 */
public class HotelReservationRequest implements KeepPersistable, Cloneable {
    /**
     * Like every String field here, null means unset for the isSet checks, equals and toString,
     * while any non-null value, empty included, counts as set.
     */
    private String version;
    private String startDate;
    private String endDate;
    /**
     * Null means unset, and an empty list counts as set, so in equals a null list against an empty
     * one fails the presence check and the result is false.
     */
    private List<RoomStayReserved> roomStayReserved;
    /**
     * The copy constructor rebuilds this through CreditCard's copy constructor, but
     * setSelectedCreditCard and the full constructor store the given reference as is.
     */
    private CreditCard selectedCreditCard;
    private List<TravellerDetails> travellerDetails;
    /**
     * bedTypes, smokingPreferemces, roomType and grntby are printed by toString only when
     * non-null, unlike confirmationBy and sessionId, which always print.
     */
    private String bedTypes;
    private String smokingPreferemces;
    private String roomType;
    private String confirmationBy;
    private String grntby;
    private String sessionId;
    private List<GDS> gdsList;
    private String externalGuid;
    /**
     * isCreditCardMasked and testBooking are primitives with no unset state, so equals always
     * compares them and externalize writes them as plain booleans.
     */
    private boolean isCreditCardMasked;
    /**
     * Starts true in the no-arg constructor and is set back to true by clear; the full constructor
     * overwrites it with its argument.
     */
    private boolean testBooking;

    private String countryCode;
    /**
     * Always compared by equals and always printed by toString, zero included, because a primitive
     * has no unset state.
     */
    private long wmHotelId;
    private String roomTypeDesc;
    /**
     * Counts as absent in equals and toString when zero or negative: 2 against 2 is equal, 2
     * against 0 is unequal, and 0 against -1 is equal because both are absent.
     */
    private long numberOfGuests;
    private List<HotelChainLoyalty> loyalties;
    private CdrsData cdrsData;
    private String travellerExternalId;
    private boolean shouldSaveCreditCard;

    /**
     * capRate through paymentInformation are persisted and reset by clear but are not compared by
     * equals; of this group toString shows only hotelName, bookingChannel, hotelLocation and
     * paymentInformation.
     */
    private double capRate;
    private String reasonCode;
    private String hotelName;
    private String bookingChannel;
    private HotelLocation hotelLocation;

    private PaymentInformation paymentInformation;

    /**
     * chosenMembership through hotelChain are persisted by externalize and internalize and exposed
     * through getters and setters; equals and toString do not read them.
     */
    private LoyaltyInfo chosenMembership;
    private String travelerExternalGuid;
    private boolean supportLoyaltyErrors;
    private LoyaltyInfo hotelChain;

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public HotelReservationRequest(HotelReservationRequest other) {
        // Strings are immutable, so sharing the reference is enough; when other's field is null
        // the isSet check skips the assignment and this field keeps its null default.
        if (other.isSetVersion()) {
            this.version = other.version;
        }
        if (other.isSetStartDate()) {
            this.startDate = other.startDate;
        }
        if (other.isSetEndDate()) {
            this.endDate = other.endDate;
        }
        if (other.isSetRoomStayReserved()) {
            // The new list is presized to the source size, and each element goes through
            // RoomStayReserved's copy constructor instead of being shared with other.
            List<RoomStayReserved> __this__roomStayReserved = new ArrayList<RoomStayReserved>(other.roomStayReserved.size());
            for (RoomStayReserved other_element : other.roomStayReserved) {
                __this__roomStayReserved.add(new RoomStayReserved(other_element));
            }
            this.roomStayReserved = __this__roomStayReserved;
        }
        if (other.isSetSelectedCreditCard()) {
            // Rebuilt through CreditCard's copy constructor rather than sharing other's instance.
            this.selectedCreditCard = new CreditCard(other.selectedCreditCard);
        }
        if (other.isSetTravellerDetails()) {
            List<TravellerDetails> __this__travellerDetails = new ArrayList<TravellerDetails>(other.travellerDetails.size());
            for (TravellerDetails other_element : other.travellerDetails) {
                __this__travellerDetails.add(new TravellerDetails(other_element));
            }
            this.travellerDetails = __this__travellerDetails;
        }
        if (other.isSetBedTypes()) {
            this.bedTypes = other.bedTypes;
        }
        if (other.isSetSmokingPreferemces()) {
            this.smokingPreferemces = other.smokingPreferemces;
        }
        if (other.isSetRoomType()) {
            this.roomType = other.roomType;
        }
        if (other.isSetConfirmationBy()) {
            this.confirmationBy = other.confirmationBy;
        }
        if (other.isSetGrntby()) {
            this.grntby = other.grntby;
        }
        if (other.isSetSessionId()) {
            this.sessionId = other.sessionId;
        }
        if (other.isSetGdsList()) {
            // Same pattern as roomStayReserved: a fresh list, with each GDS rebuilt by its copy
            // constructor.
            List<GDS> __this__gdsList = new ArrayList<GDS>(other.gdsList.size());
            for (GDS other_element : other.gdsList) {
                __this__gdsList.add(new GDS(other_element));
            }
            this.gdsList = __this__gdsList;
        }
        if (other.isSetExternalGuid()) {
            this.externalGuid = other.externalGuid;
        }
        // Primitives are copied without a presence check because they cannot be unset.
        this.isCreditCardMasked = other.isCreditCardMasked;
        this.testBooking = other.testBooking;
        if (other.isSetCountryCode()) {
            this.countryCode = other.countryCode;
        }
        this.wmHotelId = other.wmHotelId;
        if (other.isSetRoomTypeDesc()) {
            this.roomTypeDesc = other.roomTypeDesc;
        }
        this.numberOfGuests = other.numberOfGuests;
        if (other.isSetLoyalties()) {
            // Each loyalty entry is rebuilt through HotelChainLoyalty's copy constructor.
            List<HotelChainLoyalty> __this__loyalties = new ArrayList<HotelChainLoyalty>(other.loyalties.size());
            for (HotelChainLoyalty other_element : other.loyalties) {
                __this__loyalties.add(new HotelChainLoyalty(other_element));
            }
            this.loyalties = __this__loyalties;
        }
        if (other.isSetCdrsData()) {
            // CdrsData is rebuilt through its own copy constructor when present.
            this.cdrsData = new CdrsData(other.cdrsData);
        }
        if (other.isSetTravellerExternalId()) {
            this.travellerExternalId = other.travellerExternalId;
        }
        // The fields declared after shouldSaveCreditCard are not assigned in this constructor, so
        // a copy starts with them at null, false or 0.0, whatever other holds.
        this.shouldSaveCreditCard = other.shouldSaveCreditCard;
    }

    /**
     * The list is created on the first add, so callers can append without checking isSetGdsList. A
     * list installed by setGdsList is the caller's own object and is changed in place; if it is
     * unmodifiable, add throws UnsupportedOperationException.
     */
    public void addToGdsList(GDS elem) {
        if (this.gdsList == null) {
            this.gdsList = new ArrayList<GDS>();
        }
        this.gdsList.add(elem);
    }

    /**
     * Same lazy creation as addToGdsList, applied to the loyalties list.
     */
    public void addToLoyalties(HotelChainLoyalty elem) {
        if (this.loyalties == null) {
            this.loyalties = new ArrayList<HotelChainLoyalty>();
        }
        this.loyalties.add(elem);
    }

    /**
     * Same lazy creation as addToGdsList; the first call turns an unset roomStayReserved into a
     * one-element list.
     */
    public void addToRoomStayReserved(RoomStayReserved elem) {
        if (this.roomStayReserved == null) {
            this.roomStayReserved = new ArrayList<RoomStayReserved>();
        }
        this.roomStayReserved.add(elem);
    }

    /**
     * Same lazy creation as addToGdsList, applied to the traveller details list.
     */
    public void addToTravellerDetails(TravellerDetails elem) {
        if (this.travellerDetails == null) {
            this.travellerDetails = new ArrayList<TravellerDetails>();
        }
        this.travellerDetails.add(elem);
    }

    /**
     * Resets reference fields to null and primitives to false or zero, but sets testBooking back
     * to true as the no-arg constructor does. A cleared request therefore compares equal to a
     * freshly built one.
     */
    public void clear() {
        this.version = null;
        this.startDate = null;
        this.endDate = null;
        this.roomStayReserved = null;
        this.selectedCreditCard = null;
        this.travellerDetails = null;
        this.bedTypes = null;
        this.smokingPreferemces = null;
        this.roomType = null;
        this.confirmationBy = null;
        this.grntby = null;
        this.sessionId = null;
        this.gdsList = null;
        this.externalGuid = null;
        this.isCreditCardMasked = false;
        this.testBooking = true;
        this.countryCode = null;
        // wmHotelId and numberOfGuests are reset through setters that only assign, so the effect
        // is the same as assigning the fields directly.
        setWmHotelId(0);
        this.roomTypeDesc = null;
        setNumberOfGuests(0);
        this.loyalties = null;
        this.cdrsData = null;
        this.travellerExternalId = null;
        this.shouldSaveCreditCard = false;

        // capRate through bookingChannel are reset through their setters, which here do nothing
        // beyond assigning.
        setCapRate(0.0);
        setReasonCode(null);
        setHotelLocation(null);
        setPaymentInformation(null);
        setHotelName(null);
        setBookingChannel(null);

        setSupportLoyaltyErrors(false);
    }

    /**
     * Delegates to the copy constructor, so it copies exactly the fields that constructor copies.
     */
    public HotelReservationRequest deepCopy() {
        return new HotelReservationRequest(this);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }

        if (that instanceof HotelReservationRequest) {
            return this.equals((HotelReservationRequest) that);
        }
        return false;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch. For a
     * reference field, both null counts as equal, a single null as unequal, and two non-null
     * values fall to the field's own equals, which for lists is List.equals.
     */
    public boolean equals(HotelReservationRequest that) {
        if (that == null) {
            return false;
        }

        // The identity shortcut skips every field comparison when both references point to the
        // same object.
        if (this == that) {
            return true;
        }

        boolean this_present_version = true && this.isSetVersion();
        boolean that_present_version = true && that.isSetVersion();
        // Example: version "a" against null gives presence true and false, so the inner check
        // returns false; null against null skips the whole block.
        if (this_present_version || that_present_version) {
            if (!(this_present_version && that_present_version)) {
                return false;
            }
            if (!this.version.equals(that.version)) {
                return false;
            }
        }

        boolean this_present_startDate = true && this.isSetStartDate();
        boolean that_present_startDate = true && that.isSetStartDate();
        if (this_present_startDate || that_present_startDate) {
            if (!(this_present_startDate && that_present_startDate)) {
                return false;
            }
            if (!this.startDate.equals(that.startDate)) {
                return false;
            }
        }

        boolean this_present_endDateString = true && this.isSetEndDate();
        boolean that_present_endDateString = true && that.isSetEndDate();
        if (this_present_endDateString || that_present_endDateString) {
            if (!(this_present_endDateString && that_present_endDateString)) {
                return false;
            }
            if (!this.endDate.equals(that.endDate)) {
                return false;
            }
        }

        boolean this_present_roomStayReserved = true && this.isSetRoomStayReserved();
        boolean that_present_roomStayReserved = true && that.isSetRoomStayReserved();
        if (this_present_roomStayReserved || that_present_roomStayReserved) {
            if (!(this_present_roomStayReserved && that_present_roomStayReserved)) {
                return false;
            }
            // List.equals needs the same size and pairwise equal elements in the same order, so
            // the same rooms listed in a different order compare unequal.
            if (!this.roomStayReserved.equals(that.roomStayReserved)) {
                return false;
            }
        }

        boolean this_present_selectedCreditCard = true && this.isSetSelectedCreditCard();
        boolean that_present_selectedCreditCard = true && that.isSetSelectedCreditCard();
        if (this_present_selectedCreditCard || that_present_selectedCreditCard) {
            if (!(this_present_selectedCreditCard && that_present_selectedCreditCard)) {
                return false;
            }
            // Equality of the card rests on CreditCard's own equals.
            if (!this.selectedCreditCard.equals(that.selectedCreditCard)) {
                return false;
            }
        }

        boolean this_present_travellerDetails = true && this.isSetTravellerDetails();
        boolean that_present_travellerDetails = true && that.isSetTravellerDetails();
        if (this_present_travellerDetails || that_present_travellerDetails) {
            if (!(this_present_travellerDetails && that_present_travellerDetails)) {
                return false;
            }
            if (!this.travellerDetails.equals(that.travellerDetails)) {
                return false;
            }
        }

        boolean this_present_bedTypes = true && this.isSetBedTypes();
        boolean that_present_bedTypes = true && that.isSetBedTypes();
        if (this_present_bedTypes || that_present_bedTypes) {
            if (!(this_present_bedTypes && that_present_bedTypes)) {
                return false;
            }
            if (!this.bedTypes.equals(that.bedTypes)) {
                return false;
            }
        }

        boolean this_present_smokingPreferemces = true && this.isSetSmokingPreferemces();
        boolean that_present_smokingPreferemces = true && that.isSetSmokingPreferemces();
        if (this_present_smokingPreferemces || that_present_smokingPreferemces) {
            if (!(this_present_smokingPreferemces && that_present_smokingPreferemces)) {
                return false;
            }
            if (!this.smokingPreferemces.equals(that.smokingPreferemces)) {
                return false;
            }
        }

        boolean this_present_roomType = true && this.isSetRoomType();
        boolean that_present_roomType = true && that.isSetRoomType();
        if (this_present_roomType || that_present_roomType) {
            if (!(this_present_roomType && that_present_roomType)) {
                return false;
            }
            if (!this.roomType.equals(that.roomType)) {
                return false;
            }
        }

        boolean this_present_confirmationBy = true && this.isSetConfirmationBy();
        boolean that_present_confirmationBy = true && that.isSetConfirmationBy();
        if (this_present_confirmationBy || that_present_confirmationBy) {
            if (!(this_present_confirmationBy && that_present_confirmationBy)) {
                return false;
            }
            if (!this.confirmationBy.equals(that.confirmationBy)) {
                return false;
            }
        }

        boolean this_present_grntby = true && this.isSetGrntby();
        boolean that_present_grntby = true && that.isSetGrntby();
        if (this_present_grntby || that_present_grntby) {
            if (!(this_present_grntby && that_present_grntby)) {
                return false;
            }
            if (!this.grntby.equals(that.grntby)) {
                return false;
            }
        }

        boolean this_present_sessionId = true && this.isSetSessionId();
        boolean that_present_sessionId = true && that.isSetSessionId();
        if (this_present_sessionId || that_present_sessionId) {
            if (!(this_present_sessionId && that_present_sessionId)) {
                return false;
            }
            if (!this.sessionId.equals(that.sessionId)) {
                return false;
            }
        }

        boolean this_present_gdsList = true && this.isSetGdsList();
        boolean that_present_gdsList = true && that.isSetGdsList();
        if (this_present_gdsList || that_present_gdsList) {
            if (!(this_present_gdsList && that_present_gdsList)) {
                return false;
            }
            if (!this.gdsList.equals(that.gdsList)) {
                return false;
            }
        }

        boolean this_present_externalGuid = true && this.isSetExternalGuid();
        boolean that_present_externalGuid = true && that.isSetExternalGuid();
        if (this_present_externalGuid || that_present_externalGuid) {
            if (!(this_present_externalGuid && that_present_externalGuid)) {
                return false;
            }
            if (!this.externalGuid.equals(that.externalGuid)) {
                return false;
            }
        }

        // A primitive boolean is always present, so both flags are fixed at true and the block
        // reduces to a direct value comparison.
        boolean this_present_isCreditCardMasked = true;
        boolean that_present_isCreditCardMasked = true;
        if (this_present_isCreditCardMasked || that_present_isCreditCardMasked) {
            if (!(this_present_isCreditCardMasked && that_present_isCreditCardMasked)) {
                return false;
            }
            if (this.isCreditCardMasked != that.isCreditCardMasked) {
                return false;
            }
        }

        boolean this_present_testBooking = true;
        boolean that_present_testBooking = true;
        if (this_present_testBooking || that_present_testBooking) {
            if (!(this_present_testBooking && that_present_testBooking)) {
                return false;
            }
            if (this.testBooking != that.testBooking) {
                return false;
            }
        }

        boolean this_present_countryCode = true && this.isSetCountryCode();
        boolean that_present_countryCode = true && that.isSetCountryCode();
        if (this_present_countryCode || that_present_countryCode) {
            if (!(this_present_countryCode && that_present_countryCode)) {
                return false;
            }
            if (!this.countryCode.equals(that.countryCode)) {
                return false;
            }
        }

        // As with the booleans, wmHotelId is always compared, so 0 and 0 are equal and 0 and 5 are
        // not.
        boolean this_present_wmHotelId = true;
        boolean that_present_wmHotelId = true;
        if (this_present_wmHotelId || that_present_wmHotelId) {
            if (!(this_present_wmHotelId && that_present_wmHotelId)) {
                return false;
            }
            if (this.wmHotelId != that.wmHotelId) {
                return false;
            }
        }

        boolean this_present_roomTypeDesc = true && this.isSetRoomTypeDesc();
        boolean that_present_roomTypeDesc = true && that.isSetRoomTypeDesc();
        if (this_present_roomTypeDesc || that_present_roomTypeDesc) {
            if (!(this_present_roomTypeDesc && that_present_roomTypeDesc)) {
                return false;
            }
            if (!this.roomTypeDesc.equals(that.roomTypeDesc)) {
                return false;
            }
        }

        // Presence here is a positive count rather than non-null, matching the toString rule.
        boolean this_present_numberOfGuests = true && (numberOfGuests > 0);
        boolean that_present_numberOfGuests = true && (that.numberOfGuests > 0);
        if (this_present_numberOfGuests || that_present_numberOfGuests) {
            if (!(this_present_numberOfGuests && that_present_numberOfGuests)) {
                return false;
            }
            if (this.numberOfGuests != that.numberOfGuests) {
                return false;
            }
        }

        boolean this_present_loyalties = true && this.isSetLoyalties();
        boolean that_present_loyalties = true && that.isSetLoyalties();
        if (this_present_loyalties || that_present_loyalties) {
            if (!(this_present_loyalties && that_present_loyalties)) {
                return false;
            }
            if (!this.loyalties.equals(that.loyalties)) {
                return false;
            }
        }

        boolean this_present_cdrsData = true && this.isSetCdrsData();
        boolean that_present_cdrsData = true && that.isSetCdrsData();
        if (this_present_cdrsData || that_present_cdrsData) {
            if (!(this_present_cdrsData && that_present_cdrsData)) {
                return false;
            }
            // Equality of the CDRS record rests on CdrsData's own equals.
            if (!this.cdrsData.equals(that.cdrsData)) {
                return false;
            }
        }

        boolean this_present_travellerExternalId =
            true && this.isSetTravellerExternalId();
        boolean that_present_travellerExternalId =
            true && that.isSetTravellerExternalId();
        if (this_present_travellerExternalId ||
            that_present_travellerExternalId) {
            if (!(this_present_travellerExternalId &&
                      that_present_travellerExternalId)) {
                return false;
            }
            if (!this.travellerExternalId.equals(that.travellerExternalId)) {
                return false;
            }
        }

        // Always compared, like the other primitive booleans.
        boolean this_present_shouldSaveCreditCard = true;
        boolean that_present_shouldSaveCreditCard = true;
        if (this_present_shouldSaveCreditCard ||
            that_present_shouldSaveCreditCard) {
            if (!(this_present_shouldSaveCreditCard &&
                      that_present_shouldSaveCreditCard)) {
                return false;
            }
            if (this.shouldSaveCreditCard != that.shouldSaveCreditCard) {
                return false;
            }
        }

        // Reaching this point means every compared field matched; capRate and the fields declared
        // after it never affect the result.
        return true;
    }

    public String getBedTypes() {
        return this.bedTypes;
    }

    public String getBookingChannel() {
        return this.bookingChannel;
    }

    public double getCapRate() {
        return this.capRate;
    }

    public CdrsData getCdrsData() {
        return this.cdrsData;
    }

    public LoyaltyInfo getChosenMembership() {
        return chosenMembership;
    }

    public String getConfirmationBy() {
        return this.confirmationBy;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getExternalGuid() {
        return this.externalGuid;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object and in
     * later externalize output.
     */
    public java.util.List<GDS> getGdsList() {
        return this.gdsList;
    }

    /**
     * Returns null rather than an empty iterator when the list is unset, so callers must check
     * before looping.
     */
    public java.util.Iterator<GDS> getGdsListIterator() {
        return (this.gdsList == null) ? null : this.gdsList.iterator();
    }

    /**
     * Returns zero for both a null and an empty list, so it cannot tell unset from empty;
     * isSetGdsList makes that distinction.
     */
    public int getGdsListSize() {
        return (this.gdsList == null) ? 0 : this.gdsList.size();
    }

    public String getGrntby() {
        return this.grntby;
    }

    public LoyaltyInfo getHotelChain() {
        return hotelChain;
    }

    public HotelLocation getHotelLocation() {
        return hotelLocation;
    }

    public String getHotelName() {
        return hotelName;
    }

    public List<HotelChainLoyalty> getLoyalties() {
        return this.loyalties;
    }

    /**
     * Null when loyalties is unset, like the other iterator getters.
     */
    public java.util.Iterator<HotelChainLoyalty> getLoyaltiesIterator() {
        return (this.loyalties == null) ? null : this.loyalties.iterator();
    }

    /**
     * Zero for both null and empty, like getGdsListSize.
     */
    public int getLoyaltiesSize() {
        return (this.loyalties == null) ? 0 : this.loyalties.size();
    }

    public long getNumberOfGuests() {
        return this.numberOfGuests;
    }

    public PaymentInformation getPaymentInformation() {
        return paymentInformation;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public java.util.List<RoomStayReserved> getRoomStayReserved() {
        return this.roomStayReserved;
    }

    /**
     * Null when the list is unset, not an empty iterator.
     */
    public java.util.Iterator<RoomStayReserved> getRoomStayReservedIterator() {
        return (this.roomStayReserved == null) ?
                   null :
                   this.roomStayReserved.iterator();
    }

    /**
     * Zero for both null and empty, so it cannot show whether the list was ever set.
     */
    public int getRoomStayReservedSize() {
        return (this.roomStayReserved == null) ? 0 :
                                                 this.roomStayReserved.size();
    }

    public String getRoomType() {
        return this.roomType;
    }

    public String getRoomTypeDesc() {
        return this.roomTypeDesc;
    }

    public CreditCard getSelectedCreditCard() {
        return this.selectedCreditCard;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getSmokingPreferemces() {
        return this.smokingPreferemces;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getTravelerExternalGuid() {
        return travelerExternalGuid;
    }

    public java.util.List<TravellerDetails> getTravellerDetails() {
        return this.travellerDetails;
    }

    /**
     * Null when the list is unset, not an empty iterator.
     */
    public java.util.Iterator<TravellerDetails> getTravellerDetailsIterator() {
        return (this.travellerDetails == null) ?
                   null :
                   this.travellerDetails.iterator();
    }

    /**
     * Zero for both null and empty, like the other size getters.
     */
    public int getTravellerDetailsSize() {
        return (this.travellerDetails == null) ? 0 :
                                                 this.travellerDetails.size();
    }

    public String getTravellerExternalId() {
        return this.travellerExternalId;
    }

    public String getVersion() {
        return this.version;
    }

    public long getWmHotelId() {
        return this.wmHotelId;
    }

    /**
     * Every instance hashes to 0, which keeps the equals and hashCode contract no matter which
     * fields equals compares. Hash-based collections then place all instances in one bucket and
     * tell them apart with equals alone.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads the same field as isIsCreditCardMasked; setCreditCardMasked and setIsCreditCardMasked
     * likewise both write that one field.
     */
    public boolean isCreditCardMasked() {
        return this.isCreditCardMasked;
    }

    public boolean isIsCreditCardMasked() {
        return this.isCreditCardMasked;
    }

    /**
     * Presence is plain non-null, and an empty string counts as set.
     */
    public boolean isSetBedTypes() {
        return this.bedTypes != null;
    }

    public boolean isSetCdrsData() {
        return this.cdrsData != null;
    }

    public boolean isSetConfirmationBy() {
        return this.confirmationBy != null;
    }

    public boolean isSetCountryCode() {
        return this.countryCode != null;
    }

    public boolean isSetEndDate() {
        return this.endDate != null;
    }

    public boolean isSetExternalGuid() {
        return this.externalGuid != null;
    }

    /**
     * An empty list counts as set, unlike getGdsListSize, which reports zero for both cases.
     */
    public boolean isSetGdsList() {
        return this.gdsList != null;
    }

    public boolean isSetGrntby() {
        return this.grntby != null;
    }

    public boolean isSetLoyalties() {
        return this.loyalties != null;
    }

    public boolean isSetRoomStayReserved() {
        return this.roomStayReserved != null;
    }

    public boolean isSetRoomType() {
        return this.roomType != null;
    }

    public boolean isSetRoomTypeDesc() {
        return this.roomTypeDesc != null;
    }

    public boolean isSetSelectedCreditCard() {
        return this.selectedCreditCard != null;
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    public boolean isSetSmokingPreferemces() {
        return this.smokingPreferemces != null;
    }

    public boolean isSetStartDate() {
        return this.startDate != null;
    }

    public boolean isSetTravellerDetails() {
        return this.travellerDetails != null;
    }

    public boolean isSetTravellerExternalId() {
        return this.travellerExternalId != null;
    }

    public boolean isSetVersion() {
        return this.version != null;
    }

    public boolean isShouldSaveCreditCard() {
        return shouldSaveCreditCard;
    }

    public boolean isSupportLoyaltyErrors() {
        return supportLoyaltyErrors;
    }

    public boolean isTestBooking() {
        return this.testBooking;
    }

    public void setBedTypes(String val) {
        this.bedTypes = val;
    }

    /**
     * Only false has an effect, and it nulls the field; true cannot mark the field as set without
     * a value, so isSetBedTypes stays false until setBedTypes supplies one.
     */
    public void setBedTypesIsSet(boolean value) {
        if (!value) {
            this.bedTypes = null;
        }
    }

    public void setBookingChannel(String bookingChannel) {
        this.bookingChannel = bookingChannel;
    }

    public void setCapRate(double capRate) {
        this.capRate = capRate;
    }

    public void setCdrsData(CdrsData val) {
        this.cdrsData = val;
    }

    /**
     * Only false has an effect; true leaves cdrsData as it is.
     */
    public void setCdrsDataIsSet(boolean value) {
        if (!value) {
            this.cdrsData = null;
        }
    }

    public void setChosenMembership(LoyaltyInfo chosenMembership) {
        this.chosenMembership = chosenMembership;
    }

    public void setConfirmationBy(String val) {
        this.confirmationBy = val;
    }

    public void setConfirmationByIsSet(boolean value) {
        if (!value) {
            this.confirmationBy = null;
        }
    }

    public void setCountryCode(String val) {
        this.countryCode = val;
    }

    public void setCountryCodeIsSet(boolean value) {
        if (!value) {
            this.countryCode = null;
        }
    }

    public void setCreditCardMasked(boolean val) {
        this.isCreditCardMasked = val;
    }

    public void setEndDate(String val) {
        this.endDate = val;
    }

    public void setEndDateIsSet(boolean value) {
        if (!value) {
            this.endDate = null;
        }
    }

    public void setExternalGuid(String val) {
        this.externalGuid = val;
    }

    public void setExternalGuidIsSet(boolean value) {
        if (!value) {
            this.externalGuid = null;
        }
    }

    /**
     * Keeps the caller's list reference, so later addToGdsList calls and the caller's own edits
     * change the same list.
     */
    public void setGdsList(java.util.List<GDS> val) {
        this.gdsList = val;
    }

    /**
     * Passing false is the same as unsetGdsList; passing true does nothing.
     */
    public void setGdsListIsSet(boolean value) {
        if (!value) {
            this.gdsList = null;
        }
    }

    public void setGrntby(String val) {
        this.grntby = val;
    }

    public void setGrntbyIsSet(boolean value) {
        if (!value) {
            this.grntby = null;
        }
    }

    public void setHotelChain(LoyaltyInfo hotelChain) {
        this.hotelChain = hotelChain;
    }

    public void setHotelLocation(HotelLocation hotelLocation) {
        this.hotelLocation = hotelLocation;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setIsCreditCardMasked(boolean val) {
        this.isCreditCardMasked = val;
    }

    /**
     * Stores the given reference; addToLoyalties then appends to that same list.
     */
    public void setLoyalties(List<HotelChainLoyalty> val) {
        this.loyalties = val;
    }

    public void setLoyaltiesIsSet(boolean value) {
        if (!value) {
            this.loyalties = null;
        }
    }

    /**
     * There is no range check; zero or negative values make equals and toString treat the count as
     * absent.
     */
    public void setNumberOfGuests(long val) {
        this.numberOfGuests = val;
    }

    public void setPaymentInformation(PaymentInformation paymentInformation) {
        this.paymentInformation = paymentInformation;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * Stores the given reference, not a copy; addToRoomStayReserved then appends to that same
     * list.
     */
    public void setRoomStayReserved(java.util.List<RoomStayReserved> val) {
        this.roomStayReserved = val;
    }

    public void setRoomStayReservedIsSet(boolean value) {
        if (!value) {
            this.roomStayReserved = null;
        }
    }

    public void setRoomType(String val) {
        this.roomType = val;
    }

    public void setRoomTypeDesc(String val) {
        this.roomTypeDesc = val;
    }

    public void setRoomTypeDescIsSet(boolean value) {
        if (!value) {
            this.roomTypeDesc = null;
        }
    }

    public void setRoomTypeIsSet(boolean value) {
        if (!value) {
            this.roomType = null;
        }
    }

    /**
     * Stores the card reference as given, unlike the copy constructor, which rebuilds it.
     */
    public void setSelectedCreditCard(CreditCard val) {
        this.selectedCreditCard = val;
    }

    public void setSelectedCreditCardIsSet(boolean value) {
        if (!value) {
            this.selectedCreditCard = null;
        }
    }

    public void setSessionId(String val) {
        this.sessionId = val;
    }

    public void setSessionIdIsSet(boolean value) {
        if (!value) {
            this.sessionId = null;
        }
    }

    public void setShouldSaveCreditCard(boolean shouldSaveCreditCard) {
        this.shouldSaveCreditCard = shouldSaveCreditCard;
    }

    public void setSmokingPreferemces(String val) {
        this.smokingPreferemces = val;
    }

    public void setSmokingPreferemcesIsSet(boolean value) {
        if (!value) {
            this.smokingPreferemces = null;
        }
    }

    public void setStartDate(String val) {
        this.startDate = val;
    }

    public void setStartDateIsSet(boolean value) {
        if (!value) {
            this.startDate = null;
        }
    }

    public void setSupportLoyaltyErrors(boolean supportLoyaltyErrors) {
        this.supportLoyaltyErrors = supportLoyaltyErrors;
    }

    /**
     * This is the only way after construction to turn testBooking off, since the no-arg
     * constructor and clear both set it to true.
     */
    public void setTestBooking(boolean val) {
        this.testBooking = val;
    }

    public void setTravelerExternalGuid(String travelerExternalGuid) {
        this.travelerExternalGuid = travelerExternalGuid;
    }

    /**
     * Stores the given reference; addToTravellerDetails then appends to that same list.
     */
    public void setTravellerDetails(java.util.List<TravellerDetails> val) {
        this.travellerDetails = val;
    }

    public void setTravellerDetailsIsSet(boolean value) {
        if (!value) {
            this.travellerDetails = null;
        }
    }

    public void setTravellerExternalId(String val) {
        this.travellerExternalId = val;
    }

    public void setTravellerExternalIdIsSet(boolean value) {
        if (!value) {
            this.travellerExternalId = null;
        }
    }

    public void setVersion(String val) {
        this.version = val;
    }

    public void setVersionIsSet(boolean value) {
        if (!value) {
            this.version = null;
        }
    }

    public void setWmHotelId(long val) {
        this.wmHotelId = val;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("HotelReservationRequest(");
        sb.append("version:");
        if (this.version == null) {
            sb.append("null");
        } else {
            sb.append(this.version);
        }
        sb.append(", ");
        sb.append("startDate:");
        if (this.startDate == null) {
            sb.append("null");
        } else {
            sb.append(this.startDate);
        }
        sb.append(", ");
        sb.append("endDate:");
        if (this.endDate == null) {
            sb.append("null");
        } else {
            sb.append(this.endDate);
        }
        sb.append(", ");
        sb.append("roomStayReserved:");
        if (this.roomStayReserved == null) {
            sb.append("null");
        } else {
            sb.append(this.roomStayReserved);
        }
        sb.append(", ");
        sb.append("selectedCreditCard:");
        if (this.selectedCreditCard == null) {
            sb.append("null");
        } else {
            sb.append(this.selectedCreditCard);
        }
        sb.append(", ");
        sb.append("travellerDetails:");
        if (this.travellerDetails == null) {
            sb.append("null");
        } else {
            sb.append(this.travellerDetails);
        }
        // For set-only fields the whole ", bedTypes:…" segment is left out when the field is null,
        // so the output does not show every field name.
        if (this.isSetBedTypes()) {
            sb.append(", ");
            sb.append("bedTypes:");
            if (this.bedTypes == null) {
                sb.append("null");
            } else {
                sb.append(this.bedTypes);
            }
        }
        if (this.isSetSmokingPreferemces()) {
            sb.append(", ");
            sb.append("smokingPreferemces:");
            if (this.smokingPreferemces == null) {
                sb.append("null");
            } else {
                sb.append(this.smokingPreferemces);
            }
        }
        if (this.isSetRoomType()) {
            sb.append(", ");
            sb.append("roomType:");
            if (this.roomType == null) {
                sb.append("null");
            } else {
                sb.append(this.roomType);
            }
        }
        // confirmationBy always prints, even when null, unlike the set-only fields around it.
        sb.append(", ");
        sb.append("confirmationBy:");
        if (this.confirmationBy == null) {
            sb.append("null");
        } else {
            sb.append(this.confirmationBy);
        }
        if (this.isSetGrntby()) {
            sb.append(", ");
            sb.append("grntby:");
            if (this.grntby == null) {
                sb.append("null");
            } else {
                sb.append(this.grntby);
            }
        }
        sb.append(", ");
        sb.append("sessionId:");
        if (this.sessionId == null) {
            sb.append("null");
        } else {
            sb.append(this.sessionId);
        }
        sb.append(", ");
        sb.append("gdsList:");
        if (this.gdsList == null) {
            sb.append("null");
        } else {
            sb.append(this.gdsList);
        }
        sb.append(", ");
        sb.append("externalGuid:");
        if (this.externalGuid == null) {
            sb.append("null");
        } else {
            sb.append(this.externalGuid);
        }
        sb.append(", ");
        sb.append("isCreditCardMasked:");
        sb.append(this.isCreditCardMasked);
        sb.append(", ");
        sb.append("testBooking:");
        sb.append(this.testBooking);
        sb.append(", ");
        sb.append("countryCode:");
        if (this.countryCode == null) {
            sb.append("null");
        } else {
            sb.append(this.countryCode);
        }
        sb.append(", ");
        sb.append("wmHotelId:");
        sb.append(this.wmHotelId);
        if (this.isSetRoomTypeDesc()) {
            sb.append(", ");
            sb.append("roomTypeDesc:");
            if (this.roomTypeDesc == null) {
                sb.append("null");
            } else {
                sb.append(this.roomTypeDesc);
            }
        }
        // Printed only when positive, the same rule equals uses for presence.
        if (numberOfGuests > 0) {
            sb.append(", ");
            sb.append("numberOfGuests:");
            sb.append(this.numberOfGuests);
        }
        if (this.isSetLoyalties()) {
            sb.append(", ");
            sb.append("loyalties:");
            if (this.loyalties == null) {
                sb.append("null");
            } else {
                sb.append(this.loyalties);
            }
        }
        if (this.isSetCdrsData()) {
            sb.append(", ");
            sb.append("cdrsData:");
            if (this.cdrsData == null) {
                sb.append("null");
            } else {
                sb.append(this.cdrsData);
            }
        }
        if (this.isSetTravellerExternalId()) {
            sb.append(", ");
            sb.append("travellerExternalId:");
            if (this.travellerExternalId == null) {
                sb.append("null");
            } else {
                sb.append(this.travellerExternalId);
            }
        }
        sb.append(", ");
        sb.append("shouldSaveCreditCard:");
        sb.append(this.shouldSaveCreditCard);
        // Left out when null or empty; equalsIgnoreCase against "" is true only for the empty
        // string.
        if (hotelName != null && !hotelName.equalsIgnoreCase("")) {
            sb.append(", ");
            sb.append("hotelName:");
            sb.append(this.hotelName);
        }
        if (bookingChannel != null && !bookingChannel.equalsIgnoreCase("")) {
            sb.append(", ");
            sb.append("bookingChannel:");
            sb.append(this.bookingChannel);
        }
        // hotelLocation and paymentInformation are printed through their own toString when
        // non-null.
        if (hotelLocation != null) {
            sb.append(", ");
            sb.append("hotelLocation:");
            sb.append(hotelLocation);
        }
        if (paymentInformation != null) {
            sb.append(", ");
            sb.append("paymentInformation:");
            sb.append(paymentInformation);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Same effect as setBedTypes(null) or setBedTypesIsSet(false).
     */
    public void unsetBedTypes() {
        this.bedTypes = null;
    }

    public void unsetCdrsData() {
        this.cdrsData = null;
    }

    public void unsetConfirmationBy() {
        this.confirmationBy = null;
    }

    public void unsetCountryCode() {
        this.countryCode = null;
    }

    public void unsetEndDate() {
        this.endDate = null;
    }

    public void unsetExternalGuid() {
        this.externalGuid = null;
    }

    /**
     * Drops the list reference only; a list the caller handed in through setGdsList is left
     * unchanged.
     */
    public void unsetGdsList() {
        this.gdsList = null;
    }

    public void unsetGrntby() {
        this.grntby = null;
    }

    public void unsetLoyalties() {
        this.loyalties = null;
    }

    public void unsetRoomStayReserved() {
        this.roomStayReserved = null;
    }

    public void unsetRoomType() {
        this.roomType = null;
    }

    public void unsetRoomTypeDesc() {
        this.roomTypeDesc = null;
    }

    public void unsetSelectedCreditCard() {
        this.selectedCreditCard = null;
    }

    public void unsetSessionId() {
        this.sessionId = null;
    }

    public void unsetSmokingPreferemces() {
        this.smokingPreferemces = null;
    }

    public void unsetStartDate() {
        this.startDate = null;
    }

    public void unsetTravellerDetails() {
        this.travellerDetails = null;
    }

    public void unsetTravellerExternalId() {
        this.travellerExternalId = null;
    }

    public void unsetVersion() {
        this.version = null;
    }

    @Keep
    public HotelReservationRequest() {
        testBooking = true;
        shouldSaveCreditCard = false;
    }

    /**
     * Any field not in the parameter list keeps the no-arg defaults: null, 0 or false, and
     * numberOfGuests stays 0. Lists and objects are stored by reference, not copied.
     */
    public HotelReservationRequest(String version, String startDate,
                                   String endDate,
                                   List<RoomStayReserved> roomStayReserved,
                                   CreditCard selectedCreditCard,
                                   List<TravellerDetails> travellerDetails,
                                   String confirmationBy, String sessionId,
                                   List<GDS> gdsList, String externalGuid,
                                   boolean isCreditCardMasked,
                                   boolean testBooking, String countryCode,
                                   long wmHotelId, String hotelName,
                                   String bookingChannel,
                                   HotelLocation hotelLocation,
                                   PaymentInformation paymentInformation) {
        // this() must be the first statement; the later assignment of the testBooking argument
        // overrides the true it sets.
        this();
        this.version = version;
        this.startDate = startDate;
        this.endDate = endDate;
        this.roomStayReserved = roomStayReserved;
        this.selectedCreditCard = selectedCreditCard;
        this.travellerDetails = travellerDetails;
        this.confirmationBy = confirmationBy;
        this.sessionId = sessionId;
        this.gdsList = gdsList;
        this.externalGuid = externalGuid;
        this.isCreditCardMasked = isCreditCardMasked;
        this.testBooking = testBooking;
        this.countryCode = countryCode;
        this.wmHotelId = wmHotelId;
        this.hotelName = hotelName;
        this.bookingChannel = bookingChannel;
        this.hotelLocation = hotelLocation;
        this.paymentInformation = paymentInformation;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, version);
        DataStreams.writeNullableString(out, startDate);
        DataStreams.writeNullableString(out, endDate);
        DataStreams.writeExternalizableCollection(out, roomStayReserved);
        DataStreams.writeExternalizable(out, selectedCreditCard);
        DataStreams.writeExternalizableCollection(out, travellerDetails);
        DataStreams.writeNullableString(out, bedTypes);
        DataStreams.writeNullableString(out, smokingPreferemces);
        DataStreams.writeNullableString(out, roomType);
        DataStreams.writeNullableString(out, confirmationBy);
        DataStreams.writeNullableString(out, grntby);
        DataStreams.writeNullableString(out, sessionId);
        DataStreams.writeExternalizableCollection(out, gdsList);
        DataStreams.writeNullableString(out, externalGuid);
        // Primitives are written at fixed width (one byte per boolean, eight per long or double)
        // with no null marker, and must be read back with the matching DataInput call.
        out.writeBoolean(isCreditCardMasked);
        out.writeBoolean(testBooking);
        DataStreams.writeNullableString(out, countryCode);
        out.writeLong(wmHotelId);
        DataStreams.writeNullableString(out, roomTypeDesc);
        out.writeLong(numberOfGuests);
        DataStreams.writeExternalizableCollection(out, loyalties);
        DataStreams.writeExternalizable(out, cdrsData);
        DataStreams.writeNullableString(out, travellerExternalId);
        out.writeBoolean(shouldSaveCreditCard);
        // capRate is written as a double and read back with readDouble in the same position in
        // internalize.
        out.writeDouble(capRate);
        DataStreams.writeNullableString(out, reasonCode);

        // hotelName through hotelChain come after reasonCode in the stream and are read back in
        // exactly this order.
        DataStreams.writeNullableString(out, hotelName);
        DataStreams.writeNullableString(out, bookingChannel);
        DataStreams.writeExternalizable(out, hotelLocation);
        DataStreams.writeExternalizable(out, paymentInformation);

        DataStreams.writeExternalizable(out, chosenMembership);
        DataStreams.writeNullableString(out, travelerExternalGuid);
        out.writeBoolean(supportLoyaltyErrors);
        // hotelChain is the last value in the stream; any new field would be appended after it
        // here and after the matching read in internalize.
        DataStreams.writeExternalizable(out, hotelChain);

    }

    @Override
    public void internalize(DataInput in) throws IOException {
        version = DataStreams.readNullableString(in);
        startDate = DataStreams.readNullableString(in);
        endDate = DataStreams.readNullableString(in);
        // Each list is rebuilt through readArrayList with its element class; the third argument is
        // 0 for every list read here.
        roomStayReserved =
            DataStreams.readArrayList(RoomStayReserved.class, in, 0);
        // readNullableInstance returns a general type that is cast here; it must pair with a
        // writeExternalizable call on the same field in externalize.
        selectedCreditCard = (CreditCard) DataStreams.readNullableInstance(CreditCard.class,
                                                              in);
        travellerDetails =
            DataStreams.readArrayList(TravellerDetails.class, in, 0);
        bedTypes = DataStreams.readNullableString(in);
        smokingPreferemces = DataStreams.readNullableString(in);
        roomType = DataStreams.readNullableString(in);
        confirmationBy = DataStreams.readNullableString(in);
        grntby = DataStreams.readNullableString(in);
        sessionId = DataStreams.readNullableString(in);
        gdsList = DataStreams.readArrayList(GDS.class, in, 0);
        externalGuid = DataStreams.readNullableString(in);
        // Boolean, long and double fields are read with plain DataInput calls in the same
        // positions where externalize wrote them.
        isCreditCardMasked = in.readBoolean();
        testBooking = in.readBoolean();
        countryCode = DataStreams.readNullableString(in);
        wmHotelId = in.readLong();
        roomTypeDesc = DataStreams.readNullableString(in);
        numberOfGuests = in.readLong();
        loyalties = DataStreams.readArrayList(HotelChainLoyalty.class, in, 0);
        cdrsData = (CdrsData) DataStreams.readNullableInstance(CdrsData.class, in);
        travellerExternalId = DataStreams.readNullableString(in);
        shouldSaveCreditCard = in.readBoolean();
        capRate = in.readDouble();
        reasonCode = DataStreams.readNullableString(in);

        hotelName = DataStreams.readNullableString(in);
        bookingChannel = DataStreams.readNullableString(in);
        hotelLocation = (HotelLocation) DataStreams.readNullableInstance(HotelLocation.class,
                                                         in);
        paymentInformation =
            (PaymentInformation) DataStreams.readNullableInstance(PaymentInformation.class, in);

        // chosenMembership and hotelChain are both read as LoyaltyInfo and stay distinct only by
        // their position in the stream.
        chosenMembership =
            (LoyaltyInfo) DataStreams.readNullableInstance(LoyaltyInfo.class, in);
        travelerExternalGuid = DataStreams.readNullableString(in);
        supportLoyaltyErrors = in.readBoolean();
        hotelChain = (LoyaltyInfo) DataStreams.readNullableInstance(LoyaltyInfo.class, in);

    }

}
