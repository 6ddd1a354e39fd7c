/*
 * Holds the booking-rules data for one hotel rate as a mutable bean that can be written to a
 * binary stream and rebuilt from one. Values enter through the full constructor, the setters and
 * the add or put helpers, or through internalize, which refills every field from a DataInput in
 * the exact order that externalize writes them. The copy constructor, also reached through
 * deepCopy, rebuilds nested amenities, paragraphs and taxes but shares some references with its
 * source. Reference fields use null to mean unset, which the isSet, setIsSet and unset methods
 * test and write. clear returns the object to the state the no-arg constructor leaves.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.app.MockFlags;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.utils.common.utils.DataStreams;
import com.welderel.thrift.general.model.Header;
import com.welderel.utils.Persistors;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import welderel.mocks.StubHelper;

/**
 * Implements KeepPersistable through externalize and internalize, and ResponseWithHeader through
 * getHeader.
 */
public class HotelBookingRulesResponse implements KeepPersistable, Cloneable, ResponseWithHeader
{
	/**
	 * The copy constructor builds a new Header from the source's instead of sharing it, and
	 * toString prints this field under the label responseHeader.
	 */
	private Header header;
	private String hotelCode;
	private String hotelName;
	private String ratePlancode;
	private String invTypeCode;
	private String invType;
	private String ratePlanId;
	/**
	 * startDate and endDate are primitives, so they have no unset state: clear writes 0 to both
	 * and the copy constructor copies them without any test.
	 */
	private long startDate;
	private long endDate;
	private boolean cvvRequired;
	private String itineraryText;
	/**
	 * Written with writeDouble and read with readDouble, so the exact binary value survives a
	 * round trip through externalize and internalize.
	 */
	private double totalAmmount;
	private String totlalAmmountCurrency;
	private boolean countryRequired;
	private String noneRefundable;
	/**
	 * roomAmenities, paragraphsDescriptions and taxParts may be null; the Size getters report 0
	 * for null, but the Iterator getters return null.
	 */
	private List<Amenity> roomAmenities;
	private String hotelRatePlan;
	/**
	 * Created lazily as a HashMap by putToRemarkOption, and persisted through the map persistor
	 * from Persistors rather than as an externalizable collection.
	 */
	private Map<String, String> remarkOption;
	private BookingRuleRoomRate bookingRuleRoomRate;
	private String cancelPenaltyText;
	private String hotelRoomDescription;
	private String roomDescriptionExtended;
	private List<ParagraphDescription> paragraphsDescriptions;
	private ReservationTax bookingTaxes;
	private List<ReservationTax> taxParts;
	private boolean isTaxIncluded;
	/**
	 * Defaults to "other" in the no-arg constructor and in clear, so it is the only reference
	 * field that is not null on a fresh or cleared object.
	 */
	private String bookingChannelType;
	/** Flag that indicates that loyalty points are not valid for this property */
	private boolean noLoyaltyPoints;
	/** Flag that indicates that Conferma Payment is allowed */
	private boolean confermaPaymentAllowed;
	/** Taxes notice */
	private String taxNotice;
	/** Flag that indicates if there is cap rate in the search data model */
	private boolean isCapRateSet;
    /**
     * Not a parameter of the full constructor and has no add helper, so it is set only through
     * setPaymentModes, the copy constructor or internalize.
     */
    private List<PaymentMode> paymentModes;
    /**
     * Not rebuilt by the copy constructor, so a copy holds the same instance as its source.
     */
    private BookingRulesTaxDisplayData taxDisplayData;

	/**
	 * gdsChainCode and acceptableCreditCards are the last two values in the stream, so externalize
	 * and internalize must keep them at the end and in the same order.
	 */
	private String gdsChainCode;
	private List<String> acceptableCreditCards;

	@SuppressWarnings("unused")
	@Keep
	public HotelBookingRulesResponse() {
		// clear writes this same value, so a fresh object and a cleared one start from the same
		// state.
		bookingChannelType = "other";
	}

	/**
	 * Returns the stored instance itself, so changes made through the returned Header affect this
	 * object.
	 */
	@Override
	public Header getHeader() {
		return header;
	}

