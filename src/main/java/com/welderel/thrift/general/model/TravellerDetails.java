/*
 * Holds a traveller's contact address, name parts, phone and email as nullable fields, where null
 * means a field is unset. Every field has a getter, setter, unset call and presence check, and the
 * copy constructor and equals use those presence checks. externalize and internalize stream the
 * nine fields through DataStreams in one fixed order, so the two methods must stay in step. clear
 * nulls every field, deepCopy builds a copy through the copy constructor, and toString prints each
 * field, writing null for absent ones.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings({ "unused" })
public class TravellerDetails implements KeepPersistable, Cloneable {
// The only field that is not a String. The copy constructor gives the copy its own Address, built
// from this one, rather than sharing the reference, and equals hands the comparison to
// Address.equals.
private Address contactAddress;
// The eight name and contact strings follow the same rule that null means unset. Nothing in this
// class checks their format or length.
private String firstName;
private String middleName;
private String lastName;
private String nameSuffix;
private String namePrefix;
private String preferredName;
private String phone;
private String email;

/** Constructs an object */
@Keep
public TravellerDetails() {
}

/** Constructs an object from the given field values */
public TravellerDetails(Address contactAddress, String firstName, String middleName, String lastName, String nameSuffix, String namePrefix, String preferredName, String phone, String email) {
	// Calls the empty no-argument constructor, then stores every argument as given, so a null
	// argument leaves that field unset.
	this();
	this.contactAddress = contactAddress;
	this.firstName = firstName;
	this.middleName = middleName;
	this.lastName = lastName;
	this.nameSuffix = nameSuffix;
	this.namePrefix = namePrefix;
	this.preferredName = preferredName;
	this.phone = phone;
	this.email = email;
}

/** Constructs a deep copy of a given object */
public TravellerDetails(TravellerDetails other) {
	// Null fields of other are skipped and the matching field keeps its default null, so the copy
	// has the same set of present fields. A null other throws NullPointerException at this first
	// call.
	if (other.isSetContactAddress()) {
		this.contactAddress = new  Address(other.contactAddress);
	}
	if (other.isSetFirstName()) {
		// Strings are immutable, so sharing the reference is enough for a copy.
		this.firstName = other.firstName;
	}
	if (other.isSetMiddleName()) {
		this.middleName = other.middleName;
	}
	if (other.isSetLastName()) {
		this.lastName = other.lastName;
	}
	if (other.isSetNameSuffix()) {
		this.nameSuffix = other.nameSuffix;
	}
	if (other.isSetNamePrefix()) {
		this.namePrefix = other.namePrefix;
	}
	if (other.isSetPreferredName()) {
		this.preferredName = other.preferredName;
	}
	if (other.isSetPhone()) {
		this.phone = other.phone;
	}
	if (other.isSetEmail()) {
		this.email = other.email;
	}
}

/** Returns a deep copy of this object */
public TravellerDetails deepCopy() {
	return new TravellerDetails(this);
}

public Address getContactAddress() {
	return this.contactAddress;
}

public void setContactAddress(Address contactAddress) {
	this.contactAddress = contactAddress;
}

public void unsetContactAddress() {
	this.contactAddress = null;
}

/** Returns true if field contactAddress is set */
public boolean isSetContactAddress() {
	return contactAddress != null;
}

/** Clears the field contactAddress when value is false */
public void setContactAddressIsSet(boolean value) {
	// Passing true leaves the field untouched. A field becomes set only when a non-null value is
	// assigned through its setter or a constructor. The same holds for every setXIsSet method in
	// the class.
	if (!value) {
		this.contactAddress = null;
	}
}

public String getFirstName() {
	return this.firstName;
}

public void setFirstName(String firstName) {
	this.firstName = firstName;
}

public void unsetFirstName() {
	this.firstName = null;
}

/** Returns true if field firstName is set */
public boolean isSetFirstName() {
	return firstName != null;
}

/** Clears the field firstName when value is false */
public void setFirstNameIsSet(boolean value) {
	if (!value) {
		this.firstName = null;
	}
}

public String getMiddleName() {
	return this.middleName;
}

public void setMiddleName(String middleName) {
	this.middleName = middleName;
}

public void unsetMiddleName() {
	this.middleName = null;
}

/** Returns true if field middleName is set */
public boolean isSetMiddleName() {
	return middleName != null;
}

/** Clears the field middleName when value is false */
public void setMiddleNameIsSet(boolean value) {
	if (!value) {
		this.middleName = null;
	}
}

public String getLastName() {
	return this.lastName;
}

public void setLastName(String lastName) {
	this.lastName = lastName;
}

public void unsetLastName() {
	this.lastName = null;
}

/** Returns true if field lastName is set */
public boolean isSetLastName() {
	return lastName != null;
}

/** Clears the field lastName when value is false */
public void setLastNameIsSet(boolean value) {
	if (!value) {
		this.lastName = null;
	}
}

