/*
 * Holds one hotel rate offer as a mutable bean: identifying codes, text descriptions, a nightly
 * and a total price each with a currency code, payment terms, a list of rate splits, a list of
 * policy strings, and several flags. Object fields treat null as "unset", and each has an isSet
 * check plus setters that can clear it, while primitive fields always count as present. Instances
 * can be copied through the copy constructor, compared with equals, printed, reset with clear, and
 * written to and read from a binary stream by externalize and internalize in one fixed field
 * order. Three flag getters can return true from global mock settings instead of the stored value.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.app.MockFlags;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import welderel.mocks.StubHelper;

/**
 * Copies in this class go through the copy constructor or deepCopy, and no clone override is
 * declared here.
 */
public class HotelRatePlan implements KeepPersistable, Cloneable
{
  /**
   * For every String and List field below, null means "unset", and the matching isSet method only
   * tests for non-null, so an empty string or an empty list still counts as set.
   */
  private String ratePlanId;
  private String roomTypeCode;
  private String rateTypeCode;
  private String roomRateCode;
  private String rateDescription;
  /**
   * Primitive, so it has no unset state: it defaults to 0.0, clear sets it back to 0.0, and equals
   * always compares it.
   */
  private double ratePerDateAmmount;
  private String ratePerDateCurrCode;
  private double totalAmmount;
  private String totalCurrCode;
  private String paymentCode;
  private String paymentCodeDescription;
  private String breakFast;
  /**
   * An empty list and null are different states here: equals treats one plan with an empty list
   * and another with null as unequal, and getRateSplitSize reports 0 for both.
   */
  private List<HotelRateSplit> rateSplit;
  private List<String> hotelPolicies;
  private String roomDescription;
  private String roomDescriptionExtended;
  private String rateCategory;
  private boolean nonRefaundable;
  private String roomTypeDesc;
  private boolean isTaxIncluded;
  private boolean isCVVRequired;
  /**
   * Starts as "other" in the no-arg constructor and again after clear, but internalize can load
   * null into it.
   */
  private String bookingChannelType;
  /**
   * Has no isSet or unset methods, is not checked by equals or printed by toString, but is copied
   * and streamed.
   */
  private String bookingChannelTypeName;
  /**
   * Holds the stored value only; isNoLoyaltyPoints may report true regardless, while equals and
   * toString read this field directly.
   */
  private boolean noLoyaltyPoints;
  private boolean exceededCapRate;
  private boolean isBreakfastIncluded;
  private boolean taxesDataReliable;
  /**
   * confermaPaymentAllowed, ratePlanScore, taxDisplayData and memberRate play no part in equals,
   * so two plans that differ only in these four compare equal.
   */
  private boolean confermaPaymentAllowed;
  private double ratePlanScore;
  private PropertyAvailabilityTaxDisplayData taxDisplayData;
  private boolean memberRate;

  /**
   * Sets the only two non-default starting values, CVV not required and channel type "other",
   * which clear later restores; the androidx Keep annotation stops code shrinking from removing
   * this constructor.
   */
  @Keep
  public HotelRatePlan() {
    this.isCVVRequired = false;
    this.bookingChannelType = "other";
  }

