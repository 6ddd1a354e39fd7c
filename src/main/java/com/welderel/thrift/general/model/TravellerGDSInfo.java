/*
 * Holds identifiers for a traveller profile: five nullable strings, where null means unset, and
 * one boolean flag that always has a value. Each string field has a getter, setter, unset call and
 * presence check, which the copy constructor, equals and toString use to skip or compare absent
 * values; the boolean has only a getter and a setter. externalize and internalize stream the six
 * fields in one fixed order, with the boolean between globalIndexId and pnrBuilderId. clear
 * returns every field to its default.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings({ "unused" })
public class TravellerGDSInfo implements KeepPersistable, Cloneable {
private String gdsProfileId;
private String travelerRecordLocator;
private String globalIndexId;
// A primitive, so it cannot be unset. It defaults to false and is always copied, compared,
// streamed and printed, and clear puts it back to false.
private boolean idGeneratedBySvs;
// The field-values constructor does not take this field or pnrBuilderName, so objects built there
// start with both unset.
private String pnrBuilderId;
private String pnrBuilderName;

/** Constructs an object */
@Keep
public TravellerGDSInfo() {
}

/** Constructs an object from the given field values */
public TravellerGDSInfo(String gdsProfileId, String travelerRecordLocator, String globalIndexId, boolean idGeneratedBySvs) {
	// The no-argument constructor is empty, so the two pnrBuilder fields stay null here.
	this();
	this.gdsProfileId = gdsProfileId;
	this.travelerRecordLocator = travelerRecordLocator;
	this.globalIndexId = globalIndexId;
	this.idGeneratedBySvs = idGeneratedBySvs;
}

/** Constructs a deep copy of a given object */
public TravellerGDSInfo(TravellerGDSInfo other) {
	// Copies only the strings that are present; absent ones keep their null default. A null other
	// throws NullPointerException at this first call.
	if (other.isSetGdsProfileId()) {
		this.gdsProfileId = other.gdsProfileId;
	}
	if (other.isSetTravelerRecordLocator()) {
		this.travelerRecordLocator = other.travelerRecordLocator;
	}
	if (other.isSetGlobalIndexId()) {
		this.globalIndexId = other.globalIndexId;
	}
	// Copied with no presence check because a boolean always holds a value.
	this.idGeneratedBySvs = other.idGeneratedBySvs;
	if (other.isSetPnrBuilderId()) {
		this.pnrBuilderId = other.pnrBuilderId;
	}
	if (other.isSetPnrBuilderName()) {
		this.pnrBuilderName = other.pnrBuilderName;
	}
}

/** Returns a deep copy of this object */
public TravellerGDSInfo deepCopy() {
	return new TravellerGDSInfo(this);
}

public String getGdsProfileId() {
	return this.gdsProfileId;
}

public void setGdsProfileId(String gdsProfileId) {
	this.gdsProfileId = gdsProfileId;
}

public void unsetGdsProfileId() {
	this.gdsProfileId = null;
}

/** Returns true if field gdsProfileId is set */
public boolean isSetGdsProfileId() {
	return gdsProfileId != null;
}

/** Clears the field gdsProfileId when value is false */
public void setGdsProfileIdIsSet(boolean value) {
	// Passing true is ignored. A field becomes set only through a non-null assignment by a setter
	// or constructor, here and in every other setXIsSet method.
	if (!value) {
		this.gdsProfileId = null;
	}
}

public String getTravelerRecordLocator() {
	return this.travelerRecordLocator;
}

public void setTravelerRecordLocator(String travelerRecordLocator) {
	this.travelerRecordLocator = travelerRecordLocator;
}

public void unsetTravelerRecordLocator() {
	this.travelerRecordLocator = null;
}

/** Returns true if field travelerRecordLocator is set */
public boolean isSetTravelerRecordLocator() {
	return travelerRecordLocator != null;
}

/** Clears the field travelerRecordLocator when value is false */
public void setTravelerRecordLocatorIsSet(boolean value) {
	if (!value) {
		this.travelerRecordLocator = null;
	}
}