	/**
	 * Lists and the map are stored as given, so later changes the caller makes to them show
	 * through here. paymentModes, taxDisplayData and the three boolean flags without a parameter
	 * stay at their defaults.
	 */
	public HotelBookingRulesResponse(Header header, String hotelCode, String hotelName, String ratePlancode,
									 String invTypeCode, String invType, String ratePlanId, long startDate, long endDate,
									 boolean cvvRequired, String itineraryText, double totalAmmount,
									 String totlalAmmountCurrency, boolean countryRequired, String noneRefundable,
									 List<Amenity> roomAmenities, String hotelRatePlan,
									 Map<String, String> remarkOption, BookingRuleRoomRate bookingRuleRoomRate,
									 String cancelPenaltyText, List<ReservationTax> taxParts, String hotelRoomDescription,
									 String roomDescriptionExtended, List<ParagraphDescription> paragraphsDescriptions,
									 ReservationTax bookingTaxes, boolean isTaxIncluded, String taxNotice, String gdsChainCode, List<String> acceptableCreditCards) {
		// Runs the no-arg constructor so bookingChannelType starts as "other", because it is not a
		// parameter; nothing below overwrites it.
		this();
		this.header = header;
		this.hotelCode = hotelCode;
		this.hotelName = hotelName;
		this.ratePlancode = ratePlancode;
		this.invTypeCode = invTypeCode;
		this.invType = invType;
		this.ratePlanId = ratePlanId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.cvvRequired = cvvRequired;
		this.itineraryText = itineraryText;
		this.totalAmmount = totalAmmount;
		this.totlalAmmountCurrency = totlalAmmountCurrency;
		this.countryRequired = countryRequired;
		this.noneRefundable = noneRefundable;
		this.roomAmenities = roomAmenities;
		this.hotelRatePlan = hotelRatePlan;
		this.remarkOption = remarkOption;
		this.bookingRuleRoomRate = bookingRuleRoomRate;
		this.cancelPenaltyText = cancelPenaltyText;
		this.hotelRoomDescription = hotelRoomDescription;
		this.roomDescriptionExtended = roomDescriptionExtended;
		this.paragraphsDescriptions = paragraphsDescriptions;
		this.bookingTaxes = bookingTaxes;
		this.taxParts = taxParts;
		this.isTaxIncluded = isTaxIncluded;
		this.taxNotice = taxNotice;
		this.gdsChainCode = gdsChainCode;
		this.acceptableCreditCards = acceptableCreditCards;
	}

	/**
	 * Copies field by field from other, which must not be null. It does not call this(), so when
	 * other's bookingChannelType is null the copy's stays null instead of becoming "other". The
	 * header, room rate, amenities, paragraphs and taxes are rebuilt through their own copy
	 * constructors. Strings are shared, which has no effect because they are immutable.
	 */
	public HotelBookingRulesResponse(HotelBookingRulesResponse other)
	{
		// Each isSet test below guards against a null source value; a null field is simply left
		// null in the copy.
		if (other.isSetResponseHeader())
			this.header = new Header(other.header);
		if (other.isSetHotelCode())
			this.hotelCode = other.hotelCode;
		if (other.isSetHotelName())
			this.hotelName = other.hotelName;
		if (other.isSetRatePlancode())
			this.ratePlancode = other.ratePlancode;
		if (other.isSetInvTypeCode())
			this.invTypeCode = other.invTypeCode;
		if (other.isSetInvType())
			this.invType = other.invType;
		if (other.isSetRatePlanId())
			this.ratePlanId = other.ratePlanId;
		this.startDate = other.startDate;
		this.endDate = other.endDate;
		this.cvvRequired = other.cvvRequired;
		if (other.isSetItineraryText())
			this.itineraryText = other.itineraryText;
		this.totalAmmount = other.totalAmmount;
		if (other.isSetTotlalAmmountCurrency())
			this.totlalAmmountCurrency = other.totlalAmmountCurrency;
		this.countryRequired = other.countryRequired;
		if (other.isSetNoneRefundable())
			this.noneRefundable = other.noneRefundable;
		if (other.isSetRoomAmenities()) {
			// The new list is presized to the source size, and each element is wrapped in a new
			// Amenity, so editing the copy's amenities does not touch the source's.
			List<Amenity> __this__roomAmenities = new ArrayList<Amenity>(other.roomAmenities.size());
			for (Amenity other_element : other.roomAmenities) {
				__this__roomAmenities.add(new Amenity(other_element));
			}
			this.roomAmenities = __this__roomAmenities;
		}
		if (other.isSetHotelRatePlan())
			this.hotelRatePlan = other.hotelRatePlan;
		if (other.isSetRemarkOption())
			this.remarkOption = new HashMap<>(other.remarkOption);
		if (other.isSetBookingRuleRoomRate())
			this.bookingRuleRoomRate = new BookingRuleRoomRate(other.bookingRuleRoomRate);
		if (other.isSetCancelPenaltyText())
			this.cancelPenaltyText = other.cancelPenaltyText;
		if (other.isSetHotelRoomDescription())
			this.hotelRoomDescription = other.hotelRoomDescription;
		if (other.isSetHotelRoomDescriptionExtended())
			this.roomDescriptionExtended = other.roomDescriptionExtended;
		if (other.isSetParagraphsDescriptions()) {
			List<ParagraphDescription> __this__paragraphsDescriptions = new ArrayList<ParagraphDescription>(other.paragraphsDescriptions.size());
			for (ParagraphDescription other_element : other.paragraphsDescriptions) {
				__this__paragraphsDescriptions.add(new ParagraphDescription(other_element));
			}
			this.paragraphsDescriptions = __this__paragraphsDescriptions;
		}
		if (other.isSetBookingTaxes())
			this.bookingTaxes = new ReservationTax(other.bookingTaxes);
		// Only a non-empty taxNotice is copied; for null or "" the copy's field stays null.
		if(other.taxNotice != null && !other.taxNotice.isEmpty())
		    this.taxNotice=other.taxNotice;
		this.isTaxIncluded = other.isTaxIncluded;
		// taxParts has no isSet method, so the null test is written inline; each element is
		// rebuilt with new ReservationTax.
		if (other.taxParts != null) {
			List<ReservationTax> __this__taxParts = new ArrayList<ReservationTax>(other.taxParts.size());
			for (ReservationTax other_element : other.taxParts) {
				__this__taxParts.add(new ReservationTax(other_element));
			}
			this.taxParts = __this__taxParts;
		}
		// Payment mode elements and the tax display data are shared with the source.
		if (other.paymentModes != null)
			this.paymentModes = new ArrayList<PaymentMode>(other.paymentModes);
		this.taxDisplayData = other.taxDisplayData;
		this.confermaPaymentAllowed = other.confermaPaymentAllowed;
		this.isCapRateSet = other.isCapRateSet;
		// Because this constructor skips this(), this test alone decides whether the copy gets a
		// channel type at all.
		if(other.isSetBookingChannelType())
			this.bookingChannelType=other.bookingChannelType;
		this.noLoyaltyPoints = other.noLoyaltyPoints;
		// As with taxNotice, an empty gdsChainCode is not copied and the field stays null.
		if(other.gdsChainCode != null && !other.gdsChainCode.isEmpty())
			this.gdsChainCode = other.gdsChainCode;
		// A non-empty list is shared, not copied, so both objects see later changes to it; an
		// empty source list leaves the copy with null.
		if(other.acceptableCreditCards != null && !other.acceptableCreditCards.isEmpty())
			this.acceptableCreditCards = other.acceptableCreditCards;
	}

