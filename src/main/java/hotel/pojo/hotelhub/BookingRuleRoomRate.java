/*
 * Holds one room rate from the booking rules: an amount with its currency code and text, a list of
 * daily rates, a cap rate and whether that cap was exceeded. The strings and the list use null to
 * mean unset, and the isSet, unset, equals, copy constructor and toString all follow that rule.
 * externalize and internalize move the fields in the same fixed order, with the daily rates going
 * through DataStreams as a collection. isExceededCapRate can report a forced value, depending on
 * StubHelper and MockFlags, instead of the stored flag.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.app.MockFlags;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import welderel.mocks.StubHelper;

public class BookingRuleRoomRate implements KeepPersistable, Cloneable {

  private boolean exceededCapRate;

  private double capRate;

  private double ammount;

  private String currencyCode;

  private String text;

  private List<DailyRate> dailyRates;

  @Keep
  public BookingRuleRoomRate() {
  }

  /**
   * capRate comes in as an int and widens to the double field, so 150 becomes 150.0; the list is
   * stored by reference, not copied.
   */
  public BookingRuleRoomRate(
          double ammount,
          String currencyCode,
          String text,
          List<DailyRate> dailyRates,
          boolean exceededCapRate,
          int capRate) {
    this();
    this.ammount = ammount;
    this.currencyCode = currencyCode;
    this.text = text;
    this.dailyRates = dailyRates;
    this.exceededCapRate = exceededCapRate;
    this.capRate = capRate;
  }

  /**
   * Unlike the other constructor, this one copies the daily rates. A new ArrayList of the same
   * size is filled by passing each element through DailyRate's copy constructor, so the two lists
   * are independent. Strings are shared because they are immutable, and a null list stays null.
   */
  public BookingRuleRoomRate(BookingRuleRoomRate other) {
    this.ammount = other.ammount;
    if (other.isSetCurrencyCode()) {
      this.currencyCode = other.currencyCode;
    }
    if (other.isSetText()) {
      this.text = other.text;
    }
    if (other.isSetDailyRates()) {
      List<DailyRate> __this__dailyRates = new ArrayList<DailyRate>(other.dailyRates.size());
      for (DailyRate other_element : other.dailyRates) {
        __this__dailyRates.add(new DailyRate(other_element));
      }
      this.dailyRates = __this__dailyRates;
    }
    this.exceededCapRate = other.exceededCapRate;
    this.capRate = other.capRate;
  }

  public BookingRuleRoomRate deepCopy() {
    return new BookingRuleRoomRate(this);
  }

  /**
   * Creates the list lazily, so the first add on an unset list gives a one-element ArrayList.
   */
  public void addToDailyRates(DailyRate elem) {
    if (this.dailyRates == null) {
      this.dailyRates = new ArrayList<DailyRate>();
    }
    this.dailyRates.add(elem);
  }

  public Iterator<DailyRate> getDailyRatesIterator() {
    // Returns null, not an empty iterator, when the list is unset; callers must check before
    // looping.
    return (this.dailyRates == null) ? null : this.dailyRates.iterator();
  }

  public int getDailyRatesSize() {
    // Unset and empty lists both report 0.
    return (this.dailyRates == null) ? 0 : this.dailyRates.size();
  }

  public double getAmmount() {
    return this.ammount;
  }

  public void setAmmount(double ammount) {
    this.ammount = ammount;
  }

  public String getCurrencyCode() {
    return this.currencyCode;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public void unsetCurrencyCode() {
    this.currencyCode = null;
  }

  /** Returns true if field currencyCode is set (has been assigned a value) and false otherwise */
  public boolean isSetCurrencyCode() {
    return this.currencyCode != null;
  }

  public void setCurrencyCodeIsSet(boolean value) {
    if (!value) {
      this.currencyCode = null;
    }
  }

  public String getText() {
    return this.text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void unsetText() {
    this.text = null;
  }

  /** Returns true if field text is set (has been assigned a value) and false otherwise */
  public boolean isSetText() {
    return this.text != null;
  }

  public void setTextIsSet(boolean value) {
    if (!value) {
      this.text = null;
    }
  }

  public List<DailyRate> getDailyRates() {
    return this.dailyRates;
  }

  public void setDailyRates(List<DailyRate> dailyRates) {
    this.dailyRates = dailyRates;
  }

  public void unsetDailyRates() {
    this.dailyRates = null;
  }

  /** Returns true if field dailyRates is set (has been assigned a value) and false otherwise */
  public boolean isSetDailyRates() {
    return this.dailyRates != null;
  }

  public void setDailyRatesIsSet(boolean value) {
    if (!value) {
      this.dailyRates = null;
    }
  }

  public boolean isExceededCapRate() {
    // When StubHelper.isOnline() is true and neither the exceeds-allowance nor the hotel-booking
    // mock is disabled, true is returned regardless of the stored flag. equals, toString and
    // externalize read the field directly, so they still see the stored value.
    if (StubHelper.isOnline() &&!MockFlags.isExceedsAllowanceMockDisabled() && !MockFlags.isHotelBookingMockDisabled()) {
      return true;
    }
    return this.exceededCapRate;
  }

  public void setExceededCapRate(boolean exceededCapRate) {
    this.exceededCapRate = exceededCapRate;
  }

  public double getCapRate() {
    return this.capRate;
  }

  public void setCapRate(double cap) {
    this.capRate = cap;
  }

  
  

  @Override
  public boolean equals(final Object foreignObject) {
    // Only another BookingRuleRoomRate can be equal; null and other types give false.
    if (foreignObject == null)
      return false;

    if (foreignObject instanceof BookingRuleRoomRate) {
      return this.equals((BookingRuleRoomRate) foreignObject);
    }
    return false;
  }

  public boolean equals(BookingRuleRoomRate foreignObject) {
    if (foreignObject == null)
      return false;

    if (foreignObject == this)
      return true;

    // Amounts compare by exact primitive double equality with no tolerance, so 10.0 and 10.000001
    // differ.
    if (ammount != foreignObject.ammount) {
      return false;
    }

    // For each nullable field, both unset counts as equal and one unset with one set as unequal;
    // when both are set, equals on the value decides.
    boolean currencyCodeV = this.isSetCurrencyCode();
    boolean foreignObjectCurrencyCodePresentV = foreignObject.isSetCurrencyCode();
    if (currencyCodeV || foreignObjectCurrencyCodePresentV) {
      if (!(currencyCodeV && foreignObjectCurrencyCodePresentV))
        return false;
      if (!currencyCode.equals(foreignObject.currencyCode))
        return false;
    }

    boolean textV = this.isSetText();
    boolean foreignObjectTextPresentV = foreignObject.isSetText();
    if (textV || foreignObjectTextPresentV) {
      if (!(textV && foreignObjectTextPresentV))
        return false;
      if (!text.equals(foreignObject.text))
        return false;
    }

    boolean dailyRatesV = this.isSetDailyRates();
    boolean foreignObjectDailyRatesPresentV = foreignObject.isSetDailyRates();
    if (dailyRatesV || foreignObjectDailyRatesPresentV) {
      if (!(dailyRatesV && foreignObjectDailyRatesPresentV))
        return false;
      // List equality goes element by element in order, so it depends on DailyRate.equals.
      if (!dailyRates.equals(foreignObject.dailyRates))
        return false;
    }

    // The raw field is compared here, not isExceededCapRate, so the forced value has no effect on
    // equality.
    if (exceededCapRate != foreignObject.exceededCapRate) {
      return false;
    }

    if (capRate != foreignObject.capRate) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A constant hash, consistent with equals for any field values.
    return 0;
  }

  @Override
  public String toString() {
    // Null fields print as the word null; the list prints through its own toString.
    StringBuilder stringBuilder = new StringBuilder("BookingRuleRoomRate(");
    stringBuilder.append("ammount:");
    stringBuilder.append(this.ammount);
    stringBuilder.append(", ");
    stringBuilder.append("currencyCode:");
    if (this.currencyCode == null) {
      stringBuilder.append("null");
    } else {
      stringBuilder.append(this.currencyCode);
    }
    stringBuilder.append(", ");
    stringBuilder.append("text:");
    if (this.text == null) {
      stringBuilder.append("null");
    } else {
      stringBuilder.append(this.text);
    }
    stringBuilder.append(", ");
    stringBuilder.append("dailyRates:");
    if (this.dailyRates == null) {
      stringBuilder.append("null");
    } else {
      stringBuilder.append(this.dailyRates);
    }
    stringBuilder.append(", ");
    stringBuilder.append("exceededCapRate:");
    stringBuilder.append(this.exceededCapRate);
    stringBuilder.append(", ");
    stringBuilder.append("capRate:");
    stringBuilder.append(this.capRate);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }


  @Override
  public void externalize(DataOutput output) throws IOException {
      output.writeDouble(ammount);
      DataStreams.writeNullableString(output, currencyCode);
      DataStreams.writeNullableString(output, text);
      // The collection helper writes the list; internalize must read it back with readArrayList
      // for DailyRate before the boolean and double that follow.
      DataStreams.writeExternalizableCollection(output, dailyRates);
      output.writeBoolean(exceededCapRate);
      output.writeDouble(capRate);
    
  }

  @Override
  public void internalize(DataInput input) throws IOException {

    ammount = input.readDouble();
    currencyCode = DataStreams.readNullableString(input);
    text = DataStreams.readNullableString(input);
    dailyRates = DataStreams.readArrayList(DailyRate.class, input, 0);
    exceededCapRate = input.readBoolean();
    capRate = input.readDouble();
  }
}