public String getNameSuffix() {
	return this.nameSuffix;
}

public void setNameSuffix(String nameSuffix) {
	this.nameSuffix = nameSuffix;
}

public void unsetNameSuffix() {
	this.nameSuffix = null;
}

/** Returns true if field nameSuffix is set */
public boolean isSetNameSuffix() {
	return nameSuffix != null;
}

/** Clears the field nameSuffix when value is false */
public void setNameSuffixIsSet(boolean value) {
	if (!value) {
		this.nameSuffix = null;
	}
}

public String getNamePrefix() {
	return this.namePrefix;
}

public void setNamePrefix(String namePrefix) {
	this.namePrefix = namePrefix;
}

public void unsetNamePrefix() {
	this.namePrefix = null;
}

/** Returns true if field namePrefix is set */
public boolean isSetNamePrefix() {
	return namePrefix != null;
}

/** Clears the field namePrefix when value is false */
public void setNamePrefixIsSet(boolean value) {
	if (!value) {
		this.namePrefix = null;
	}
}

public String getPreferredName() {
	return this.preferredName;
}

public void setPreferredName(String preferredName) {
	this.preferredName = preferredName;
}

public void unsetPreferredName() {
	this.preferredName = null;
}

/** Returns true if field preferredName is set */
public boolean isSetPreferredName() {
	return preferredName != null;
}

/** Clears the field preferredName when value is false */
public void setPreferredNameIsSet(boolean value) {
	if (!value) {
		this.preferredName = null;
	}
}

public String getPhone() {
	return this.phone;
}

public void setPhone(String phone) {
	this.phone = phone;
}

public void unsetPhone() {
	this.phone = null;
}

/** Returns true if field phone is set */
public boolean isSetPhone() {
	return phone != null;
}

/** Clears the field phone when value is false */
public void setPhoneIsSet(boolean value) {
	if (!value) {
		this.phone = null;
	}
}

public String getEmail() {
	return this.email;
}

public void setEmail(String email) {
	this.email = email;
}

public void unsetEmail() {
	this.email = null;
}

/** Returns true if field email is set */
public boolean isSetEmail() {
	return email != null;
}

/** Clears the field email when value is false */
public void setEmailIsSet(boolean value) {
	if (!value) {
		this.email = null;
	}
}

@Override
public boolean equals(Object that) {
	// Objects of other types give false. TravellerDetails instances, subclasses included, go to
	// the typed overload.
	if (that == null)
		return false;
	if (that instanceof TravellerDetails)
		return equals((TravellerDetails)that);
	return false;
}