	/**
	 * Creates the list on first use, so a call after unsetParagraphsDescriptions or clear starts a
	 * fresh list. After setParagraphsDescriptions, this appends to the caller's list.
	 */
	public void addToParagraphsDescriptions(ParagraphDescription elem) {
		if (this.paragraphsDescriptions == null) {
			this.paragraphsDescriptions = new ArrayList<ParagraphDescription>();
		}
		this.paragraphsDescriptions.add(elem);
	}

	/**
	 * Same lazy creation as for paragraphs; an element is appended to whatever list is currently
	 * stored.
	 */
	public void addToRoomAmenities(Amenity elem) {
		if (this.roomAmenities == null) {
			this.roomAmenities = new ArrayList<Amenity>();
		}
		this.roomAmenities.add(elem);
	}

	/**
	 * Puts every field back to what the no-arg constructor leaves, including "other" for
	 * bookingChannelType, so isSetBookingChannelType is true after clear. Collections are dropped
	 * rather than emptied, so lists handed out earlier keep their contents.
	 */
	public void clear()
	{
		this.header = null;
		this.hotelCode = null;
		this.hotelName = null;
		this.ratePlancode = null;
		this.invTypeCode = null;
		this.invType = null;
		this.ratePlanId = null;
		this.startDate = 0;
		this.endDate = 0;
		this.cvvRequired = false;
		this.itineraryText = null;
		this.totalAmmount = 0;
		this.totlalAmmountCurrency = null;
		this.countryRequired = false;
		this.noneRefundable = null;
		this.roomAmenities = null;
		this.hotelRatePlan = null;
		this.remarkOption = null;
		this.bookingRuleRoomRate = null;
		this.cancelPenaltyText = null;
		this.hotelRoomDescription = null;
		this.roomDescriptionExtended = null;
		this.paragraphsDescriptions = null;
		this.bookingTaxes = null;
		this.isTaxIncluded = false;
		this.bookingChannelType="other";
		this.taxParts=null;
		this.taxNotice=null;
		this.noLoyaltyPoints=false;
		this.paymentModes=null;
		this.confermaPaymentAllowed = false;
		this.isCapRateSet = false;
		this.taxDisplayData = null;
		this.gdsChainCode = null;
		this.acceptableCreditCards = null;
	}

	/**
	 * Equal to calling the copy constructor on this object, so the result shares what that
	 * constructor shares: payment mode elements, taxDisplayData and a non-empty
	 * acceptableCreditCards list. It also leaves empty taxNotice and gdsChainCode values as null.
	 */
	public HotelBookingRulesResponse deepCopy()
	{
		return new HotelBookingRulesResponse(this);
	}

