/*
 * Holds a postal address as eight optional text parts plus a latitude and longitude pair, and lets
 * it be compared, copied, printed and stored as a stream. A string part counts as set exactly when
 * it is non-null, and every isSet, unset and setIsSet method works on that null. The typed equals
 * and the copy constructor test and copy parts by that presence. The two coordinates are plain
 * doubles with no unset state, so they are always copied, compared and stored. externalize and
 * internalize write and read the same ten values in one fixed order, so changing one of them means
 * changing the other.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Address implements KeepPersistable, Cloneable {
	/**
	 * androidx.annotation.Keep stops code shrinking from removing this no-argument constructor.
	 * The constructor leaves every string null (unset) and both coordinates at 0.0.
	 */
	@Keep
	public Address() {
	}

    /**
     * Any Address, subclasses included, goes to the typed overload below. Null and objects of
     * other types give false.
     */
    @Override
    public boolean equals(Object other) {
        if(other == null) return false;
        if (other instanceof Address) return this.equals((Address)other);
        return false;
    }

	/**
	 * Stores each argument as given, so a null argument leaves that part unset. No coordinates are
	 * taken here, so lat and lon stay 0.0 until their setters are called.
	 */
	public Address(
	  String line1,
	  String line2,
	  String line3,
	  String poBox,
	  String city,
	  String stateProvince,
	  String zipPostalCode,
	  String country
	) {
	  this();
      this.line1 = line1;
	  this.line2 = line2;
	  this.line3 = line3;
	  this.poBox = poBox;
	  this.city = city;
	  this.stateProvince = stateProvince;
	  this.zipPostalCode = zipPostalCode;
	  this.country = country;
	}

  /**
   * Compares the eight string parts in order and then the two coordinates, returning false at the
   * first difference. Two parts match when both are unset, or when both are set and String.equals
   * holds. For example, line1 "A" against a null line1 gives false at once, while two null line1
   * values are skipped and the check moves on to line2. An empty string counts as set, so "" and
   * null differ.
   */
  public boolean equals(Address that) {
    if (that == null)
      return false;
    if (that == this)
      return true;

    // The `true &&` prefix does not change the value. If only one side has the part, the pair is
    // unequal, and the later equals call runs only when both strings are non-null.
    boolean this_present_line1 = true && this.isSetLine1();
    boolean that_present_line1 = true && that.isSetLine1();
    if (this_present_line1 || that_present_line1) {
      if (!(this_present_line1 && that_present_line1))
        return false;
      if (!this.line1.equals(that.line1))
        return false;
    }

    boolean this_present_line2 = true && this.isSetLine2();
    boolean that_present_line2 = true && that.isSetLine2();
    if (this_present_line2 || that_present_line2) {
      if (!(this_present_line2 && that_present_line2))
        return false;
      if (!this.line2.equals(that.line2))
        return false;
    }

    boolean this_present_line3 = true && this.isSetLine3();
    boolean that_present_line3 = true && that.isSetLine3();
    if (this_present_line3 || that_present_line3) {
      if (!(this_present_line3 && that_present_line3))
        return false;
      if (!this.line3.equals(that.line3))
        return false;
    }

    boolean this_present_poBox = true && this.isSetPoBox();
    boolean that_present_poBox = true && that.isSetPoBox();
    if (this_present_poBox || that_present_poBox) {
      if (!(this_present_poBox && that_present_poBox))
        return false;
      if (!this.poBox.equals(that.poBox))
        return false;
    }

    boolean this_present_city = true && this.isSetCity();
    boolean that_present_city = true && that.isSetCity();
    if (this_present_city || that_present_city) {
      if (!(this_present_city && that_present_city))
        return false;
      if (!this.city.equals(that.city))
        return false;
    }

    boolean this_present_stateProvince = true && this.isSetStateProvince();
    boolean that_present_stateProvince = true && that.isSetStateProvince();
    if (this_present_stateProvince || that_present_stateProvince) {
      if (!(this_present_stateProvince && that_present_stateProvince))
        return false;
      if (!this.stateProvince.equals(that.stateProvince))
        return false;
    }

    boolean this_present_zipPostalCode = true && this.isSetZipPostalCode();
    boolean that_present_zipPostalCode = true && that.isSetZipPostalCode();
    if (this_present_zipPostalCode || that_present_zipPostalCode) {
      if (!(this_present_zipPostalCode && that_present_zipPostalCode))
        return false;
      if (!this.zipPostalCode.equals(that.zipPostalCode))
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

	// The coordinates have no unset state, so they are always compared, with == on doubles. Under
	// ==, 0.0 and -0.0 count as equal.
	if (this.lat != that.lat)
		return false;

	return this.lon == that.lon;
  }

  /**
   * A constant agrees with equals, because equal instances always get the same value. As a result,
   * every Address falls into the same bucket of a hash-based collection.
   */
  @Override
  public int hashCode() {
	return 0;
  }

  /**
   * Copies only the parts that are set, and leaves the rest null. Strings are immutable, so
   * sharing the references gives an independent copy. Passing null throws NullPointerException at
   * the first isSet call.
   */
  public Address(Address other) {
    if (other.isSetLine1()) {
      this.line1 = other.line1;
    }
    if (other.isSetLine2()) {
      this.line2 = other.line2;
    }
    if (other.isSetLine3()) {
      this.line3 = other.line3;
    }
    if (other.isSetPoBox()) {
      this.poBox = other.poBox;
    }
    if (other.isSetCity()) {
      this.city = other.city;
    }
    if (other.isSetStateProvince()) {
      this.stateProvince = other.stateProvince;
    }
    if (other.isSetZipPostalCode()) {
      this.zipPostalCode = other.zipPostalCode;
    }
    if (other.isSetCountry()) {
      this.country = other.country;
    }
	// Primitive coordinates are copied without any presence check.
	this.lat = other.lat;
	this.lon = other.lon;
  }

  /**
   * Because all fields are strings or primitives, the copy constructor already yields a copy that
   * shares nothing changeable with this object.
   */
  public Address deepCopy() {
    return new Address(this);
  }

  public String getLine1() {
    return this.line1;
  }

  public void setLine1(String line1) {
    this.line1 = line1;
  }

  public void unsetLine1() {
    this.line1 = null;
  }

  /** Returns true if field line1 is set (has been assigned a value) and false otherwise */
  public boolean isSetLine1() {
    return this.line1 != null;
  }

  /**
   * Only false does anything: it clears the part. true leaves the value as it is, because a part
   * becomes set only when a non-null string is assigned. The same holds for every setXIsSet method
   * in this class.
   */
  public void setLine1IsSet(boolean value) {
    if (!value) {
      this.line1 = null;
    }
  }

  public String getLine2() {
    return this.line2;
  }

  public void setLine2(String line2) {
    this.line2 = line2;
  }

  public void unsetLine2() {
    this.line2 = null;
  }

  /** Returns true if field line2 is set (has been assigned a value) and false otherwise */
  public boolean isSetLine2() {
    return this.line2 != null;
  }

  public void setLine2IsSet(boolean value) {
    if (!value) {
      this.line2 = null;
    }
  }

  public String getLine3() {
    return this.line3;
  }

  public void setLine3(String line3) {
    this.line3 = line3;
  }

  public void unsetLine3() {
    this.line3 = null;
  }

  /** Returns true if field line3 is set (has been assigned a value) and false otherwise */
  public boolean isSetLine3() {
    return this.line3 != null;
  }

  public void setLine3IsSet(boolean value) {
    if (!value) {
      this.line3 = null;
    }
  }

  public String getPoBox() {
    return this.poBox;
  }

  public void setPoBox(String poBox) {
    this.poBox = poBox;
  }

  public void unsetPoBox() {
    this.poBox = null;
  }

  /** Returns true if field poBox is set (has been assigned a value) and false otherwise */
  public boolean isSetPoBox() {
    return this.poBox != null;
  }

  public void setPoBoxIsSet(boolean value) {
    if (!value) {
      this.poBox = null;
    }
  }

  public String getCity() {
    return this.city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void unsetCity() {
    this.city = null;
  }

  /** Returns true if field city is set (has been assigned a value) and false otherwise */
  public boolean isSetCity() {
    return this.city != null;
  }

  public void setCityIsSet(boolean value) {
    if (!value) {
      this.city = null;
    }
  }

  public String getStateProvince() {
    return this.stateProvince;
  }

  public void setStateProvince(String stateProvince) {
    this.stateProvince = stateProvince;
  }

  public void unsetStateProvince() {
    this.stateProvince = null;
  }

  /** Returns true if field stateProvince is set (has been assigned a value) and false otherwise */
  public boolean isSetStateProvince() {
    return this.stateProvince != null;
  }

  public void setStateProvinceIsSet(boolean value) {
    if (!value) {
      this.stateProvince = null;
    }
  }

  public String getZipPostalCode() {
    return this.zipPostalCode;
  }

  public void setZipPostalCode(String zipPostalCode) {
    this.zipPostalCode = zipPostalCode;
  }

  public void unsetZipPostalCode() {
    this.zipPostalCode = null;
  }

  /** Returns true if field zipPostalCode is set (has been assigned a value) and false otherwise */
  public boolean isSetZipPostalCode() {
    return this.zipPostalCode != null;
  }

  public void setZipPostalCodeIsSet(boolean value) {
    if (!value) {
      this.zipPostalCode = null;
    }
  }

  public String getCountry() {
    return this.country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void unsetCountry() {
    this.country = null;
  }

  /** Returns true if field country is set (has been assigned a value) and false otherwise */
  public boolean isSetCountry() {
    return this.country != null;
  }

  public void setCountryIsSet(boolean value) {
    if (!value) {
      this.country = null;
    }
  }

	/**
	 * lat and lon cannot be marked unset. 0.0 is both their starting value and the value clear()
	 * puts back.
	 */
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

  /**
   * Resets every field to the same state as a newly built Address(), so a cleared instance equals
   * new Address().
   */
  public void clear() {
    this.line1 = null;
    this.line2 = null;
    this.line3 = null;
    this.poBox = null;
    this.city = null;
    this.stateProvince = null;
    this.zipPostalCode = null;
    this.country = null;
	this.lat = 0;
	this.lon = 0;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order and writes "null" for unset parts. For example, an
    // Address with only city "Oslo" prints as "Address(line1:null, line2:null, line3:null,
    // poBox:null, city:Oslo, stateProvince:null, zipPostalCode:null, country:null, lat:0.0,
    // lon:0.0)".
    StringBuilder sb = new StringBuilder("Address(");

    sb.append("line1:");
    if (this.line1 == null) {
      sb.append("null");
    } else {
      sb.append(this.line1);
    }
    sb.append(", ");
    sb.append("line2:");
    if (this.line2 == null) {
      sb.append("null");
    } else {
      sb.append(this.line2);
    }
    sb.append(", ");
    sb.append("line3:");
    if (this.line3 == null) {
      sb.append("null");
    } else {
      sb.append(this.line3);
    }
    sb.append(", ");
    sb.append("poBox:");
    if (this.poBox == null) {
      sb.append("null");
    } else {
      sb.append(this.poBox);
    }
    sb.append(", ");
    sb.append("city:");
    if (this.city == null) {
      sb.append("null");
    } else {
      sb.append(this.city);
    }
    sb.append(", ");
    sb.append("stateProvince:");
    if (this.stateProvince == null) {
      sb.append("null");
    } else {
      sb.append(this.stateProvince);
    }
    sb.append(", ");
    sb.append("zipPostalCode:");
    if (this.zipPostalCode == null) {
      sb.append("null");
    } else {
      sb.append(this.zipPostalCode);
    }
    sb.append(", ");
    sb.append("country:");
    if (this.country == null) {
      sb.append("null");
    } else {
      sb.append(this.country);
    }
    sb.append(", ");
    sb.append("lat:");
    sb.append(this.lat);
    sb.append(", ");
    sb.append("lon:");
    sb.append(this.lon);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Writes the eight strings through DataStreams' nullable-string writer, in declaration order,
   * and then the two coordinates. internalize reads back in this exact order, so reordering,
   * adding or removing a value here breaks the reading of any data already stored.
   */
  @Override
  public void externalize(DataOutput out) throws IOException {
    DataStreams.writeNullableString(out, this.line1);
    DataStreams.writeNullableString(out, this.line2);
    DataStreams.writeNullableString(out, this.line3);
    DataStreams.writeNullableString(out, this.poBox);
    DataStreams.writeNullableString(out, this.city);
    DataStreams.writeNullableString(out, this.stateProvince);
    DataStreams.writeNullableString(out, this.zipPostalCode);
    DataStreams.writeNullableString(out, this.country);
	// DataOutput.writeDouble writes each coordinate as 8 bytes after the strings.
	out.writeDouble(this.lat);
	out.writeDouble(this.lon);
  }

  /**
   * Overwrites every field from the stream in the order externalize wrote them. An IOException
   * from the stream passes to the caller and can leave some fields already replaced.
   */
  @Override
  public void internalize(DataInput in) throws IOException {
    this.line1 = DataStreams.readNullableString(in);
    this.line2 = DataStreams.readNullableString(in);
    this.line3 = DataStreams.readNullableString(in);
    this.poBox = DataStreams.readNullableString(in);
    this.city = DataStreams.readNullableString(in);
    this.stateProvince = DataStreams.readNullableString(in);
    this.zipPostalCode = DataStreams.readNullableString(in);
    this.country = DataStreams.readNullableString(in);
	this.lat = in.readDouble();
	this.lon = in.readDouble();
  }

  /**
   * A null string means the part is unset. equals, the copy constructor and the isSet methods all
   * rely on that.
   */
  private String line1;
  private String line2;
  private String line3;
  private String poBox;
  private String city;
  private String stateProvince;
  private String zipPostalCode;
  private String country;
  private double lat;
  private double lon;
}