public boolean equals(TravellerDetails that) {
	if (that == null)
		return false;
	// This is only a shortcut: without it, the field-by-field walk would still return true, just
	// later.
	if (that == this)
		return true;

	// The "true &&" prefix does not change the value. For each field, both absent passes, exactly
	// one absent returns false, and both present compares by value.
	boolean this_present_contactAddress = true && this.isSetContactAddress();
	boolean that_present_contactAddress = true && that.isSetContactAddress();
	if (this_present_contactAddress || that_present_contactAddress) {
		if (!(this_present_contactAddress && that_present_contactAddress))
			return false;
		// The nested object is compared by value only as far as Address.equals does so.
		if (!this.contactAddress.equals(that.contactAddress))
			return false;
	}

	// Example: firstName "Ann" against an unset firstName makes the presence values true and
	// false, so the method returns false at the next check without calling String.equals.
	boolean this_present_firstName = true && this.isSetFirstName();
	boolean that_present_firstName = true && that.isSetFirstName();
	if (this_present_firstName || that_present_firstName) {
		if (!(this_present_firstName && that_present_firstName))
			return false;
		if (!this.firstName.equals(that.firstName))
			return false;
	}

	boolean this_present_middleName = true && this.isSetMiddleName();
	boolean that_present_middleName = true && that.isSetMiddleName();
	if (this_present_middleName || that_present_middleName) {
		if (!(this_present_middleName && that_present_middleName))
			return false;
		if (!this.middleName.equals(that.middleName))
			return false;
	}

	boolean this_present_lastName = true && this.isSetLastName();
	boolean that_present_lastName = true && that.isSetLastName();
	if (this_present_lastName || that_present_lastName) {
		if (!(this_present_lastName && that_present_lastName))
			return false;
		if (!this.lastName.equals(that.lastName))
			return false;
	}

	boolean this_present_nameSuffix = true && this.isSetNameSuffix();
	boolean that_present_nameSuffix = true && that.isSetNameSuffix();
	if (this_present_nameSuffix || that_present_nameSuffix) {
		if (!(this_present_nameSuffix && that_present_nameSuffix))
			return false;
		if (!this.nameSuffix.equals(that.nameSuffix))
			return false;
	}

	boolean this_present_namePrefix = true && this.isSetNamePrefix();
	boolean that_present_namePrefix = true && that.isSetNamePrefix();
	if (this_present_namePrefix || that_present_namePrefix) {
		if (!(this_present_namePrefix && that_present_namePrefix))
			return false;
		if (!this.namePrefix.equals(that.namePrefix))
			return false;
	}

	boolean this_present_preferredName = true && this.isSetPreferredName();
	boolean that_present_preferredName = true && that.isSetPreferredName();
	if (this_present_preferredName || that_present_preferredName) {
		if (!(this_present_preferredName && that_present_preferredName))
			return false;
		if (!this.preferredName.equals(that.preferredName))
			return false;
	}

	boolean this_present_phone = true && this.isSetPhone();
	boolean that_present_phone = true && that.isSetPhone();
	if (this_present_phone || that_present_phone) {
		if (!(this_present_phone && that_present_phone))
			return false;
		if (!this.phone.equals(that.phone))
			return false;
	}

	boolean this_present_email = true && this.isSetEmail();
	boolean that_present_email = true && that.isSetEmail();
	if (this_present_email || that_present_email) {
		if (!(this_present_email && that_present_email))
			return false;
		if (!this.email.equals(that.email))
			return false;
	}

	// Reached only when all nine fields have passed their checks.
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
		// The order of these writes is the stream layout. internalize reads in exactly this order,
		// so reordering, adding or removing a write without the matching change there makes every
		// later field read from the wrong position.
		DataStreams.writeExternalizable( out, contactAddress);
		DataStreams.writeNullableString(out, firstName);
		DataStreams.writeNullableString(out, middleName);
		DataStreams.writeNullableString(out, lastName);
		DataStreams.writeNullableString(out, nameSuffix);
		DataStreams.writeNullableString(out, namePrefix);
		DataStreams.writeNullableString(out, preferredName);
		DataStreams.writeNullableString(out, phone);
		DataStreams.writeNullableString(out, email);
	}
	
	@Override
	public void internalize(DataInput in) throws IOException {
		// Counterpart of writeExternalizable above, reading the address with Address.class as the
		// target type. Every field is overwritten, so values held before the call do not survive.
		this.contactAddress = (Address) DataStreams.readNullableInstance( Address.class, in);
		this.firstName = DataStreams.readNullableString(in);
		this.middleName = DataStreams.readNullableString(in);
		this.lastName = DataStreams.readNullableString(in);
		this.nameSuffix = DataStreams.readNullableString(in);
		this.namePrefix = DataStreams.readNullableString(in);
		this.preferredName = DataStreams.readNullableString(in);
		this.phone = DataStreams.readNullableString(in);
		this.email = DataStreams.readNullableString(in);
	}
	
public void clear() {
	// Leaves the object equal to one made by the no-argument constructor.
	this.contactAddress = null;
	this.firstName = null;
	this.middleName = null;
	this.lastName = null;
	this.nameSuffix = null;
	this.namePrefix = null;
	this.preferredName = null;
	this.phone = null;
	this.email = null;
}

@Override
public String toString() {
	// Prints every field in declaration order, with unset ones shown as the text null, for example
	// TravellerDetails(contactAddress:null, firstName:Ann, middleName:null, ...).
	StringBuilder sb = new StringBuilder("TravellerDetails(");

	sb.append("contactAddress:");
	if (this.contactAddress == null) {
		sb.append("null");
	} else {
		// Appending the object uses Address's own string form.
		sb.append(this.contactAddress);
	}
	sb.append(", ");
	sb.append("firstName:");
	if (this.firstName == null) {
		sb.append("null");
	} else {
		sb.append(this.firstName);
	}
	sb.append(", ");
	sb.append("middleName:");
	if (this.middleName == null) {
		sb.append("null");
	} else {
		sb.append(this.middleName);
	}
	sb.append(", ");
	sb.append("lastName:");
	if (this.lastName == null) {
		sb.append("null");
	} else {
		sb.append(this.lastName);
	}
	sb.append(", ");
	sb.append("nameSuffix:");
	if (this.nameSuffix == null) {
		sb.append("null");
	} else {
		sb.append(this.nameSuffix);
	}
	sb.append(", ");
	sb.append("namePrefix:");
	if (this.namePrefix == null) {
		sb.append("null");
	} else {
		sb.append(this.namePrefix);
	}
	sb.append(", ");
	sb.append("preferredName:");
	if (this.preferredName == null) {
		sb.append("null");
	} else {
		sb.append(this.preferredName);
	}
	sb.append(", ");
	sb.append("phone:");
	if (this.phone == null) {
		sb.append("null");
	} else {
		sb.append(this.phone);
	}
	sb.append(", ");
	sb.append("email:");
	if (this.email == null) {
		sb.append("null");
	} else {
		sb.append(this.email);
	}
	sb.append(")");
	return sb.toString();
}

}