	/**
	 * Writes every field in a fixed order that internalize reads back one to one. The stream
	 * carries no field tags, so adding, removing or reordering a write without the matching read
	 * change misaligns every value after it, and data already written in the old order no longer
	 * reads correctly.
	 */
	@Override
	public void externalize(DataOutput aOutput) throws IOException
	{
		// The header is written through writeExternalizable and read back through
		// readNullableInstance(Header.class, ...) in internalize; the two calls must stay paired.
		DataStreams.writeExternalizable(aOutput, header);
		DataStreams.writeNullableString(aOutput, hotelCode);
		DataStreams.writeNullableString(aOutput, hotelName);
		DataStreams.writeNullableString(aOutput, ratePlancode);
		DataStreams.writeNullableString(aOutput, invTypeCode);
		DataStreams.writeNullableString(aOutput, invType);
		DataStreams.writeNullableString(aOutput, ratePlanId);
		// Primitives go straight to the DataOutput, which by its contract takes 8 bytes for each
		// long or double and 1 for each boolean.
		aOutput.writeLong(startDate);
		aOutput.writeLong(endDate);
		aOutput.writeBoolean(cvvRequired);
		DataStreams.writeNullableString(aOutput, itineraryText);
		aOutput.writeDouble(totalAmmount);
		DataStreams.writeNullableString(aOutput, totlalAmmountCurrency);
		aOutput.writeBoolean(countryRequired);
		DataStreams.writeNullableString(aOutput, noneRefundable);
		DataStreams.writeExternalizableCollection(aOutput, roomAmenities);
		DataStreams.writeNullableString(aOutput, hotelRatePlan);
		// Uses the map persistor from Persistors, which internalize also passes to readMap, so
		// both sides handle the map the same way.
		DataStreams.writePersistableMap(Persistors.getMapPersistor(), aOutput, remarkOption);
		DataStreams.writeExternalizable(aOutput, bookingRuleRoomRate);
		DataStreams.writeNullableString(aOutput, cancelPenaltyText);
		DataStreams.writeNullableString(aOutput, hotelRoomDescription);
		DataStreams.writeNullableString(aOutput, roomDescriptionExtended);
		DataStreams.writeExternalizableCollection(aOutput, paragraphsDescriptions);
		DataStreams.writeExternalizable(aOutput, bookingTaxes);
		DataStreams.writeExternalizableCollection(aOutput, taxParts);
		aOutput.writeBoolean(isTaxIncluded);
		// Written after isTaxIncluded and before the flags that follow; internalize mirrors this
		// order field for field.
		DataStreams.writeNullableString(aOutput, bookingChannelType);
		aOutput.writeBoolean(noLoyaltyPoints);
        aOutput.writeBoolean(confermaPaymentAllowed);
        DataStreams.writeNullableString(aOutput, taxNotice);
        aOutput.writeBoolean(isCapRateSet);
        DataStreams.writeExternalizableCollection(aOutput, paymentModes);
        DataStreams.writeExternalizable(aOutput, taxDisplayData);
        DataStreams.writeNullableString(aOutput, gdsChainCode);
        // The credit card list goes through the string-list helper rather than
        // writeExternalizableCollection, matching readStringList at the end of internalize.
        DataStreams.writeStringList(aOutput, acceptableCreditCards);
    }

	/**
	 * Returns the stored list itself, which may be shared with copies made through the copy
	 * constructor.
	 */
	public List<String> getAcceptableCreditCards() {
		return acceptableCreditCards;
	}

	public String getBookingChannelType() {
		return bookingChannelType;
	}

	public BookingRuleRoomRate getBookingRuleRoomRate() {
		return bookingRuleRoomRate;
	}

	public ReservationTax getBookingTaxes() {
		return bookingTaxes;
	}

	public String getCancelPenaltyText() {
		return cancelPenaltyText;
	}

	public long getEndDate() {
		return endDate;
	}

	public String getGdsChainCode() {
		return gdsChainCode;
	}

	public String getHotelCode() {
		return hotelCode;
	}

	public String getHotelName() {
		return hotelName;
	}

	public String getHotelRatePlan() {
		return hotelRatePlan;
	}

	public String getHotelRoomDescription() {
		return hotelRoomDescription;
	}

	public String getInvType() {
		return invType;
	}

	public String getInvTypeCode() {
		return invTypeCode;
	}

	public String getItineraryText() {
		return itineraryText;
	}

	public String getNoneRefundable() {
		return noneRefundable;
	}

	/**
	 * Returns the live list, so adding to it has the same effect as addToParagraphsDescriptions
	 * when the list exists.
	 */
	public List<ParagraphDescription> getParagraphsDescriptions() {
		return paragraphsDescriptions;
	}

	/**
	 * Returns null, not an empty iterator, when the list is unset, so callers must check before
	 * looping; getParagraphsDescriptionsSize gives 0 in the same case.
	 */
	public Iterator<ParagraphDescription> getParagraphsDescriptionsIterator() {
		return (this.paragraphsDescriptions == null) ? null : this.paragraphsDescriptions.iterator();
	}

	public int getParagraphsDescriptionsSize() {
		return (this.paragraphsDescriptions == null) ? 0 : this.paragraphsDescriptions.size();
	}

	public List<PaymentMode> getPaymentModes() {
		return paymentModes;
	}

	public String getRatePlanId() {
		return ratePlanId;
	}

	public String getRatePlancode() {
		return ratePlancode;
	}

	/**
	 * Returns the live map, so a caller's puts change this object and what externalize writes
	 * next.
	 */
	public Map<String, String> getRemarkOption() {
		return remarkOption;
	}

	public int getRemarkOptionSize() {
		return (this.remarkOption == null) ? 0 : this.remarkOption.size();
	}

	public List<Amenity> getRoomAmenities() {
		return roomAmenities;
	}

	/**
	 * As with paragraphs, this returns null when the list is unset, while getRoomAmenitiesSize
	 * returns 0.
	 */
	public Iterator<Amenity> getRoomAmenitiesIterator() {
		return (this.roomAmenities == null) ? null : this.roomAmenities.iterator();
	}

	public int getRoomAmenitiesSize() {
		return (this.roomAmenities == null) ? 0 : this.roomAmenities.size();
	}

	public long getStartDate() {
		return startDate;
	}

	public BookingRulesTaxDisplayData getTaxDisplayData() {
		return taxDisplayData;
	}

	public String getTaxNotice() {
		return taxNotice;
	}

	public List<ReservationTax> getTaxParts() {
		return taxParts;
	}

