/*
 * Holds a search request made of an Address plus a start value and an end value kept as strings,
 * and each of the three may be null to mean unset. The accessors, equals, the copy constructor and
 * clear all treat null as the unset state. The copy constructor, used by deepCopy, gives the copy
 * its own Address built by Address's copy constructor and shares the immutable strings.
 * externalize and internalize persist the three values in a fixed order through DataStreams.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.thrift.general.model.Address;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PnrSearchRequest implements KeepPersistable, Cloneable {
    private Address address;
    /**
     * The start and end values are stored as given, with no parsing. equals compares them as text,
     * so the same value written in two different formats counts as different.
     */
    private String startDate;
    private String endDate;


    @Keep
    public PnrSearchRequest() {
    }

    /**
     * Stores the caller's Address reference directly, so later changes to that object show up in
     * this request.
     */
    public PnrSearchRequest(Address address, String startDate, String endDate) {
        this();
        this.address = address;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else if (that instanceof PnrSearchRequest) {
            return this.equals((PnrSearchRequest) that);
        } else {
            return false;
        }
    }

    /**
     * Each value is compared only when at least one side has it. Null on both sides matches, null
     * on one side fails, and otherwise the values' own equals decides. Checking stops at the first
     * mismatch, in the order address, startDate, endDate.
     */
    public boolean equals(PnrSearchRequest that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }

        boolean this_present_address = this.isSetAddress();
        boolean that_present_address = that.isSetAddress();
        if (this_present_address || that_present_address) {
            if (!(this_present_address && that_present_address)) {
                return false;
            }
            // Comparing address contents relies on Address.equals.
            if (!this.address.equals(that.address)) {
                return false;
            }
        }

        boolean this_present_startDate = this.isSetStartDate();
        boolean that_present_startDate = that.isSetStartDate();
        if (this_present_startDate || that_present_startDate) {
            if (!(this_present_startDate && that_present_startDate)) {
                return false;
            }
            if (!this.startDate.equals(that.startDate)) {
                return false;
            }
        }

        boolean this_present_endDate = this.isSetEndDate();
        boolean that_present_endDate = that.isSetEndDate();
        if (this_present_endDate || that_present_endDate) {
            if (!(this_present_endDate && that_present_endDate)) {
                return false;
            }
            if (!this.endDate.equals(that.endDate)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Throws NullPointerException if other is null. An unset address stays null in the copy
     * instead of being passed to the Address copy constructor.
     */
    public PnrSearchRequest(PnrSearchRequest other) {
        if (other.isSetAddress()) {
            this.address = new Address(other.address);
        }
        if (other.isSetStartDate()) {
            this.startDate = other.startDate;
        }
        if (other.isSetEndDate()) {
            this.endDate = other.endDate;
        }
    }

    public PnrSearchRequest deepCopy() {
        return new PnrSearchRequest(this);
    }

    public Address getAddress() {
        return this.address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void unsetAddress() {
        this.address = null;
    }

    public boolean isSetAddress() {
        return this.address != null;
    }

    /**
     * Only false has an effect; true leaves the value as it is.
     */
    public void setAddressIsSet(boolean value) {
        if (!value) {
            this.address = null;
        }
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void unsetStartDate() {
        this.startDate = null;
    }

    public boolean isSetStartDate() {
        return this.startDate != null;
    }

    public void setStartDateIsSet(boolean value) {
        if (!value) {
            this.startDate = null;
        }
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void unsetEndDate() {
        this.endDate = null;
    }

    public boolean isSetEndDate() {
        return this.endDate != null;
    }

    public void setEndDateIsSet(boolean value) {
        if (!value) {
            this.endDate = null;
        }
    }

    public void clear() {
        this.address = null;
        this.startDate = null;
        this.endDate = null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PnrSearchRequest(");

        sb.append("address:");
        if (this.address == null) {
            sb.append("null");
        } else {
            sb.append(this.address);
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
        sb.append(")");
        return sb.toString();
    }

    /**
     * The order address, startDate, endDate must match internalize. The address is written with
     * writeExternalizable and read back with readNullableInstance, so these two calls have to stay
     * paired.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, address);
        DataStreams.writeNullableString(out, startDate);
        DataStreams.writeNullableString(out, endDate);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        address = (Address) DataStreams.readNullableInstance(Address.class, in);
        startDate = DataStreams.readNullableString(in);
        endDate = DataStreams.readNullableString(in);
    }
}
