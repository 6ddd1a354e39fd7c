/*
 * Holds a phone number split into number, country, country access code, area code and extension,
 * all nullable strings where null means unset, plus a preferred flag that always has a value.
 * Values come from the six-argument constructor, the setters, the copy constructor or internalize.
 * externalize writes the fields in the fixed order that internalize reads, with preferred last.
 * equals treats two unset fields as matching and compares set ones with String.equals, and
 * hashCode returns one constant for every instance, so equal phones always share it.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Phone implements KeepPersistable, Cloneable {
		
  /**
   * Each string field uses null to mean unset. preferred is a primitive and so always has a value,
   * false by default.
   */
  private String phoneNumber;
  private String country;
  private String countryAccessCode;
  private String areaCode;
  private String extension;
  private boolean preferred;

    /**
     * Leaves all strings null and preferred false. The Keep annotation keeps this constructor in
     * the build after minification, so a blank instance can still be created and filled by
     * internalize.
     */
    @Keep
    public Phone() {
    }
    
    /**
     * Stores all six values as given; any null string leaves that field unset.
     */
    public Phone( String phoneNumber, String country, String countryAccessCode, String areaCode, String extension, boolean preferred) {
        this();
        this.phoneNumber = phoneNumber;
        this.country = country;
        this.countryAccessCode = countryAccessCode;
        this.areaCode = areaCode;
        this.extension = extension;
        this.preferred = preferred;
	}

    /**
     * Sends any Phone argument to the typed overload; null and other types give false.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof Phone)
                return this.equals((Phone)that);
        return false;
    }

    /**
     * Compares phoneNumber, country, countryAccessCode, areaCode and extension, then preferred,
     * stopping at the first difference. For example, two phones with phoneNumber "555" where one
     * has areaCode "1" and the other has none are unequal.
     */
    public boolean equals(Phone that) {
        if (that == null)
            return false;
        if (that == this)
            return true;

        // The leading "true &&" does not change the value, so each flag equals the isSet result.
        boolean this_present_phoneNumber = true && this.isSetPhoneNumber();
        boolean that_present_phoneNumber = true && that.isSetPhoneNumber();
        // Runs only if at least one side is set; one-sided presence returns false, which also
        // keeps the equals call from running on a null field.
        if (this_present_phoneNumber || that_present_phoneNumber) {
            if (!(this_present_phoneNumber && that_present_phoneNumber))
                return false;
            if (!this.phoneNumber.equals(that.phoneNumber))
                return false;
        }

        boolean this_present_country = true && this.isSetCountry();
        boolean that_present_country = true && that.isSetCountry();
        if (this_present_country || that_present_country) {
            if (!(this_present_country && that_present_country))
                return false;
            if (!this.country.equals(that.country))
                return false;
        }

        boolean this_present_countryAccessCode = true && this.isSetCountryAccessCode();
        boolean that_present_countryAccessCode = true && that.isSetCountryAccessCode();
        if (this_present_countryAccessCode || that_present_countryAccessCode) {
            if (!(this_present_countryAccessCode && that_present_countryAccessCode))
                return false;
            if (!this.countryAccessCode.equals(that.countryAccessCode))
                return false;
        }

        boolean this_present_areaCode = true && this.isSetAreaCode();
        boolean that_present_areaCode = true && that.isSetAreaCode();
        if (this_present_areaCode || that_present_areaCode) {
            if (!(this_present_areaCode && that_present_areaCode))
                return false;
            if (!this.areaCode.equals(that.areaCode))
                return false;
        }

        boolean this_present_extension = true && this.isSetExtension();
        boolean that_present_extension = true && that.isSetExtension();
        if (this_present_extension || that_present_extension) {
            if (!(this_present_extension && that_present_extension))
                return false;
            if (!this.extension.equals(that.extension))
                return false;
        }

        // preferred has no unset state, so it is compared directly, after all the strings.
        if (this.preferred != that.preferred)
            return false;

        return true;
    }

    
	/**
	 * Copies each string only when the source holds one and always copies preferred, so the new
	 * Phone matches the source. Strings are shared, not duplicated, which is harmless as they are
	 * immutable. A null argument throws NullPointerException.
	 */
	public Phone(Phone other) {
        if (other.isSetPhoneNumber()) {
            this.phoneNumber = other.phoneNumber;
        }
        if (other.isSetCountry()) {
            this.country = other.country;
        }
        if (other.isSetCountryAccessCode()) {
            this.countryAccessCode = other.countryAccessCode;
        }
        if (other.isSetAreaCode()) {
            this.areaCode = other.areaCode;
        }
        if (other.isSetExtension()) {
            this.extension = other.extension;
        }
        this.preferred = other.preferred;
    }

    /**
     * Returns the object to the state of a new no-arg instance: every string unset and preferred
     * false.
     */
    public void clear() {
        this.phoneNumber = null;
        this.country = null;
        this.countryAccessCode = null;
        this.areaCode = null;
        this.extension = null;
        this.preferred = false;
    }

    /**
     * Returns a separate Phone built by the copy constructor; setters on one leave the other
     * unchanged.
     */
    public Phone deepCopy() {
        return new Phone(this);
    }

    /**
     * Writes the five nullable strings in field order and then preferred as a boolean. internalize
     * reads in exactly this order, so reordering either method alone would put values into the
     * wrong fields.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, this.phoneNumber);
        DataStreams.writeNullableString(out, this.country);
        DataStreams.writeNullableString(out, this.countryAccessCode);
        DataStreams.writeNullableString(out, this.areaCode);
        DataStreams.writeNullableString(out, this.extension);
        out.writeBoolean(this.preferred);
    }

    public String getAreaCode() {
      return this.areaCode;
    }

    public String getCountry() {
      return this.country;
    }

    public String getCountryAccessCode() {
      return this.countryAccessCode;
    }

    public String getExtension() {
      return this.extension;
    }

    public String getPhoneNumber() {
      return this.phoneNumber;
    }

    /**
     * A constant hash keeps the contract with equals: phones that compare equal always share it,
     * whatever their fields hold.
     */
    @Override
    public int hashCode() {
        return 0;
    }


    /**
     * Overwrites all six fields from a stream written by externalize, in the same order, ending
     * with preferred.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
        this.phoneNumber = DataStreams.readNullableString(in);
        this.country = DataStreams.readNullableString(in);
        this.countryAccessCode = DataStreams.readNullableString(in);
        this.areaCode = DataStreams.readNullableString(in);
        this.extension = DataStreams.readNullableString(in);
        this.preferred = in.readBoolean();
    }

    public boolean isPreferred() {
      return this.preferred;
    }

    // Returns true if field areaCode is set (has been assigned a value) and false otherwise
    public boolean isSetAreaCode() {
      return this.areaCode != null;
    }

    // Returns true if field country is set (has been assigned a value) and false otherwise
    public boolean isSetCountry() {
      return this.country != null;
    }

    // Returns true if field countryAccessCode is set (has been assigned a value) and false otherwise
    public boolean isSetCountryAccessCode() {
      return this.countryAccessCode != null;
    }

    // Returns true if field extension is set (has been assigned a value) and false otherwise
    public boolean isSetExtension() {
      return this.extension != null;
    }

    // Returns true if field phoneNumber is set (has been assigned a value) and false otherwise
    public boolean isSetPhoneNumber() {
      return this.phoneNumber != null;
    }

    public void setAreaCode(final String areaCode) {
      this.areaCode = areaCode;
    }

    /**
     * false clears areaCode. true changes nothing, because the field counts as set only when it
     * holds a value, so setAreaCodeIsSet(true) on a null areaCode still leaves isSetAreaCode
     * false.
     */
    public void setAreaCodeIsSet(final boolean value) {
      if (!value) {
        this.areaCode = null;
      }
    }

    public void setCountry(final String country) {
      this.country = country;
    }

    public void setCountryAccessCode(final String countryAccessCode) {
      this.countryAccessCode = countryAccessCode;
    }

    /**
     * Same rule as setAreaCodeIsSet: false clears countryAccessCode, true has no effect.
     */
    public void setCountryAccessCodeIsSet(final boolean value) {
      if (!value) {
        this.countryAccessCode = null;
      }
    }

    /**
     * false clears country; true leaves it as it is.
     */
    public void setCountryIsSet(final boolean value) {
      if (!value) {
        this.country = null;
      }
    }

    public void setExtension(final String extension) {
      this.extension = extension;
    }

    /**
     * false clears extension; true leaves it as it is.
     */
    public void setExtensionIsSet(final boolean value) {
      if (!value) {
        this.extension = null;
      }
    }

    public void setPhoneNumber(final String phoneNumber) {
      this.phoneNumber = phoneNumber;
    }

    /**
     * false clears phoneNumber; true leaves it as it is.
     */
    public void setPhoneNumberIsSet(final boolean value) {
      if (!value) {
        this.phoneNumber = null;
      }
    }

    public void setPreferred(final boolean preferred) {
      this.preferred = preferred;
    }

    /**
     * Prints every field, showing null for unset strings, with preferred last. For example, a
     * phone with only phoneNumber "555" set gives Phone(phoneNumber:555, country:null,
     * countryAccessCode:null, areaCode:null, extension:null, preferred:false).
     */
    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("Phone(");
      sb.append("phoneNumber:");
      if (this.phoneNumber == null) {
        sb.append("null");
      } else {
        sb.append(this.phoneNumber);
      }
      sb.append(", ").append("country:");
      if (this.country == null) {
        sb.append("null");
      } else {
        sb.append(this.country);
      }
      sb.append(", ").append("countryAccessCode:");
      if (this.countryAccessCode == null) {
        sb.append("null");
      } else {
        sb.append(this.countryAccessCode);
      }
      sb.append(", ").append("areaCode:");
      if (this.areaCode == null) {
        sb.append("null");
      } else {
        sb.append(this.areaCode);
      }
      sb.append(", ").append("extension:");
      if (this.extension == null) {
        sb.append("null");
      } else {
        sb.append(this.extension);
      }
      sb.append(", ").append("preferred:").append(this.preferred);
      sb.append(")");
      return sb.toString();
    }

    /**
     * Clears areaCode so isSetAreaCode returns false and equals treats it as absent.
     */
    public void unsetAreaCode() {
      this.areaCode = null;
    }

    public void unsetCountry() {
      this.country = null;
    }

    public void unsetCountryAccessCode() {
      this.countryAccessCode = null;
    }

    public void unsetExtension() {
      this.extension = null;
    }

    /**
     * Clears phoneNumber; a Phone with every string cleared and preferred false equals a new
     * no-arg instance.
     */
    public void unsetPhoneNumber() {
      this.phoneNumber = null;
    }

}