	public double getTotalAmmount() {
		return totalAmmount;
	}

	public String getTotlalAmmountCurrency() {
		return totlalAmmountCurrency;
	}

	/**
	 * Overwrites every field from the stream in the order externalize wrote them,
	 * bookingChannelType included, so a stream that holds null for it leaves it null instead of
	 * "other". A DataInput primitive read that runs past the end of the data throws EOFException.
	 */
	@Override
	public void internalize(DataInput aInput) throws IOException
	{
		this.header = DataStreams.readNullableInstance(Header.class, aInput);
		this.hotelCode = DataStreams.readNullableString(aInput);
		this.hotelName = DataStreams.readNullableString(aInput);
		this.ratePlancode = DataStreams.readNullableString(aInput);
		this.invTypeCode = DataStreams.readNullableString(aInput);
		this.invType = DataStreams.readNullableString(aInput);
		this.ratePlanId = DataStreams.readNullableString(aInput);
		// startDate and endDate are read as two longs in that order; swapping them here or in
		// externalize would silently exchange the two dates.
		this.startDate = aInput.readLong();
		this.endDate = aInput.readLong();
		this.cvvRequired = aInput.readBoolean();
		this.itineraryText = DataStreams.readNullableString(aInput);
		this.totalAmmount = aInput.readDouble();
		this.totlalAmmountCurrency = DataStreams.readNullableString(aInput);
		this.countryRequired = aInput.readBoolean();
		this.noneRefundable = DataStreams.readNullableString(aInput);
		// Lists come back through readArrayList with the element class and a 0 argument; each
		// element class must match what externalize wrote in the same position.
		this.roomAmenities = DataStreams.readArrayList(Amenity.class, aInput, 0);
		this.hotelRatePlan = DataStreams.readNullableString(aInput);
		// readMap returns an untyped map that is cast to Map<String, String>; because of erasure,
		// the cast does not check the entry types.
		this.remarkOption = (Map<String, String>) DataStreams.readMap(Persistors.getMapPersistor(), aInput);
		this.bookingRuleRoomRate = DataStreams.readNullableInstance(BookingRuleRoomRate.class, aInput);
		this.cancelPenaltyText = DataStreams.readNullableString(aInput);
		this.hotelRoomDescription = DataStreams.readNullableString(aInput);
		this.roomDescriptionExtended = DataStreams.readNullableString(aInput);
		this.paragraphsDescriptions = DataStreams.readArrayList(ParagraphDescription.class, aInput, 0);
		this.bookingTaxes = DataStreams.readNullableInstance(ReservationTax.class, aInput);
		this.taxParts = DataStreams.readArrayList(ReservationTax.class, aInput, 0);
		this.isTaxIncluded = aInput.readBoolean();
		// There is no fallback to "other" here: whatever the stream holds, null included, becomes
		// the channel type.
		this.bookingChannelType= DataStreams.readNullableString(aInput);
		this.noLoyaltyPoints= aInput.readBoolean();
		this.confermaPaymentAllowed= aInput.readBoolean();
		this.taxNotice=DataStreams.readNullableString(aInput);
        this.isCapRateSet = aInput.readBoolean();
        this.paymentModes= DataStreams.readArrayList(PaymentMode.class, aInput, 0);
        this.taxDisplayData = DataStreams.readNullableInstance(BookingRulesTaxDisplayData.class, aInput);
        this.gdsChainCode = DataStreams.readNullableString(aInput);
        // The last read, matching the last write in externalize.
        this.acceptableCreditCards = DataStreams.readStringList(aInput);
    }

	public boolean isCapRateSet() {
		return isCapRateSet;
	}

	public boolean isConfermaPaymentAllowed() {
		return confermaPaymentAllowed;
	}

	public boolean isCountryRequired() {
		return countryRequired;
	}

	public boolean isCvvRequired() {
		return cvvRequired;
	}

	public boolean isIsTaxIncluded() {
		return isTaxIncluded;
	}

	/**
	 * Returns true whatever the stored flag holds when StubHelper.isOnline() is true and both
	 * MockFlags checks are false. Otherwise it returns the stored value.
	 */
	public boolean isNoLoyaltyPoints() {
		// The flags are checked on every call, so the result can change between calls without any
		// setter. toString and externalize use the stored field, not this method.
		if(StubHelper.isOnline() && !MockFlags.isHotelBookingMockDisabled() && !MockFlags.isBookingDotComMockDisabled()) {
			return true;
		}
		return noLoyaltyPoints;
	}

	/**
	 * The isSet methods test only for null, so an empty string or an empty collection counts as
	 * set.
	 */
	public boolean isSetBookingChannelType() {
		return this.bookingChannelType != null;
	}

	public boolean isSetBookingRuleRoomRate() {
		return this.bookingRuleRoomRate != null;
	}

	public boolean isSetBookingTaxes() {
		return this.bookingTaxes != null;
	}

	public boolean isSetCancelPenaltyText() {
		return this.cancelPenaltyText != null;
	}

	public boolean isSetHotelCode() {
		return this.hotelCode != null;
	}

	public boolean isSetHotelName() {
		return this.hotelName != null;
	}

	public boolean isSetHotelRatePlan() {
		return this.hotelRatePlan != null;
	}

