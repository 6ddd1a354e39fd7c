/*
 * Holds a client's settings together with a list of per-traveller entries, and lets them be
 * compared, copied, printed and stored as a stream. The list and the four strings count as set
 * exactly when they are non-null, while useExternalIdFlag is a plain boolean that is always
 * present. equals and the copy constructor follow that presence rule. The copy constructor builds
 * a new list whose elements come from TravellerGDSInfo's copy constructor. externalize and
 * internalize write and read the list, the four strings and the flag in one fixed order, so the
 * two must change together.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClientGDSInfo implements KeepPersistable, Cloneable {

	/**
	 * androidx.annotation.Keep stops code shrinking from removing this no-argument constructor. It
	 * leaves the list and strings null and the flag false.
	 */
	@Keep
	public ClientGDSInfo() {
	}

    /**
     * Any ClientGDSInfo, subclasses included, goes to the typed overload below. Null and objects
     * of other types give false.
     */
    @Override
    public boolean equals(Object other) {
        if(other == null) return false;
        if (other instanceof ClientGDSInfo) return this.equals((ClientGDSInfo)other);
        return false;
    }

	/**
	 * Stores the list reference as given, with no copy, so later changes to the caller's list also
	 * show here. Null arguments leave those fields unset.
	 */
	public ClientGDSInfo(List<TravellerGDSInfo> travelerGDSInfos,
						 String lineDefName,
						 String companyProfileName,
						 String psuedoCityOfficeId,
						 String clientRecordLocator,
						 boolean useExternalIdFlag) {
	  this();
	  this.travelerGDSInfos = travelerGDSInfos;
	  this.lineDefName = lineDefName;
	  this.companyProfileName = companyProfileName;
	  this.psuedoCityOfficeId = psuedoCityOfficeId;
	  this.clientRecordLocator = clientRecordLocator;
	  this.useExternalIdFlag = useExternalIdFlag;
	}

  /**
   * Checks the list, the four strings and the flag in that order, returning false at the first
   * difference. For the list and the strings, both sides must be unset, or both must be set and
   * equal.
   */
  public boolean equals(ClientGDSInfo that) {
    if (that == null)
      return false;
    if (that == this)
      return true;

    boolean this_present_travelerGDSInfos = true && this.isSetTravelerGDSInfos();
    boolean that_present_travelerGDSInfos = true && that.isSetTravelerGDSInfos();
    // List.equals needs the same size and equal elements at each position, judged by
    // TravellerGDSInfo.equals. An empty list is set while null is not, so an empty list and null
    // differ, as do the lists [a, b] and [b, a].
    if (this_present_travelerGDSInfos || that_present_travelerGDSInfos) {
      if (!(this_present_travelerGDSInfos && that_present_travelerGDSInfos))
        return false;
      if (!this.travelerGDSInfos.equals(that.travelerGDSInfos))
        return false;
    }

    boolean this_present_lineDefName = true && this.isSetLineDefName();
    boolean that_present_lineDefName = true && that.isSetLineDefName();
    if (this_present_lineDefName || that_present_lineDefName) {
      if (!(this_present_lineDefName && that_present_lineDefName))
        return false;
      if (!this.lineDefName.equals(that.lineDefName))
        return false;
    }

    boolean this_present_companyProfileName = true && this.isSetCompanyProfileName();
    boolean that_present_companyProfileName = true && that.isSetCompanyProfileName();
    if (this_present_companyProfileName || that_present_companyProfileName) {
      if (!(this_present_companyProfileName && that_present_companyProfileName))
        return false;
      if (!this.companyProfileName.equals(that.companyProfileName))
        return false;
    }

    boolean this_present_psuedoCityOfficeId = true && this.isSetPsuedoCityOfficeId();
    boolean that_present_psuedoCityOfficeId = true && that.isSetPsuedoCityOfficeId();
    if (this_present_psuedoCityOfficeId || that_present_psuedoCityOfficeId) {
      if (!(this_present_psuedoCityOfficeId && that_present_psuedoCityOfficeId))
        return false;
      if (!this.psuedoCityOfficeId.equals(that.psuedoCityOfficeId))
        return false;
    }

    boolean this_present_clientRecordLocator = true && this.isSetClientRecordLocator();
    boolean that_present_clientRecordLocator = true && that.isSetClientRecordLocator();
    if (this_present_clientRecordLocator || that_present_clientRecordLocator) {
      if (!(this_present_clientRecordLocator && that_present_clientRecordLocator))
        return false;
      if (!this.clientRecordLocator.equals(that.clientRecordLocator))
        return false;
    }

	// The flag has no unset state, so it is always compared.
	return this.useExternalIdFlag == that.useExternalIdFlag;
  }

  /**
   * A constant agrees with equals, because equal instances always get the same value. As a result,
   * every instance falls into the same bucket of a hash-based collection.
   */
  @Override
  public int hashCode() {
	return 0;
  }

  /**
   * Gives the copy its own ArrayList and passes each source element to TravellerGDSInfo's copy
   * constructor, so adding to or removing from either list does not affect the other. Strings are
   * immutable and are shared. Passing null throws NullPointerException at the first isSet call.
   */
  public ClientGDSInfo(ClientGDSInfo other) {
    if (other.isSetTravelerGDSInfos()) {
      // Sizing the list to the source size up front avoids growing it during the loop.
      List<TravellerGDSInfo> __this__travelerGDSInfos = new ArrayList<TravellerGDSInfo>(other.travelerGDSInfos.size());
      for (TravellerGDSInfo other_element : other.travelerGDSInfos) {
        __this__travelerGDSInfos.add(new TravellerGDSInfo(other_element));
      }
      this.travelerGDSInfos = __this__travelerGDSInfos;
    }
    if (other.isSetLineDefName()) {
      this.lineDefName = other.lineDefName;
    }
    if (other.isSetCompanyProfileName()) {
      this.companyProfileName = other.companyProfileName;
    }
    if (other.isSetPsuedoCityOfficeId()) {
      this.psuedoCityOfficeId = other.psuedoCityOfficeId;
    }
    if (other.isSetClientRecordLocator()) {
      this.clientRecordLocator = other.clientRecordLocator;
    }
	this.useExternalIdFlag = other.useExternalIdFlag;
  }

  public ClientGDSInfo deepCopy() {
    return new ClientGDSInfo(this);
  }

  /**
   * Gives 0 both when the list is unset and when it is empty, so this cannot tell the two apart;
   * isSetTravelerGDSInfos can.
   */
  public int getTravelerGDSInfosSize() {
    return (this.travelerGDSInfos == null) ? 0 : this.travelerGDSInfos.size();
  }

  /**
   * Unlike the size method, this gives null rather than an empty iterator when the list is unset,
   * so callers must check for null.
   */
  public Iterator<TravellerGDSInfo> getTravelerGDSInfosIterator() {
    return (this.travelerGDSInfos == null) ? null : this.travelerGDSInfos.iterator();
  }

  /**
   * Creates an empty ArrayList on first use, so adding to an unset list makes it set. Otherwise
   * the element goes into whatever list is held, which may be one passed in by a caller through
   * the constructor or setter.
   */
  public void addToTravelerGDSInfos(TravellerGDSInfo elem) {
    if (this.travelerGDSInfos == null) {
      this.travelerGDSInfos = new ArrayList<TravellerGDSInfo>();
    }
    this.travelerGDSInfos.add(elem);
  }

  public List<TravellerGDSInfo> getTravelerGDSInfos() {
    return this.travelerGDSInfos;
  }

  /**
   * Keeps the caller's list reference, with no copy.
   */
  public void setTravelerGDSInfos(List<TravellerGDSInfo> travelerGDSInfos) {
    this.travelerGDSInfos = travelerGDSInfos;
  }

  public void unsetTravelerGDSInfos() {
    this.travelerGDSInfos = null;
  }

  /** Returns true if field travelerGDSInfos is set (has been assigned a value) and false otherwise */
  public boolean isSetTravelerGDSInfos() {
    return this.travelerGDSInfos != null;
  }

  /**
   * Only false does anything: it clears the field. true leaves it as it is. The same holds for
   * every setXIsSet method in this class.
   */
  public void setTravelerGDSInfosIsSet(boolean value) {
    if (!value) {
      this.travelerGDSInfos = null;
    }
  }

  public String getLineDefName() {
    return this.lineDefName;
  }

  public void setLineDefName(String lineDefName) {
    this.lineDefName = lineDefName;
  }

  public void unsetLineDefName() {
    this.lineDefName = null;
  }

  /** Returns true if field lineDefName is set (has been assigned a value) and false otherwise */
  public boolean isSetLineDefName() {
    return this.lineDefName != null;
  }

  public void setLineDefNameIsSet(boolean value) {
    if (!value) {
      this.lineDefName = null;
    }
  }

  public String getCompanyProfileName() {
    return this.companyProfileName;
  }

  public void setCompanyProfileName(String companyProfileName) {
    this.companyProfileName = companyProfileName;
  }

  public void unsetCompanyProfileName() {
    this.companyProfileName = null;
  }

  /** Returns true if field companyProfileName is set (has been assigned a value) and false otherwise */
  public boolean isSetCompanyProfileName() {
    return this.companyProfileName != null;
  }

  public void setCompanyProfileNameIsSet(boolean value) {
    if (!value) {
      this.companyProfileName = null;
    }
  }

  public String getPsuedoCityOfficeId() {
    return this.psuedoCityOfficeId;
  }

  public void setPsuedoCityOfficeId(String psuedoCityOfficeId) {
    this.psuedoCityOfficeId = psuedoCityOfficeId;
  }

  public void unsetPsuedoCityOfficeId() {
    this.psuedoCityOfficeId = null;
  }

  /** Returns true if field psuedoCityOfficeId is set (has been assigned a value) and false otherwise */
  public boolean isSetPsuedoCityOfficeId() {
    return this.psuedoCityOfficeId != null;
  }

  public void setPsuedoCityOfficeIdIsSet(boolean value) {
    if (!value) {
      this.psuedoCityOfficeId = null;
    }
  }

  public String getClientRecordLocator() {
    return this.clientRecordLocator;
  }

  public void setClientRecordLocator(String clientRecordLocator) {
    this.clientRecordLocator = clientRecordLocator;
  }

  public void unsetClientRecordLocator() {
    this.clientRecordLocator = null;
  }

  /** Returns true if field clientRecordLocator is set (has been assigned a value) and false otherwise */
  public boolean isSetClientRecordLocator() {
    return this.clientRecordLocator != null;
  }

  public void setClientRecordLocatorIsSet(boolean value) {
    if (!value) {
      this.clientRecordLocator = null;
    }
  }

  /**
   * The flag cannot be unset. false is both its starting value and the value clear() puts back.
   */
  public boolean isUseExternalIdFlag() {
    return this.useExternalIdFlag;
  }

  public void setUseExternalIdFlag(boolean useExternalIdFlag) {
    this.useExternalIdFlag = useExternalIdFlag;
  }

  /**
   * Resets every field to the state of new ClientGDSInfo(), so a cleared instance equals a newly
   * built one.
   */
  public void clear() {
    this.travelerGDSInfos = null;
    this.lineDefName = null;
    this.companyProfileName = null;
    this.psuedoCityOfficeId = null;
    this.clientRecordLocator = null;
	this.useExternalIdFlag = false;
  }

  /**
   * The list is printed through its own toString, which shows each TravellerGDSInfo by that
   * class's toString. Unset fields print as "null".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ClientGDSInfo(");

    sb.append("travelerGDSInfos:");
    if (this.travelerGDSInfos == null) {
      sb.append("null");
    } else {
      sb.append(this.travelerGDSInfos);
    }
    sb.append(", ");
    sb.append("lineDefName:");
    if (this.lineDefName == null) {
      sb.append("null");
    } else {
      sb.append(this.lineDefName);
    }
    sb.append(", ");
    sb.append("companyProfileName:");
    if (this.companyProfileName == null) {
      sb.append("null");
    } else {
      sb.append(this.companyProfileName);
    }
    sb.append(", ");
    sb.append("psuedoCityOfficeId:");
    if (this.psuedoCityOfficeId == null) {
      sb.append("null");
    } else {
      sb.append(this.psuedoCityOfficeId);
    }
    sb.append(", ");
    sb.append("clientRecordLocator:");
    if (this.clientRecordLocator == null) {
      sb.append("null");
    } else {
      sb.append(this.clientRecordLocator);
    }
    sb.append(", ");
    sb.append("useExternalIdFlag:");
    sb.append(this.useExternalIdFlag);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Writes the list through DataStreams' collection writer, then the four strings, then the flag
   * as one boolean. internalize reads back in this exact order, so reordering, adding or removing
   * a value here breaks the reading of any data already stored.
   */
  @Override
  public void externalize(DataOutput out) throws IOException {
	DataStreams.writeExternalizableCollection(out, this.travelerGDSInfos);
	DataStreams.writeNullableString(out, this.lineDefName);
	DataStreams.writeNullableString(out, this.companyProfileName);
	DataStreams.writeNullableString(out, this.psuedoCityOfficeId);
	DataStreams.writeNullableString(out, this.clientRecordLocator);
	out.writeBoolean(this.useExternalIdFlag);
  }

  @Override
  public void internalize(DataInput in) throws IOException {
    // TravellerGDSInfo.class is passed in to match the element type of travelerGDSInfos. The list
    // this read returns replaces the current one.
    this.travelerGDSInfos = DataStreams.readArrayList(TravellerGDSInfo.class, in, 0);
	this.lineDefName = DataStreams.readNullableString(in);
	this.companyProfileName = DataStreams.readNullableString(in);
	this.psuedoCityOfficeId = DataStreams.readNullableString(in);
	this.clientRecordLocator = DataStreams.readNullableString(in);
	this.useExternalIdFlag = in.readBoolean();
  }

  /**
   * A null list or string means the field is unset. equals, the copy constructor and the isSet
   * methods all rely on that.
   */
  private List<TravellerGDSInfo> travelerGDSInfos;
  private String lineDefName;
  private String companyProfileName;
  private String psuedoCityOfficeId;
  private String clientRecordLocator;
  private boolean useExternalIdFlag;
}