  /**
   * Sends any HotelRatePlan to the typed overload and returns false for null or any other type.
   */
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    // The cast is what makes overload resolution pick the typed method; passing the Object
    // reference would call this same method again and recurse without end.
    if ((that instanceof HotelRatePlan)) {
      return equals((HotelRatePlan)that);
    }
    return false;
  }

  /**
   * Compares the fields one by one and returns false at the first mismatch, so the order of the
   * checks only changes how fast an unequal pair is rejected, not the result.
   */
  public boolean equals(HotelRatePlan that)
  {
    if (that == null) {
      return false;
    }

    if (this == that) {
      return true;
    }
    // Each object field follows the same presence pattern: both null passes, exactly one null
    // fails, and otherwise String or List equals decides; for example null against null goes on to
    // the next field, while null against a set id returns false.
    boolean this_present_ratePlanId = isSetRatePlanId();
    boolean that_present_ratePlanId = that.isSetRatePlanId();
    if ((this_present_ratePlanId) || (that_present_ratePlanId)) {
      if (!this_present_ratePlanId || !that_present_ratePlanId) {
        return false;
      }
      if (!this.ratePlanId.equals(that.ratePlanId)) {
        return false;
      }
    }

    boolean this_present_roomTypeCode = isSetRoomTypeCode();
    boolean that_present_roomTypeCode = that.isSetRoomTypeCode();
    if ((this_present_roomTypeCode) || (that_present_roomTypeCode)) {
      if (!this_present_roomTypeCode || !that_present_roomTypeCode) {
        return false;
      }
      if (!this.roomTypeCode.equals(that.roomTypeCode)) {
        return false;
      }
    }

    boolean this_present_rateTypeCode = isSetRateTypeCode();
    boolean that_present_rateTypeCode = that.isSetRateTypeCode();
    if ((this_present_rateTypeCode) || (that_present_rateTypeCode)) {
      if (!this_present_rateTypeCode || !that_present_rateTypeCode) {
        return false;
      }
      if (!this.rateTypeCode.equals(that.rateTypeCode)) {
        return false;
      }
    }

    boolean this_present_roomRateCode = isSetRoomRateCode();
    boolean that_present_roomRateCode = that.isSetRoomRateCode();
    if ((this_present_roomRateCode) || (that_present_roomRateCode)) {
      if (!this_present_roomRateCode || !that_present_roomRateCode) {
        return false;
      }
      if (!this.roomRateCode.equals(that.roomRateCode)) {
        return false;
      }
    }

    boolean this_present_rateDescription = isSetRateDescription();
    boolean that_present_rateDescription = that.isSetRateDescription();
    if ((this_present_rateDescription) || (that_present_rateDescription)) {
      if (!this_present_rateDescription || !that_present_rateDescription) {
        return false;
      }
      if (!this.rateDescription.equals(that.rateDescription)) {
        return false;
      }
    }

    // Uses exact double comparison, so 0.0 and -0.0 count as equal, while a NaN amount fails
    // against any other instance, even a copy of this one.
    if (this.ratePerDateAmmount != that.ratePerDateAmmount) {
      return false;
    }

    boolean this_present_ratePerDateCurrCode = isSetRatePerDateCurrCode();
    boolean that_present_ratePerDateCurrCode = that.isSetRatePerDateCurrCode();
    if ((this_present_ratePerDateCurrCode) || (that_present_ratePerDateCurrCode)) {
      if (!this_present_ratePerDateCurrCode || !that_present_ratePerDateCurrCode) {
        return false;
      }
      if (!this.ratePerDateCurrCode.equals(that.ratePerDateCurrCode)) {
        return false;
      }
    }

    if (this.totalAmmount != that.totalAmmount) {
      return false;
    }

    boolean this_present_totalCurrCode = isSetTotalCurrCode();
    boolean that_present_totalCurrCode = that.isSetTotalCurrCode();
    if ((this_present_totalCurrCode) || (that_present_totalCurrCode)) {
      if (!this_present_totalCurrCode || !that_present_totalCurrCode) {
        return false;
      }
      if (!this.totalCurrCode.equals(that.totalCurrCode)) {
        return false;
      }
    }

    boolean this_present_paymentCode = isSetPaymentCode();
    boolean that_present_paymentCode = that.isSetPaymentCode();
    if ((this_present_paymentCode) || (that_present_paymentCode)) {
      if (!this_present_paymentCode || !that_present_paymentCode) {
        return false;
      }
      if (!this.paymentCode.equals(that.paymentCode)) {
        return false;
      }
    }

    boolean this_present_paymentCodeDescription = isSetPaymentCodeDescription();
    boolean that_present_paymentCodeDescription = that.isSetPaymentCodeDescription();
    if ((this_present_paymentCodeDescription) || (that_present_paymentCodeDescription)) {
      if (!this_present_paymentCodeDescription || !that_present_paymentCodeDescription) {
        return false;
      }
      if (!this.paymentCodeDescription.equals(that.paymentCodeDescription)) {
        return false;
      }
    }

    boolean this_present_breakFast = isSetBreakFast();
    boolean that_present_breakFast = that.isSetBreakFast();
    if ((this_present_breakFast) || (that_present_breakFast)) {
      if (!this_present_breakFast || !that_present_breakFast) {
        return false;
      }
      if (!this.breakFast.equals(that.breakFast)) {
        return false;
      }
    }

    // List.equals compares elements in order through HotelRateSplit.equals, so the same splits in
    // a different order make the plans unequal.
    boolean this_present_rateSplit = isSetRateSplit();
    boolean that_present_rateSplit = that.isSetRateSplit();
    if ((this_present_rateSplit) || (that_present_rateSplit)) {
      if (!this_present_rateSplit || !that_present_rateSplit) {
        return false;
      }
      if (!this.rateSplit.equals(that.rateSplit)) {
        return false;
      }
    }

    boolean this_present_hotelPolicies = isSetHotelPolicies();
    boolean that_present_hotelPolicies = that.isSetHotelPolicies();
    if ((this_present_hotelPolicies) || (that_present_hotelPolicies)) {
      if (!this_present_hotelPolicies || !that_present_hotelPolicies) {
        return false;
      }
      if (!this.hotelPolicies.equals(that.hotelPolicies)) {
        return false;
      }
    }

    boolean this_present_roomDescription = isSetRoomDescription();
    boolean that_present_roomDescription = that.isSetRoomDescription();
    if ((this_present_roomDescription) || (that_present_roomDescription)) {
      if (!this_present_roomDescription || !that_present_roomDescription) {
        return false;
      }
      if (!this.roomDescription.equals(that.roomDescription)) {
        return false;
      }
    }

    boolean this_present_roomDescriptionExtended = isSetRoomDescriptionExtended();
    boolean that_present_roomDescriptionExtended = that.isSetRoomDescriptionExtended();
    if ((this_present_roomDescriptionExtended) || (that_present_roomDescriptionExtended)) {
      if (!this_present_roomDescriptionExtended || !that_present_roomDescriptionExtended) {
        return false;
      }
      if (!this.roomDescriptionExtended.equals(that.roomDescriptionExtended)) {
        return false;
      }
    }

    boolean this_present_rateCategory = isSetRateCategory();
    boolean that_present_rateCategory = that.isSetRateCategory();
    if ((this_present_rateCategory) || (that_present_rateCategory)) {
      if (!this_present_rateCategory || !that_present_rateCategory) {
        return false;
      }
      if (!this.rateCategory.equals(that.rateCategory)) {
        return false;
      }
    }

    if (this.nonRefaundable != that.nonRefaundable) {
      return false;
    }

    boolean this_present_roomTypeDesc = isSetRoomTypeDesc();
    boolean that_present_roomTypeDesc = that.isSetRoomTypeDesc();
    if ((this_present_roomTypeDesc) || (that_present_roomTypeDesc)) {
      if (!this_present_roomTypeDesc || !that_present_roomTypeDesc) {
        return false;
      }
      if (!this.roomTypeDesc.equals(that.roomTypeDesc)) {
        return false;
      }
    }

    if (this.isTaxIncluded != that.isTaxIncluded) {
      return false;
    }

    if (this.taxesDataReliable != that.taxesDataReliable) {
      return false;
    }

    if (this.isCVVRequired != that.isCVVRequired) {
      return false;
    }

    // Both plans start with "other" from the no-arg constructor, so two new plans pass this check;
    // a plan built by internalize with a null type fails it against one that has a type.
    boolean this_present_bookingChannelType = isSetBookingChannelType();
    boolean that_present_bookingChannelType = that.isSetBookingChannelType();
    if ((this_present_bookingChannelType) || (that_present_bookingChannelType)) {
      if (!this_present_bookingChannelType || !that_present_bookingChannelType) {
        return false;
      }
      if (!this.bookingChannelType.equals(that.bookingChannelType)) {
        return false;
      }
    }

    // Reads the fields, not isNoLoyaltyPoints, so the mock override never affects equality; if
    // either flag is true both must be true, so the net rule is that the two flags must match.
    boolean this_present_noLoyaltyPoints = this.noLoyaltyPoints;
    boolean that_present_noLoyaltyPoints = that.noLoyaltyPoints;
    if ((this_present_noLoyaltyPoints) || (that_present_noLoyaltyPoints)) {
      if (!this_present_noLoyaltyPoints || !that_present_noLoyaltyPoints) {
        return false;
      }
      if (this.noLoyaltyPoints != that.noLoyaltyPoints) {
        return false;
      }
    }

    // Like the flag above, these compare raw fields and ignore the mock overrides in
    // isExceededCapRate and isBreakfastIncluded.
    if (this.exceededCapRate != that.exceededCapRate) {
      return false;
    }

    if (this.isBreakfastIncluded != that.isBreakfastIncluded) {
      return false;
    }

    return true;
  }

  /**
   * Every instance hashes to 0, so equal plans always share a hash; hashed collections then place
   * all plans in one bucket and tell them apart by equals alone.
   */
  public int hashCode()
  {
    return 0;
  }

  /**
   * Takes no value for roomDescriptionExtended, bookingChannelType, bookingChannelTypeName,
   * noLoyaltyPoints or the four fields skipped by equals, so those keep their no-arg defaults, for
   * example bookingChannelType stays "other".
   */
  public HotelRatePlan(String ratePlanId, String roomTypeCode, String rateTypeCode, String roomRateCode, String rateDescription, double ratePerDateAmmount, String ratePerDateCurrCode, double totalAmmount, String totalCurrCode, String paymentCode, String paymentCodeDescription, String breakFast, List<HotelRateSplit> rateSplit, List<String> hotelPolicies, String roomDescription, String rateCategory, boolean nonRefaundable, String roomTypeDesc, boolean isTaxIncluded, boolean isCVVRequired, boolean exceededCapRate, boolean isBreakfastIncluded, boolean taxesDataReliable)
  {
    // Must come first so the no-arg defaults are set before the assignments below replace
    // isCVVRequired with the argument.
    this();
    this.ratePlanId = ratePlanId;
    this.roomTypeCode = roomTypeCode;
    this.rateTypeCode = rateTypeCode;
    this.roomRateCode = roomRateCode;
    this.rateDescription = rateDescription;
    this.ratePerDateAmmount = ratePerDateAmmount;

    this.ratePerDateCurrCode = ratePerDateCurrCode;
    this.totalAmmount = totalAmmount;
    this.totalCurrCode = totalCurrCode;
    this.paymentCode = paymentCode;
    this.paymentCodeDescription = paymentCodeDescription;
    this.breakFast = breakFast;
    // Both lists are stored as the caller's own references, so later changes the caller makes to
    // them show up in this plan.
    this.rateSplit = rateSplit;
    this.hotelPolicies = hotelPolicies;
    this.roomDescription = roomDescription;
    this.rateCategory = rateCategory;
    this.nonRefaundable = nonRefaundable;
    this.roomTypeDesc = roomTypeDesc;
    this.isTaxIncluded = isTaxIncluded;
    this.isCVVRequired = isCVVRequired;
    this.exceededCapRate = exceededCapRate;
    this.isBreakfastIncluded = isBreakfastIncluded;
    this.taxesDataReliable = taxesDataReliable;
  }

  /**
   * Does not call the no-arg constructor, so any field the source leaves null stays null here
   * rather than taking a default; a source with a null bookingChannelType gives a copy with null
   * too. A null source throws NullPointerException at the first isSet call.
   */
  public HotelRatePlan(HotelRatePlan other)
  {
    if (other.isSetRatePlanId()) {
      this.ratePlanId = other.ratePlanId;
    }
    if (other.isSetRoomTypeCode()) {
      this.roomTypeCode = other.roomTypeCode;
    }
    if (other.isSetRateTypeCode()) {
      this.rateTypeCode = other.rateTypeCode;
    }
    if (other.isSetRoomRateCode()) {
      this.roomRateCode = other.roomRateCode;
    }
    if (other.isSetRateDescription()) {
      this.rateDescription = other.rateDescription;
    }
    this.ratePerDateAmmount = other.ratePerDateAmmount;
    if (other.isSetRatePerDateCurrCode()) {
      this.ratePerDateCurrCode = other.ratePerDateCurrCode;
    }
    this.totalAmmount = other.totalAmmount;
    if (other.isSetTotalCurrCode()) {
      this.totalCurrCode = other.totalCurrCode;
    }
    if (other.isSetPaymentCode()) {
      this.paymentCode = other.paymentCode;
    }
    if (other.isSetPaymentCodeDescription()) {
      this.paymentCodeDescription = other.paymentCodeDescription;
    }
    if (other.isSetBreakFast()) {
      this.breakFast = other.breakFast;
    }
    // Copies each split through the HotelRateSplit copy constructor; a source with 3 splits gives
    // a new list of capacity 3 holding 3 new split objects, so editing a split in the copy leaves
    // the source's split unchanged.
    if (other.isSetRateSplit()) {
      List<HotelRateSplit> __this__rateSplit = new ArrayList<>(other.rateSplit.size());
      for (HotelRateSplit other_element : other.rateSplit) {
        __this__rateSplit.add(new HotelRateSplit(other_element));
      }
      this.rateSplit = __this__rateSplit;
    }
    if (other.isSetHotelPolicies()) {
      // Makes a new list holding the same strings, so adding or removing policies in the copy does
      // not change the source's list.
      this.hotelPolicies = new ArrayList<>(other.hotelPolicies);
    }
    if (other.isSetRoomDescription()) {
      this.roomDescription = other.roomDescription;
    }

    if (other.isSetRoomDescriptionExtended()) {
      this.roomDescriptionExtended = other.roomDescriptionExtended;
    }

    if (other.isSetRateCategory()) {
      this.rateCategory = other.rateCategory;
    }
    this.nonRefaundable = other.nonRefaundable;
    if (other.isSetRoomTypeDesc()) {
      this.roomTypeDesc = other.roomTypeDesc;
    }
    this.isTaxIncluded = other.isTaxIncluded;
    this.isCVVRequired = other.isCVVRequired;

    if (other.isSetBookingChannelType()) {
      this.bookingChannelType = other.bookingChannelType;
    }

    // This field has no isSet method, so the null test is written out directly; the result matches
    // the other guarded copies.
    if (other.bookingChannelTypeName != null) {
      this.bookingChannelTypeName = other.bookingChannelTypeName;
    }

    this.noLoyaltyPoints = other.noLoyaltyPoints;
    this.exceededCapRate = other.exceededCapRate;
    this.isBreakfastIncluded = other.isBreakfastIncluded;
    this.taxesDataReliable = other.taxesDataReliable;

    // Only the reference is copied, so both plans share one tax display object and see each
    // other's changes to it.
    if (other.isSetTaxDisplayData()) {
      this.taxDisplayData = other.taxDisplayData;
    }

    this.memberRate = other.memberRate;
    this.confermaPaymentAllowed = other.confermaPaymentAllowed;
    this.ratePlanScore = other.ratePlanScore;
  }

  /**
   * Just as deep as the copy constructor: the rate splits and the policy list are new, while the
   * tax display data is shared.
   */
  public HotelRatePlan deepCopy()
  {
    return new HotelRatePlan(this);
  }

  public String getRatePlanId()
  {
    return this.ratePlanId;
  }

  public void setRatePlanId(String ratePlanId) {
    this.ratePlanId = ratePlanId;
  }

  public void unsetRatePlanId() {
    this.ratePlanId = null;
  }

  public boolean isSetRatePlanId() {
    return this.ratePlanId != null;
  }

  /**
   * Each setXIsSet method in this class only ever clears: passing true does nothing, because
   * presence means a non-null value and there is nothing to mark set; passing false nulls the
   * field.
   */
  public void setRatePlanIdIsSet(boolean value) {
    if (!value)
      this.ratePlanId = null;
  }

  public String getRoomTypeCode()
  {
    return this.roomTypeCode;
  }

  public void setRoomTypeCode(String roomTypeCode) {
    this.roomTypeCode = roomTypeCode;
  }

  public void unsetRoomTypeCode() {
    this.roomTypeCode = null;
  }

  public boolean isSetRoomTypeCode() {
    return this.roomTypeCode != null;
  }

  public void setRoomTypeCodeIsSet(boolean value) {
    if (!value)
      this.roomTypeCode = null;
  }

  public String getRateTypeCode()
  {
    return this.rateTypeCode;
  }

  public void setRateTypeCode(String rateTypeCode) {
    this.rateTypeCode = rateTypeCode;
  }

  public void unsetRateTypeCode() {
    this.rateTypeCode = null;
  }

  public boolean isSetRateTypeCode() {
    return this.rateTypeCode != null;
  }

  public void setRateTypeCodeIsSet(boolean value) {
    if (!value)
      this.rateTypeCode = null;
  }

  public String getRoomRateCode()
  {
    return this.roomRateCode;
  }

  public void setRoomRateCode(String roomRateCode) {
    this.roomRateCode = roomRateCode;
  }

  public void unsetRoomRateCode() {
    this.roomRateCode = null;
  }

  public boolean isSetRoomRateCode() {
    return this.roomRateCode != null;
  }

  public void setRoomRateCodeIsSet(boolean value) {
    if (!value)
      this.roomRateCode = null;
  }

  public String getRateDescription()
  {
    return this.rateDescription;
  }

  public void setRateDescription(String rateDescription) {
    this.rateDescription = rateDescription;
  }

  public void unsetRateDescription() {
    this.rateDescription = null;
  }

  public boolean isSetRateDescription() {
    return this.rateDescription != null;
  }

  public void setRateDescriptionIsSet(boolean value) {
    if (!value)
      this.rateDescription = null;
  }

  public double getRatePerDateAmmount()
  {
    return this.ratePerDateAmmount;
  }

  public void setRatePerDateAmmount(double ratePerDateAmmount) {
    this.ratePerDateAmmount = ratePerDateAmmount;
  }



  public String getRatePerDateCurrCode()
  {
    return this.ratePerDateCurrCode;
  }

  public void setRatePerDateCurrCode(String ratePerDateCurrCode) {
    this.ratePerDateCurrCode = ratePerDateCurrCode;
  }

  public void unsetRatePerDateCurrCode() {
    this.ratePerDateCurrCode = null;
  }

  public boolean isSetRatePerDateCurrCode() {
    return this.ratePerDateCurrCode != null;
  }

  public void setRatePerDateCurrCodeIsSet(boolean value) {
    if (!value)
      this.ratePerDateCurrCode = null;
  }

  public double getTotalAmmount()
  {
    return this.totalAmmount;
  }

  public void setTotalAmmount(double totalAmmount) {
    this.totalAmmount = totalAmmount;
  }



  public String getTotalCurrCode()
  {
    return this.totalCurrCode;
  }

  public void setTotalCurrCode(String totalCurrCode) {
    this.totalCurrCode = totalCurrCode;
  }

  public void unsetTotalCurrCode() {
    this.totalCurrCode = null;
  }

  public boolean isSetTotalCurrCode() {
    return this.totalCurrCode != null;
  }

  public void setTotalCurrCodeIsSet(boolean value) {
    if (!value)
      this.totalCurrCode = null;
  }

  public String getPaymentCode()
  {
    return this.paymentCode;
  }

  public void setPaymentCode(String paymentCode) {
    this.paymentCode = paymentCode;
  }

  public void unsetPaymentCode() {
    this.paymentCode = null;
  }

  public boolean isSetPaymentCode() {
    return this.paymentCode != null;
  }

  public void setPaymentCodeIsSet(boolean value) {
    if (!value)
      this.paymentCode = null;
  }

  public String getPaymentCodeDescription()
  {
    return this.paymentCodeDescription;
  }

  public void setPaymentCodeDescription(String paymentCodeDescription) {
    this.paymentCodeDescription = paymentCodeDescription;
  }

  public void unsetPaymentCodeDescription() {
    this.paymentCodeDescription = null;
  }

  public boolean isSetPaymentCodeDescription() {
    return this.paymentCodeDescription != null;
  }

  public void setPaymentCodeDescriptionIsSet(boolean value) {
    if (!value)
      this.paymentCodeDescription = null;
  }

  public String getBreakFast()
  {
    return this.breakFast;
  }

  public void setBreakFast(String breakFast) {
    this.breakFast = breakFast;
  }

  public void unsetBreakFast() {
    this.breakFast = null;
  }

  public boolean isSetBreakFast() {
    return this.breakFast != null;
  }

  public void setBreakFastIsSet(boolean value) {
    if (!value)
      this.breakFast = null;
  }

  /**
   * Returns 0 both when the list is unset and when it is empty, whereas the iterator getter below
   * returns null when it is unset, so callers of that getter must check for null.
   */
  public int getRateSplitSize()
  {
    return this.rateSplit == null ? 0 : this.rateSplit.size();
  }

  public Iterator<HotelRateSplit> getRateSplitIterator() {
    return this.rateSplit == null ? null : this.rateSplit.iterator();
  }

  /**
   * Creates the list on the first add, so adding to an unset plan also makes isSetRateSplit true,
   * and that changes how equals treats this plan.
   */
  public void addToRateSplit(HotelRateSplit elem) {
    if (this.rateSplit == null) {
      this.rateSplit = new ArrayList<>();
    }
    this.rateSplit.add(elem);
  }

  /**
   * Returns the live list rather than a copy, so changes made through it change this plan.
   */
  public List<HotelRateSplit> getRateSplit() {
    return this.rateSplit;
  }

  public void setRateSplit(List<HotelRateSplit> rateSplit) {
    this.rateSplit = rateSplit;
  }

  public void unsetRateSplit() {
    this.rateSplit = null;
  }

  public boolean isSetRateSplit() {
    return this.rateSplit != null;
  }

  public void setRateSplitIsSet(boolean value) {
    if (!value)
      this.rateSplit = null;
  }

  public int getHotelPoliciesSize()
  {
    return this.hotelPolicies == null ? 0 : this.hotelPolicies.size();
  }

  public Iterator<String> getHotelPoliciesIterator() {
    return this.hotelPolicies == null ? null : this.hotelPolicies.iterator();
  }

  /**
   * Same lazy creation as addToRateSplit; duplicate policies are kept, since it appends to a plain
   * list.
   */
  public void addToHotelPolicies(String elem) {
    if (this.hotelPolicies == null) {
      this.hotelPolicies = new ArrayList<>();
    }
    this.hotelPolicies.add(elem);
  }

  public List<String> getHotelPolicies() {
    return this.hotelPolicies;
  }

  public void setHotelPolicies(List<String> hotelPolicies) {
    this.hotelPolicies = hotelPolicies;
  }

  public void unsetHotelPolicies() {
    this.hotelPolicies = null;
  }

  public boolean isSetHotelPolicies() {
    return this.hotelPolicies != null;
  }

  public void setHotelPoliciesIsSet(boolean value) {
    if (!value)
      this.hotelPolicies = null;
  }

  public String getRoomDescription()
  {
    return this.roomDescription;
  }

  public void setRoomDescription(String roomDescription) {
    this.roomDescription = roomDescription;
  }

  public void unsetRoomDescription() {
    this.roomDescription = null;
  }

  public boolean isSetRoomDescription() {
    return this.roomDescription != null;
  }

  public void setRoomDescriptionIsSet(boolean value) {
    if (!value)
      this.roomDescription = null;
  }

  public String getRoomDescriptionExtended() { return this.roomDescriptionExtended; }

  public void setRoomDescriptionExtended(String roomDescriptionExtended) {
    this.roomDescriptionExtended = roomDescriptionExtended;
  }

  public void unsetRoomDescriptionExtended() { this.roomDescriptionExtended = null; }

  public boolean isSetRoomDescriptionExtended() { return this.roomDescriptionExtended != null; }

  public void setRoomDescriptionExtendedIsSet(boolean value) {
    if (!value)
      this.roomDescriptionExtended = null;
  }

  public String getRateCategory()
  {
    return this.rateCategory;
  }

  public void setRateCategory(String rateCategory) {
    this.rateCategory = rateCategory;
  }

  public void unsetRateCategory() {
    this.rateCategory = null;
  }

  public boolean isSetRateCategory() {
    return this.rateCategory != null;
  }

  public void setRateCategoryIsSet(boolean value) {
    if (!value)
      this.rateCategory = null;
  }

  public boolean isNonRefaundable()
  {
    return this.nonRefaundable;
  }

  public void setNonRefaundable(boolean nonRefaundable) {
    this.nonRefaundable = nonRefaundable;
  }



  public String getRoomTypeDesc()
  {
    return this.roomTypeDesc;
  }

  public void setRoomTypeDesc(String roomTypeDesc) {
    this.roomTypeDesc = roomTypeDesc;
  }

  public void unsetRoomTypeDesc() {
    this.roomTypeDesc = null;
  }

  public boolean isSetRoomTypeDesc() {
    return this.roomTypeDesc != null;
  }

  public void setRoomTypeDescIsSet(boolean value) {
    if (!value)
      this.roomTypeDesc = null;
  }

  public boolean isIsTaxIncluded()
  {
    return this.isTaxIncluded;
  }

  public void setIsTaxIncluded(boolean isTaxIncluded) {
    this.isTaxIncluded = isTaxIncluded;
  }



  public boolean isIsCVVRequired() {
    return this.isCVVRequired;
  }

  public void setIsCVVRequired(boolean isCVVRequired) {
    this.isCVVRequired = isCVVRequired;
  }



  public String getBookingChannelType()
  {
    return this.bookingChannelType;
  }

  public void setBookingChannelType(String bookingChannelType) {
    this.bookingChannelType = bookingChannelType;
  }

  public void unsetBookingChannelType() {
    this.bookingChannelType = null;
  }

  public boolean isSetBookingChannelType() {
    return this.bookingChannelType != null;
  }

  public void setBookingChannelTypeIsSet(boolean value) {
    if (!value)
      this.bookingChannelType = null;
  }

  // In mock mode the flag is forced on unless the override is disabled
  public boolean isNoLoyaltyPoints()
  {
    // All three conditions are checked on every call; if any one fails, for example if the
    // booking-dot-com mock is disabled, the stored value from the setter or internalize is
    // returned.
    if ((StubHelper.isMockEnabled()) && (!MockFlags.isHotelBookingMockDisabled()) && (!MockFlags.isBookingDotComMockDisabled())) {
      return true;
    }
    return this.noLoyaltyPoints;
  }

  public void setNoLoyaltyPoints(boolean noLoyaltyPoints) {
    this.noLoyaltyPoints = noLoyaltyPoints;
  }

  public void setConfermaPaymentAllowed(boolean confermaPaymentAllowed) {
    this.confermaPaymentAllowed = confermaPaymentAllowed;
  }

  public boolean isConfermaPaymentAllowed() {
    return this.confermaPaymentAllowed;
  }

  /**
   * Same gating as isNoLoyaltyPoints, except that the third check is the exceeds-allowance flag.
   */
  public boolean isExceededCapRate()
  {
    if ((StubHelper.isMockEnabled()) && (!MockFlags.isHotelBookingMockDisabled()) && (!MockFlags.isExceedsAllowanceMockDisabled())) {
      return true;
    }
    return this.exceededCapRate;
  }

  public void setExceededCapRate(boolean exceededCapRate)
  {
    this.exceededCapRate = exceededCapRate;
  }

  /**
   * Shares the exceeds-allowance flag with isExceededCapRate, so disabling that flag turns off
   * both overrides at once, while the booking-dot-com flag has no effect here.
   */
  public boolean isBreakfastIncluded()
  {
    if ((StubHelper.isMockEnabled()) && (!MockFlags.isHotelBookingMockDisabled()) && (!MockFlags.isExceedsAllowanceMockDisabled())) {
      return true;
    }
    return this.isBreakfastIncluded;
  }

  public void setIsBreakfastIncluded(boolean isBreakfastIncluded)
  {
    this.isBreakfastIncluded = isBreakfastIncluded;
  }

  /**
   * Prints raw fields, not the mock-adjusted getters, and leaves out bookingChannelTypeName,
   * ratePlanScore, taxDisplayData and memberRate; a new plan ends with "isCVVRequired:false,
   * bookingChannelType:other, exceededCapRate:false, breakfastIncluded:false,
   * ConfermaPaymentAllowed:false)".
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("HotelRatePlan(");

    sb.append("ratePlanId:");
    if (this.ratePlanId == null) {
      sb.append("null");
    } else {
      sb.append(this.ratePlanId);
    }
    sb.append(", ");
    sb.append("roomTypeCode:");
    if (this.roomTypeCode == null) {
      sb.append("null");
    } else {
      sb.append(this.roomTypeCode);
    }
    sb.append(", ");
    sb.append("rateTypeCode:");
    if (this.rateTypeCode == null) {
      sb.append("null");
    } else {
      sb.append(this.rateTypeCode);
    }
    sb.append(", ");
    sb.append("roomRateCode:");
    if (this.roomRateCode == null) {
      sb.append("null");
    } else {
      sb.append(this.roomRateCode);
    }
    sb.append(", ");
    sb.append("rateDescription:");
    if (this.rateDescription == null) {
      sb.append("null");
    } else {
      sb.append(this.rateDescription);
    }
    sb.append(", ");
    sb.append("ratePerDateAmmount:");
    sb.append(this.ratePerDateAmmount);
    sb.append(", ");
    sb.append("ratePerDateCurrCode:");
    if (this.ratePerDateCurrCode == null) {
      sb.append("null");
    } else {
      sb.append(this.ratePerDateCurrCode);
    }
    sb.append(", ");
    sb.append("totalAmmount:");
    sb.append(this.totalAmmount);
    sb.append(", ");
    sb.append("totalCurrCode:");
    if (this.totalCurrCode == null) {
      sb.append("null");
    } else {
      sb.append(this.totalCurrCode);
    }
    sb.append(", ");
    sb.append("paymentCode:");
    if (this.paymentCode == null) {
      sb.append("null");
    } else {
      sb.append(this.paymentCode);
    }
    sb.append(", ");
    sb.append("paymentCodeDescription:");
    if (this.paymentCodeDescription == null) {
      sb.append("null");
    } else {
      sb.append(this.paymentCodeDescription);
    }
    sb.append(", ");
    sb.append("breakFast:");
    if (this.breakFast == null) {
      sb.append("null");
    } else {
      sb.append(this.breakFast);
    }
    sb.append(", ");
    // The list prints through List.toString, so each split shows in whatever form
    // HotelRateSplit.toString gives it.
    sb.append("rateSplit:");
    if (this.rateSplit == null) {
      sb.append("null");
    } else {
      sb.append(this.rateSplit);
    }
    sb.append(", ");
    sb.append("hotelPolicies:");
    if (this.hotelPolicies == null) {
      sb.append("null");
    } else {
      sb.append(this.hotelPolicies);
    }
    sb.append(", ");
    sb.append("roomDescription:");
    if (this.roomDescription == null) {
      sb.append("null");
    } else {
      sb.append(this.roomDescription);
    }
    sb.append(", ");
    sb.append("roomDescriptionExtended:");
    if (this.roomDescriptionExtended == null) {
      sb.append("null");
    } else {
      sb.append(this.roomDescriptionExtended);
    }
    sb.append(", ");
    sb.append("rateCategory:");
    if (this.rateCategory == null) {
      sb.append("null");
    } else {
      sb.append(this.rateCategory);
    }
    sb.append(", ");
    sb.append("nonRefaundable:");
    sb.append(this.nonRefaundable);
    sb.append(", ");
    sb.append("roomTypeDesc:");
    if (this.roomTypeDesc == null) {
      sb.append("null");
    } else {
      sb.append(this.roomTypeDesc);
    }
    sb.append(", ");
    sb.append("isTaxIncluded:");
    sb.append(this.isTaxIncluded);
    sb.append(", ");
    sb.append("taxesDataReliable:");
    sb.append(this.taxesDataReliable);
    sb.append(", ");
    sb.append("isCVVRequired:");
    sb.append(this.isCVVRequired);
    // Printed only when set, so a plan with a null channel type drops this whole segment,
    // including its leading separator, instead of printing "null".
    if (isSetBookingChannelType()) {
      sb.append(", ");
      sb.append("bookingChannelType:");
      if (this.bookingChannelType == null) {
        sb.append("null");
      } else {
        sb.append(this.bookingChannelType);
      }
    }
    // Printed only when true, so a false flag leaves no trace in the output.
    if (this.noLoyaltyPoints) {
      sb.append(", ");
      sb.append("noLoyaltyPoints:");
      sb.append(this.noLoyaltyPoints);
    }
    sb.append(", ");
    sb.append("exceededCapRate:");
    sb.append(this.exceededCapRate);

    sb.append(", ");
    sb.append("breakfastIncluded:");
    sb.append(this.isBreakfastIncluded);


    sb.append(", ");
    sb.append("ConfermaPaymentAllowed:");
    sb.append(this.confermaPaymentAllowed);

    sb.append(")");
    return sb.toString();
  }

  /**
   * Restores the no-arg state for most fields, but bookingChannelTypeName, confermaPaymentAllowed,
   * ratePlanScore and taxDisplayData are not touched and keep their values after clear.
   */
  public void clear() {
    this.ratePlanId = null;
    this.roomTypeCode = null;
    this.rateTypeCode = null;
    this.roomRateCode = null;
    this.rateDescription = null;
    this.ratePerDateAmmount = 0.0D;
    this.ratePerDateCurrCode = null;
    this.totalAmmount = 0.0D;
    this.totalCurrCode = null;
    this.paymentCode = null;
    this.paymentCodeDescription = null;
    this.breakFast = null;
    this.rateSplit = null;
    this.hotelPolicies = null;
    this.roomDescription = null;
    this.roomDescriptionExtended = null;
    this.rateCategory = null;
    this.nonRefaundable = false;
    this.roomTypeDesc = null;
    this.isTaxIncluded = false;
    this.isCVVRequired = false;
    // Matches the no-arg default, so a cleared plan and a new plan agree on this field in equals.
    this.bookingChannelType = "other";
    this.noLoyaltyPoints = false;
    this.exceededCapRate = false;
    this.isBreakfastIncluded = false;
    this.taxesDataReliable = false;
    this.memberRate = false;
  }

  public String getBookingChannelTypeName() {
    return this.bookingChannelTypeName;
  }

  public void setBookingChannelTypeName(String bookingChannelTypeName) {
    this.bookingChannelTypeName = bookingChannelTypeName;
  }

  public boolean isTaxesDataReliable() {
    return this.taxesDataReliable;
  }

  public void setTaxesDataReliable(boolean taxesDataReliable) {
    this.taxesDataReliable = taxesDataReliable;
  }

  /**
   * Within this class, ratePlanScore is assigned only by internalize and the copy constructor.
   */
  public double getRatePlanScore() {
    return this.ratePlanScore;
  }

  public boolean isSetTaxDisplayData() {
    return this.taxDisplayData != null;
  }

  public PropertyAvailabilityTaxDisplayData getTaxDisplayData() {
    return this.taxDisplayData;
  }

  public void setTaxDisplayData(PropertyAvailabilityTaxDisplayData taxDisplayData) {
    this.taxDisplayData = taxDisplayData;
  }

  public void setMemberRate(boolean memberRate) {
    this.memberRate = memberRate;
  }

  public boolean isMemberRate() {
    return this.memberRate;
  }

  /**
   * The order of writes is the whole format, with no field tags, so internalize must read the same
   * fields in the same order. Any field added, removed or moved must change both methods in the
   * same position.
   */
  public void externalize(DataOutput output) throws IOException
  {
    DataStreams.writeNullableString(output, this.ratePlanId);
    DataStreams.writeNullableString(output, this.roomTypeCode);
    DataStreams.writeNullableString(output, this.rateTypeCode);
    DataStreams.writeNullableString(output, this.roomRateCode);
    DataStreams.writeNullableString(output, this.rateDescription);
    output.writeDouble(this.ratePerDateAmmount);
    DataStreams.writeNullableString(output, this.ratePerDateCurrCode);
    output.writeDouble(this.totalAmmount);
    DataStreams.writeNullableString(output, this.totalCurrCode);
    DataStreams.writeNullableString(output, this.paymentCode);
    DataStreams.writeNullableString(output, this.paymentCodeDescription);
    DataStreams.writeNullableString(output, this.breakFast);

    // Pairs with readArrayList in internalize; the policy strings pair with writeStringList and
    // readStringList.
    DataStreams.writeExternalizableCollection(output, this.rateSplit);
    DataStreams.writeStringList(output, this.hotelPolicies);
    DataStreams.writeNullableString(output, this.roomDescription);
    DataStreams.writeNullableString(output, this.roomDescriptionExtended);
    DataStreams.writeNullableString(output, this.rateCategory);
    output.writeBoolean(this.nonRefaundable);
    DataStreams.writeNullableString(output, this.roomTypeDesc);
    output.writeBoolean(this.isTaxIncluded);
    output.writeBoolean(this.isCVVRequired);
    DataStreams.writeNullableString(output, this.bookingChannelType);
    DataStreams.writeNullableString(output, this.bookingChannelTypeName);
    output.writeBoolean(this.noLoyaltyPoints);
    output.writeBoolean(this.exceededCapRate);
    output.writeBoolean(this.isBreakfastIncluded);
    output.writeBoolean(this.taxesDataReliable);
    output.writeBoolean(this.confermaPaymentAllowed);
    // These last three fields are written after all the others, in the order that internalize
    // reads them back.
    output.writeDouble(this.ratePlanScore);
    DataStreams.writeExternalizable(output, this.taxDisplayData);
    output.writeBoolean(this.memberRate);
  }

  /**
   * Overwrites every field from the stream, so no constructor defaults survive. Reading one type
   * in place of another breaks every later field: readDouble takes 8 bytes and readBoolean takes
   * 1, so a single mismatch shifts all later reads by 7 bytes.
   */
  public void internalize(DataInput input) throws IOException
  {
    this.ratePlanId = DataStreams.readNullableString(input);
    this.roomTypeCode = DataStreams.readNullableString(input);
    this.rateTypeCode = DataStreams.readNullableString(input);
    this.roomRateCode = DataStreams.readNullableString(input);
    this.rateDescription = DataStreams.readNullableString(input);
    this.ratePerDateAmmount = input.readDouble();
    this.ratePerDateCurrCode = DataStreams.readNullableString(input);
    this.totalAmmount = input.readDouble();
    this.totalCurrCode = DataStreams.readNullableString(input);
    this.paymentCode = DataStreams.readNullableString(input);
    this.paymentCodeDescription = DataStreams.readNullableString(input);
    this.breakFast = DataStreams.readNullableString(input);

    // Rebuilds the splits as HotelRateSplit instances from the collection written by
    // writeExternalizableCollection.
    this.rateSplit = DataStreams.readArrayList(HotelRateSplit.class, input, 0);
    this.hotelPolicies = DataStreams.readStringList(input);
    this.roomDescription = DataStreams.readNullableString(input);
    this.roomDescriptionExtended = DataStreams.readNullableString(input);
    this.rateCategory = DataStreams.readNullableString(input);
    this.nonRefaundable = input.readBoolean();
    this.roomTypeDesc = DataStreams.readNullableString(input);
    this.isTaxIncluded = input.readBoolean();
    this.isCVVRequired = input.readBoolean();
    // Unlike the constructor and clear, this can leave the channel type null when null was
    // written, and then the plan drops out of the bookingChannelType segment of toString.
    this.bookingChannelType = DataStreams.readNullableString(input);
    this.bookingChannelTypeName = DataStreams.readNullableString(input);
    this.noLoyaltyPoints = input.readBoolean();
    this.exceededCapRate = input.readBoolean();
    this.isBreakfastIncluded = input.readBoolean();
    this.taxesDataReliable = input.readBoolean();
    this.confermaPaymentAllowed = input.readBoolean();
    this.ratePlanScore = input.readDouble();
    // Reads back what writeExternalizable wrote and casts it to the tax display type; a null
    // written there comes back as null.
    this.taxDisplayData = ((PropertyAvailabilityTaxDisplayData)DataStreams.readNullableInstance(PropertyAvailabilityTaxDisplayData.class, input));
    // This is the last value read, so the data that follows in the stream belongs to whatever the
    // caller reads next.
    this.memberRate = input.readBoolean();
  }
}