	public boolean isSetHotelRoomDescription() {
		return this.hotelRoomDescription != null;
	}

	public boolean isSetHotelRoomDescriptionExtended() {
		return this.roomDescriptionExtended != null;
	}

	public boolean isSetInvType() {
		return this.invType != null;
	}

	public boolean isSetInvTypeCode() {
		return this.invTypeCode != null;
	}

	public boolean isSetItineraryText() {
		return this.itineraryText != null;
	}

	public boolean isSetNoneRefundable() {
		return this.noneRefundable != null;
	}

	public boolean isSetParagraphsDescriptions() {
		return this.paragraphsDescriptions != null;
	}

	public boolean isSetRatePlanId() {
		return this.ratePlanId != null;
	}

	public boolean isSetRatePlancode() {
		return this.ratePlancode != null;
	}

	public boolean isSetRemarkOption() {
		return this.remarkOption != null;
	}

	/**
	 * The method name refers to the response header, but the field is header;
	 * setResponseHeaderIsSet and unsetResponseHeader work on the same field.
	 */
	public boolean isSetResponseHeader() {
		return this.header != null;
	}

	public boolean isSetRoomAmenities() {
		return this.roomAmenities != null;
	}

	public boolean isSetTotlalAmmountCurrency() {
		return this.totlalAmmountCurrency != null;
	}

	/**
	 * Creates a HashMap on first use; a duplicate key replaces the earlier value, as Map.put does.
	 */
	public void putToRemarkOption(String key, String val) {
		if (this.remarkOption == null) {
			this.remarkOption = new HashMap<String, String>();
		}
		this.remarkOption.put(key, val);
	}

	/**
	 * Stores the list as given; when it is non-empty, the copy constructor later shares this same
	 * list with the copy.
	 */
	public void setAcceptableCreditCards(List<String> acceptableCreditCards) {
		this.acceptableCreditCards = acceptableCreditCards;
	}

	public void setBookingChannelType(String bookingChannelType) {
		this.bookingChannelType = bookingChannelType;
	}

	/**
	 * Passing true changes nothing; only false clears the field to null, after which
	 * isSetBookingChannelType is false and toString omits the channel type.
	 */
	public void setBookingChannelTypeIsSet(boolean value) {
		if (!value) {
			this.bookingChannelType = null;
		}
	}

	public void setBookingRuleRoomRate(BookingRuleRoomRate bookingRuleRoomRate) {
		this.bookingRuleRoomRate = bookingRuleRoomRate;
	}

	public void setBookingRuleRoomRateIsSet(boolean value) {
		if (!value) {
			this.bookingRuleRoomRate = null;
		}
	}

	public void setBookingTaxes(ReservationTax bookingTaxes) {
		this.bookingTaxes = bookingTaxes;
	}

	public void setBookingTaxesIsSet(boolean value) {
		if (!value) {
			this.bookingTaxes = null;
		}
	}

	public void setCancelPenaltyText(String cancelPenaltyText) {
		this.cancelPenaltyText = cancelPenaltyText;
	}

	public void setCancelPenaltyTextIsSet(boolean value) {
		if (!value) {
			this.cancelPenaltyText = null;
		}
	}

	/**
	 * Sets the field named isCapRateSet; the setter name drops the is prefix, while the getter
	 * keeps it.
	 */
	public void setCapRateSet(boolean capRateSet) {
		isCapRateSet = capRateSet;
	}

	public void setConfermaPaymentAllowed(boolean confermaPaymentAllowed) {
		this.confermaPaymentAllowed = confermaPaymentAllowed;
	}

	public void setCountryRequired(boolean countryRequired) {
		this.countryRequired = countryRequired;
	}