public String getGlobalIndexId() {
	return this.globalIndexId;
}

public void setGlobalIndexId(String globalIndexId) {
	this.globalIndexId = globalIndexId;
}

public void unsetGlobalIndexId() {
	this.globalIndexId = null;
}

/** Returns true if field globalIndexId is set */
public boolean isSetGlobalIndexId() {
	return globalIndexId != null;
}

/** Clears the field globalIndexId when value is false */
public void setGlobalIndexIdIsSet(boolean value) {
	if (!value) {
		this.globalIndexId = null;
	}
}

public boolean isIdGeneratedBySvs() {
	return this.idGeneratedBySvs;
}

public void setIdGeneratedBySvs(boolean idGeneratedBySvs) {
	this.idGeneratedBySvs = idGeneratedBySvs;
}


public String getPnrBuilderId() {
	return this.pnrBuilderId;
}

public void setPnrBuilderId(String pnrBuilderId) {
	this.pnrBuilderId = pnrBuilderId;
}

public void unsetPnrBuilderId() {
	this.pnrBuilderId = null;
}

/** Returns true if field pnrBuilderId is set */
public boolean isSetPnrBuilderId() {
	return pnrBuilderId != null;
}

/** Clears the field pnrBuilderId when value is false */
public void setPnrBuilderIdIsSet(boolean value) {
	if (!value) {
		this.pnrBuilderId = null;
	}
}

public String getPnrBuilderName() {
	return this.pnrBuilderName;
}

public void setPnrBuilderName(String pnrBuilderName) {
	this.pnrBuilderName = pnrBuilderName;
}

public void unsetPnrBuilderName() {
	this.pnrBuilderName = null;
}

/** Returns true if field pnrBuilderName is set */
public boolean isSetPnrBuilderName() {
	return pnrBuilderName != null;
}

/** Clears the field pnrBuilderName when value is false */
public void setPnrBuilderNameIsSet(boolean value) {
	if (!value) {
		this.pnrBuilderName = null;
	}
}

@Override
public boolean equals(Object that) {
	if (that == null)
		return false;
	if (that instanceof TravellerGDSInfo)
		return equals((TravellerGDSInfo)that);
	return false;
}

public boolean equals(TravellerGDSInfo that) {
	if (that == null)
		return false;
	if (that == this)
		return true;

	// For each string field, both absent matches, exactly one absent returns false, and both
	// present are compared with String.equals. Example: gdsProfileId "A1" against an unset one
	// returns false here. The "true &&" prefix has no effect.
	boolean this_present_gdsProfileId = true && this.isSetGdsProfileId();
	boolean that_present_gdsProfileId = true && that.isSetGdsProfileId();
	if (this_present_gdsProfileId || that_present_gdsProfileId) {
		if (!(this_present_gdsProfileId && that_present_gdsProfileId))
			return false;
		if (!this.gdsProfileId.equals(that.gdsProfileId))
			return false;
	}

	boolean this_present_travelerRecordLocator = true && this.isSetTravelerRecordLocator();
	boolean that_present_travelerRecordLocator = true && that.isSetTravelerRecordLocator();
	if (this_present_travelerRecordLocator || that_present_travelerRecordLocator) {
		if (!(this_present_travelerRecordLocator && that_present_travelerRecordLocator))
			return false;
		if (!this.travelerRecordLocator.equals(that.travelerRecordLocator))
			return false;
	}

	boolean this_present_globalIndexId = true && this.isSetGlobalIndexId();
	boolean that_present_globalIndexId = true && that.isSetGlobalIndexId();
	if (this_present_globalIndexId || that_present_globalIndexId) {
		if (!(this_present_globalIndexId && that_present_globalIndexId))
			return false;
		if (!this.globalIndexId.equals(that.globalIndexId))
			return false;
	}

	// Compared directly. Two objects with all strings unset still differ if only this flag
	// differs.
	if (this.idGeneratedBySvs != that.idGeneratedBySvs)
		return false;

	boolean this_present_pnrBuilderId = true && this.isSetPnrBuilderId();
	boolean that_present_pnrBuilderId = true && that.isSetPnrBuilderId();
	if (this_present_pnrBuilderId || that_present_pnrBuilderId) {
		if (!(this_present_pnrBuilderId && that_present_pnrBuilderId))
			return false;
		if (!this.pnrBuilderId.equals(that.pnrBuilderId))
			return false;
	}

	boolean this_present_pnrBuilderName = true && this.isSetPnrBuilderName();
	boolean that_present_pnrBuilderName = true && that.isSetPnrBuilderName();
	if (this_present_pnrBuilderName || that_present_pnrBuilderName) {
		if (!(this_present_pnrBuilderName && that_present_pnrBuilderName))
			return false;
		if (!this.pnrBuilderName.equals(that.pnrBuilderName))
			return false;
	}

	return true;
}

