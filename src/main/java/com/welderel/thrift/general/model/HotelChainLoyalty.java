/*
 * Holds one hotel loyalty membership: membership number, program name, program level and vendor
 * code as nullable strings, plus a preferred flag. Null marks a string field as unset, and the
 * isSet, unset and setXIsSet methods only test or clear that null. preferred always has a value
 * and defaults to false. Instances are written and read through externalize and internalize in one
 * fixed field order, copied through the copy constructor or deepCopy, and compared field by field
 * in equals alongside a constant hashCode.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HotelChainLoyalty implements KeepPersistable, Cloneable {

    /**
     * The string fields use null for unset. preferred is a primitive, so it has no unset state and
     * is copied, compared and serialized in every case.
     */
    private String membershipNumber;
    private boolean preferred;
    private String programName;
    private String programLevel;
    private String vendorCode;

    /**
     * Leaves all strings null and preferred false. The Keep annotation keeps this constructor in
     * the build after minification, so a blank instance can still be created before internalize
     * fills it.
     */
    @Keep
    public HotelChainLoyalty() {
    }

    /**
     * Sends any HotelChainLoyalty argument to the typed overload; null and other types give false.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof HotelChainLoyalty)
            return this.equals((HotelChainLoyalty) that);
        return false;
    }

    /**
     * Copies each string only where the source holds one, and copies preferred in every case, so
     * the result matches the source. Strings are shared, not duplicated, which is harmless since
     * they are immutable. Passing null throws NullPointerException.
     */
    public HotelChainLoyalty(HotelChainLoyalty other) {
        if (other.isSetMembershipNumber()) {
            this.membershipNumber = other.membershipNumber;
        }
        this.preferred = other.preferred;
        if (other.isSetProgramName()) {
            this.programName = other.programName;
        }
        if (other.isSetProgramLevel()) {
            this.programLevel = other.programLevel;
        }
        if (other.isSetVendorCode()) {
            this.vendorCode = other.vendorCode;
        }
    }

    /**
     * Checks membershipNumber, preferred, programName, programLevel and vendorCode in that order,
     * returning false at the first difference. For the strings, null equals only null: vendorCode
     * "X" against null is unequal, while null against null passes.
     */
    public boolean equals(HotelChainLoyalty that) {
        if (that == null)
            return false;
        if (that == this)
            return true;

        boolean this_present_membershipNumber = this.isSetMembershipNumber();
        boolean that_present_membershipNumber = that.isSetMembershipNumber();
        // Runs only when at least one side is set; one-sided presence returns false, which also
        // keeps the equals call from running on a null field.
        if (this_present_membershipNumber || that_present_membershipNumber) {
            if (!(this_present_membershipNumber && that_present_membershipNumber))
                return false;
            if (!this.membershipNumber.equals(that.membershipNumber))
                return false;
        }

        // preferred has no unset state, so it is compared directly.
        if (this.preferred != that.preferred)
            return false;

        boolean this_present_programName = this.isSetProgramName();
        boolean that_present_programName = that.isSetProgramName();
        if (this_present_programName || that_present_programName) {
            if (!(this_present_programName && that_present_programName))
                return false;
            if (!this.programName.equals(that.programName))
                return false;
        }

        boolean this_present_programLevel = this.isSetProgramLevel();
        boolean that_present_programLevel = that.isSetProgramLevel();
        if (this_present_programLevel || that_present_programLevel) {
            if (!(this_present_programLevel && that_present_programLevel))
                return false;
            if (!this.programLevel.equals(that.programLevel))
                return false;
        }

        boolean this_present_vendorCode = this.isSetVendorCode();
        boolean that_present_vendorCode = that.isSetVendorCode();
        if (this_present_vendorCode || that_present_vendorCode) {
            if (!(this_present_vendorCode && that_present_vendorCode))
                return false;
            if (!this.vendorCode.equals(that.vendorCode))
                return false;
        }

        return true;
    }

    /**
     * Returns the object to the state of a new no-arg instance: every string unset and preferred
     * false.
     */
    public void clear() {
        this.membershipNumber = null;
        this.preferred = false;
        this.programName = null;
        this.programLevel = null;
        this.vendorCode = null;
    }

    /**
     * Returns a separate instance built by the copy constructor; setters on one do not affect the
     * other.
     */
    public HotelChainLoyalty deepCopy() {
        return new HotelChainLoyalty(this);
    }

    /**
     * Writes membershipNumber, then the preferred boolean, then programName, programLevel and
     * vendorCode. internalize must read in this same order; because the boolean sits between
     * strings, a shifted read would misplace every later field.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, this.membershipNumber);
        out.writeBoolean(this.preferred);
        DataStreams.writeNullableString(out, this.programName);
        DataStreams.writeNullableString(out, this.programLevel);
        DataStreams.writeNullableString(out, this.vendorCode);
    }

    public String getMembershipNumber() {
        return this.membershipNumber;
    }

    public String getProgramLevel() {
        return this.programLevel;
    }

    public String getProgramName() {
        return this.programName;
    }

    public String getVendorCode() {
        return this.vendorCode;
    }

    /**
     * A constant hash keeps the contract with equals: any two instances that compare equal share
     * the hash, however their fields change.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Overwrites all five fields from a stream written by externalize, reading them in the same
     * order.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
        this.membershipNumber = DataStreams.readNullableString(in);
        this.preferred = in.readBoolean();
        this.programName = DataStreams.readNullableString(in);
        this.programLevel = DataStreams.readNullableString(in);
        this.vendorCode = DataStreams.readNullableString(in);
    }

    public boolean isPreferred() {
        return this.preferred;
    }

    // Returns true if field membershipNumber is set (has been assigned a value)
    // and false otherwise
    public boolean isSetMembershipNumber() {
        return this.membershipNumber != null;
    }

    // Returns true if field programLevel is set (has been assigned a value) and
    // false otherwise
    public boolean isSetProgramLevel() {
        return this.programLevel != null;
    }

    // Returns true if field programName is set (has been assigned a value) and
    // false otherwise
    public boolean isSetProgramName() {
        return this.programName != null;
    }

    // Returns true if field vendorCode is set (has been assigned a value) and
    // false otherwise
    public boolean isSetVendorCode() {
        return this.vendorCode != null;
    }

    public void setMembershipNumber(final String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    /**
     * false clears membershipNumber; true changes nothing, because only assigning a value makes
     * the field set.
     */
    public void setMembershipNumberIsSet(final boolean value) {
        if (!value) {
            this.membershipNumber = null;
        }
    }

    public void setPreferred(final boolean preferred) {
        this.preferred = preferred;
    }

    public void setProgramLevel(final String programLevel) {
        this.programLevel = programLevel;
    }

    /**
     * false clears programLevel; true leaves it as it is.
     */
    public void setProgramLevelIsSet(final boolean value) {
        if (!value) {
            this.programLevel = null;
        }
    }

    public void setProgramName(final String programName) {
        this.programName = programName;
    }

    /**
     * false clears programName; true leaves it as it is.
     */
    public void setProgramNameIsSet(final boolean value) {
        if (!value) {
            this.programName = null;
        }
    }

    public void setVendorCode(final String vendorCode) {
        this.vendorCode = vendorCode;
    }

    /**
     * false clears vendorCode; true leaves it as it is.
     */
    public void setVendorCodeIsSet(final boolean value) {
        if (!value) {
            this.vendorCode = null;
        }
    }

    /**
     * Always prints membershipNumber, preferred and vendorCode, and adds programName and
     * programLevel only when they are set. For example, membershipNumber "M1", preferred true, no
     * program name or level, and vendorCode "V" give HotelChainLoyalty(membershipNumber:M1,
     * preferred:true, vendorCode:V).
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HotelChainLoyalty(");
        sb.append("membershipNumber:");
        if (this.membershipNumber == null) {
            sb.append("null");
        } else {
            sb.append(this.membershipNumber);
        }
        sb.append(", ").append("preferred:").append(this.preferred);
        if (this.isSetProgramName()) {
            sb.append(", ").append("programName:");
            if (this.programName == null) {
                sb.append("null");
            } else {
                sb.append(this.programName);
            }
        }
        if (this.isSetProgramLevel()) {
            sb.append(", ").append("programLevel:");
            if (this.programLevel == null) {
                sb.append("null");
            } else {
                sb.append(this.programLevel);
            }
        }
        sb.append(", ").append("vendorCode:");
        if (this.vendorCode == null) {
            sb.append("null");
        } else {
            sb.append(this.vendorCode);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Clears membershipNumber so isSetMembershipNumber returns false and equals treats it as
     * absent.
     */
    public void unsetMembershipNumber() {
        this.membershipNumber = null;
    }

    public void unsetProgramLevel() {
        this.programLevel = null;
    }

    public void unsetProgramName() {
        this.programName = null;
    }

    public void unsetVendorCode() {
        this.vendorCode = null;
    }

}