	public void setCvvRequired(boolean cvvRequired) {
		this.cvvRequired = cvvRequired;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setGdsChainCode(String gdsChainCode) {
		this.gdsChainCode = gdsChainCode;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	public void setHotelCodeIsSet(boolean value) {
		if (!value) {
			this.hotelCode = null;
		}
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public void setHotelNameIsSet(boolean value) {
		if (!value) {
			this.hotelName = null;
		}
	}

	public void setHotelRatePlan(String hotelRatePlan) {
		this.hotelRatePlan = hotelRatePlan;
	}

	public void setHotelRatePlanIsSet(boolean value) {
		if (!value) {
			this.hotelRatePlan = null;
		}
	}

	public void setHotelRoomDescription(String hotelRoomDescription) {
		this.hotelRoomDescription = hotelRoomDescription;
	}

	public void setHotelRoomDescriptionIsSet(boolean value) {
		if (!value) {
			this.hotelRoomDescription = null;
		}
	}

	public void setInvType(String invType) {
		this.invType = invType;
	}

	public void setInvTypeCode(String invTypeCode) {
		this.invTypeCode = invTypeCode;
	}

	public void setInvTypeCodeIsSet(boolean value) {
		if (!value) {
			this.invTypeCode = null;
		}
	}

	public void setInvTypeIsSet(boolean value) {
		if (!value) {
			this.invType = null;
		}
	}

	public void setIsTaxIncluded(boolean isTaxIncluded) {
		this.isTaxIncluded = isTaxIncluded;
	}

	public void setItineraryText(String itineraryText) {
		this.itineraryText = itineraryText;
	}

	public void setItineraryTextIsSet(boolean value) {
		if (!value) {
			this.itineraryText = null;
		}
	}

	/**
	 * Sets only the stored flag; isNoLoyaltyPoints may still return true after false is stored
	 * here, depending on its online and mock checks.
	 */
	public void setNoLoyaltyPoints(boolean noLoyaltyPoints) {
		this.noLoyaltyPoints = noLoyaltyPoints;
	}

	public void setNoneRefundable(String noneRefundable) {
		this.noneRefundable = noneRefundable;
	}

	public void setNoneRefundableIsSet(boolean value) {
		if (!value) {
			this.noneRefundable = null;
		}
	}

	public void setParagraphsDescriptions(List<ParagraphDescription> paragraphsDescriptions) {
		this.paragraphsDescriptions = paragraphsDescriptions;
	}

	public void setParagraphsDescriptionsIsSet(boolean value) {
		if (!value) {
			this.paragraphsDescriptions = null;
		}
	}

	/**
	 * The only setter for this list; it has no add helper or isSet test.
	 */
	public void setPaymentModes(List<PaymentMode> paymentModes) {
		this.paymentModes = paymentModes;
	}

	public void setRatePlanId(String ratePlanId) {
		this.ratePlanId = ratePlanId;
	}

	public void setRatePlanIdIsSet(boolean value) {
		if (!value) {
			this.ratePlanId = null;
		}
	}

	public void setRatePlancode(String ratePlancode) {
		this.ratePlancode = ratePlancode;
	}

	public void setRatePlancodeIsSet(boolean value) {
		if (!value) {
			this.ratePlancode = null;
		}
	}

	public void setRemarkOption(Map<String, String> remarkOption) {
		this.remarkOption = remarkOption;
	}

	public void setRemarkOptionIsSet(boolean value) {
		if (!value) {
			this.remarkOption = null;
		}
	}

	public void setResponseHeaderIsSet(boolean value) {
		if (!value) {
			this.header = null;
		}
	}

	public void setRoomAmenities(List<Amenity> roomAmenities) {
		this.roomAmenities = roomAmenities;
	}

	public void setRoomAmenitiesIsSet(boolean value) {
		if (!value) {
			this.roomAmenities = null;
		}
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setTaxDisplayData(BookingRulesTaxDisplayData taxDisplayData) {
		this.taxDisplayData = taxDisplayData;
	}

	/**
	 * Any string is stored here, empty ones included, though the copy constructor leaves an empty
	 * one as null.
	 */
	public void setTaxNotice(String taxNotice) {
		this.taxNotice = taxNotice;
	}

	public void setTotalAmmount(double totalAmmount) {
		this.totalAmmount = totalAmmount;
	}

	public void setTotlalAmmountCurrency(String totlalAmmountCurrency) {
		this.totlalAmmountCurrency = totlalAmmountCurrency;
	}

	public void setTotlalAmmountCurrencyIsSet(boolean value) {
		if (!value) {
			this.totlalAmmountCurrency = null;
		}
	}

	/**
	 * Builds a single-line dump of most fields in declaration order. isCapRateSet, paymentModes,
	 * taxDisplayData and acceptableCreditCards are left out, so the output does not show
	 * everything externalize writes.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("HotelBookingRulesResponse(");
		buf.append("responseHeader:");
		if (this.header == null) {
			buf.append("null");
		} else {
			buf.append(this.header);
		}
		buf.append(", ");
		buf.append("hotelCode:");
		if (this.hotelCode == null) {
			buf.append("null");
		} else {
			buf.append(this.hotelCode);
		}
		buf.append(", ");
		buf.append("hotelName:");
		if (this.hotelName == null) {
			buf.append("null");
		} else {
			buf.append(this.hotelName);
		}
		buf.append(", ");
		buf.append("ratePlancode:");
		if (this.ratePlancode == null) {
			buf.append("null");
		} else {
			buf.append(this.ratePlancode);
		}
		buf.append(", ");
		buf.append("invTypeCode:");
		if (this.invTypeCode == null) {
			buf.append("null");
		} else {
			buf.append(this.invTypeCode);
		}
		buf.append(", ");
		buf.append("invType:");
		if (this.invType == null) {
			buf.append("null");
		} else {
			buf.append(this.invType);
		}
		buf.append(", ");
		buf.append("ratePlanId:");
		if (this.ratePlanId == null) {
			buf.append("null");
		} else {
			buf.append(this.ratePlanId);
		}
		buf.append(", ");
		buf.append("startDate:");
		buf.append(this.startDate);
		buf.append(", ");
		buf.append("endDate:");
		buf.append(this.endDate);
		buf.append(", ");
		buf.append("cvvRequired:");
		buf.append(this.cvvRequired);
		buf.append(", ");
		buf.append("itineraryText:");
		if (this.itineraryText == null) {
			buf.append("null");
		} else {
			buf.append(this.itineraryText);
		}
		buf.append(", ");
		buf.append("totalAmmount:");
		buf.append(this.totalAmmount);
		buf.append(", ");
		buf.append("totlalAmmountCurrency:");
		if (this.totlalAmmountCurrency == null) {
			buf.append("null");
		} else {
			buf.append(this.totlalAmmountCurrency);
		}
		buf.append(", ");
		buf.append("countryRequired:");
		buf.append(this.countryRequired);
		buf.append(", ");
		buf.append("noneRefundable:");
		if (this.noneRefundable == null) {
			buf.append("null");
		} else {
			buf.append(this.noneRefundable);
		}
		buf.append(", ");
		buf.append("roomAmenities:");
		if (this.roomAmenities == null) {
			buf.append("null");
		} else {
			buf.append(this.roomAmenities);
		}
		buf.append(", ");
		buf.append("hotelRatePlan:");
		if (this.hotelRatePlan == null) {
			buf.append("null");
		} else {
			buf.append(this.hotelRatePlan);
		}
		buf.append(", ");
		buf.append("remarkOption:");
		if (this.remarkOption == null) {
			buf.append("null");
		} else {
			buf.append(this.remarkOption);
		}
		buf.append(", ");
		buf.append("bookingRuleRoomRate:");
		if (this.bookingRuleRoomRate == null) {
			buf.append("null");
		} else {
			buf.append(this.bookingRuleRoomRate);
		}
		buf.append(", ");
		buf.append("cancelPenaltyText:");
		if (this.cancelPenaltyText == null) {
			buf.append("null");
		} else {
			buf.append(this.cancelPenaltyText);
		}
		buf.append(", ");
		buf.append("hotelRoomDescription:");
		if (this.hotelRoomDescription == null) {
			buf.append("null");
		} else {
			buf.append(this.hotelRoomDescription);
		}
		buf.append(", ");
		buf.append("roomDescriptionExtended:");
		if (this.roomDescriptionExtended == null) {
			buf.append("null");
		} else {
			buf.append(this.roomDescriptionExtended);
		}
		buf.append(", ");
		buf.append("paragraphsDescriptions:");
		if (this.paragraphsDescriptions == null) {
			buf.append("null");
		} else {
			buf.append(this.paragraphsDescriptions);
		}
		buf.append(", ");
		buf.append("bookingTaxes:");
		if (this.bookingTaxes == null) {
			buf.append("null");
		} else {
			buf.append(this.bookingTaxes);
		}
		buf.append(", ");
		buf.append("isTaxIncluded:");
		buf.append(this.isTaxIncluded);
		// The channel type appears only when it is non-null, so a missing bookingChannelType entry
		// in the output means it was unset.
		if (isSetBookingChannelType()) {
			buf.append(", ");
			buf.append("bookingChannelType:");
			if (this.bookingChannelType == null) {
				buf.append("null");
			} else {
				buf.append(this.bookingChannelType);
			}
		}
		// Printed only when the stored field is true, and the stored field is used instead of
		// isNoLoyaltyPoints, so the online and mock result of that method never shows here.
		if(noLoyaltyPoints) {
			buf.append(", ");
			buf.append("noLoyaltyPoints:");
			buf.append(this.noLoyaltyPoints);
		}
		buf.append(", ");
		buf.append("ConfermaPaymentAllowed:");
		buf.append(this.confermaPaymentAllowed);
		buf.append(", ");
		buf.append("taxNotice:");
		// Appended without a null test; StringBuilder.append writes the text null for a null
		// String, so the output matches the other fields.
		buf.append(taxNotice);

		buf.append(", ");
		buf.append("gdsChainCode:");
		buf.append(gdsChainCode);
		buf.append(")");

		return buf.toString();
	}

	/**
	 * Each unset method has the same effect as the matching setIsSet(false) or the matching setter
	 * called with null.
	 */
	public void unsetBookingChannelType() {
		this.bookingChannelType = null;
	}

	public void unsetBookingRuleRoomRate() {
		this.bookingRuleRoomRate = null;
	}

	public void unsetBookingTaxes() {
		this.bookingTaxes = null;
	}

	public void unsetCancelPenaltyText() {
		this.cancelPenaltyText = null;
	}

	public void unsetHotelCode() {
		this.hotelCode = null;
	}

	public void unsetHotelName() {
		this.hotelName = null;
	}

	public void unsetHotelRatePlan() {
		this.hotelRatePlan = null;
	}

	public void unsetHotelRoomDescription() {
		this.hotelRoomDescription = null;
	}

	public void unsetInvType() {
		this.invType = null;
	}

	public void unsetInvTypeCode() {
		this.invTypeCode = null;
	}

	public void unsetItineraryText() {
		this.itineraryText = null;
	}

	public void unsetNoneRefundable() {
		this.noneRefundable = null;
	}

	public void unsetParagraphsDescriptions() {
		this.paragraphsDescriptions = null;
	}

	public void unsetRatePlanId() {
		this.ratePlanId = null;
	}

	public void unsetRatePlancode() {
		this.ratePlancode = null;
	}

	public void unsetRemarkOption() {
		this.remarkOption = null;
	}

	/**
	 * Clears the field that getHeader returns and that isSetResponseHeader tests.
	 */
	public void unsetResponseHeader() {
		this.header = null;
	}

	public void unsetRoomAmenities() {
		this.roomAmenities = null;
	}

	public void unsetTotlalAmmountCurrency() {
		this.totlalAmmountCurrency = null;
	}
}