@Override
public int hashCode() {
	// Returns the same value for every instance, so any two objects that equals accepts also share
	// a hash code.
	return 0;
}


	
@Override
public void externalize(DataOutput out) throws IOException {
	// The stream layout is three strings, one boolean, then two strings. internalize must mirror
	// this order and count, or later fields are read from the wrong place.
	DataStreams.writeNullableString(out, gdsProfileId);
	DataStreams.writeNullableString(out, travelerRecordLocator);
	DataStreams.writeNullableString(out, globalIndexId);
	out.writeBoolean(idGeneratedBySvs);
	DataStreams.writeNullableString(out, pnrBuilderId);
	DataStreams.writeNullableString(out, pnrBuilderName);
}

@Override
public void internalize(DataInput in) throws IOException {
	this.gdsProfileId = DataStreams.readNullableString(in);
	this.travelerRecordLocator = DataStreams.readNullableString(in);
	this.globalIndexId = DataStreams.readNullableString(in);
	// Read with readBoolean at the same position where externalize calls writeBoolean.
	this.idGeneratedBySvs = in.readBoolean();
	this.pnrBuilderId = DataStreams.readNullableString(in);
	this.pnrBuilderName = DataStreams.readNullableString(in);
	
}

public void clear() {
	this.gdsProfileId = null;
	this.travelerRecordLocator = null;
	this.globalIndexId = null;
	// Resets the flag to its default of false, so a cleared object matches one made by the
	// no-argument constructor.
	this.idGeneratedBySvs = false;
	this.pnrBuilderId = null;
	this.pnrBuilderName = null;
}

@Override
public String toString() {
	StringBuilder sb = new StringBuilder("TravellerGDSInfo(");

	sb.append("gdsProfileId:");
	if (this.gdsProfileId == null) {
		sb.append("null");
	} else {
		sb.append(this.gdsProfileId);
	}
	sb.append(", ");
	sb.append("travelerRecordLocator:");
	if (this.travelerRecordLocator == null) {
		sb.append("null");
	} else {
		sb.append(this.travelerRecordLocator);
	}
	sb.append(", ");
	sb.append("globalIndexId:");
	if (this.globalIndexId == null) {
		sb.append("null");
	} else {
		sb.append(this.globalIndexId);
	}
	sb.append(", ");
	sb.append("idGeneratedBySvs:");
	sb.append(this.idGeneratedBySvs);
	// Unlike the first three strings, these two fields are printed only when set. An object with
	// both unset ends after the flag, for example TravellerGDSInfo(gdsProfileId:null,
	// travelerRecordLocator:null, globalIndexId:null, idGeneratedBySvs:false).
	if (isSetPnrBuilderId()) {
		sb.append(", ");
		sb.append("pnrBuilderId:");
		if (this.pnrBuilderId == null) {
			sb.append("null");
		} else {
			sb.append(this.pnrBuilderId);
		}
	}
	if (isSetPnrBuilderName()) {
		sb.append(", ");
		sb.append("pnrBuilderName:");
		if (this.pnrBuilderName == null) {
			sb.append("null");
		} else {
			sb.append(this.pnrBuilderName);
		}
	}
	sb.append(")");
	return sb.toString();
}

}
